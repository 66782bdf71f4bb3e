/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application. It keeps
 * live activities in a synchronized list in creation order and counts the activities that are
 * started but not stopped. When that count falls to zero the static background flag is set, and
 * the next resume clears it. init must run in Application.onCreate before getInstance is used,
 * since the instance and its list exist only after that. The finish helpers remove entries
 * themselves, so the later destroy callback finds nothing to pop.
 */
package com.jallatec.hdxw.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *   app 状态追踪
 */

public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {

    /** tracker */
    private static AppStatusTracker tracker;
    /** Context */
    protected static  Context context;
    /** isInBackground */
    private static boolean isInBackground;
    /** 已启动未停止的activity数 */
    private int startedCount;

    /**
     * 判断app是否处于在后台
     * @return true 表示在后台 false 在前台
     */
    public static boolean isInBackground(){
        // Starts false and stays so until the first stop drops the started count to zero.
        return isInBackground;
    }

    /**
     * On API levels below 14 nothing is registered, so the list and the counter stay untouched.
     */
    private AppStatusTracker(Application application)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 在Applicaion.onCreate里进行初始化
     * @param application
     */
    public static void init(Application application)
    {
        // Each call builds and registers a new tracker, so calling it twice leaves two trackers
        // receiving callbacks.
        tracker = new AppStatusTracker(application);
    }

    /**
     * 返回AppStatusTracker 实例
     */
    public static AppStatusTracker getInstance()
    {
        // Returns null until init has run.
        return tracker;
    }


    /** 存放activity */
    private List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState)
    {
        // Appended at the tail, so the tail is the most recently created live activity, not
        // necessarily the visible one.
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity)  {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

        Logger.e("onActivityResumed" + activity.getLocalClassName());
        if(isInBackground) {
            //完成进入前台后的操作
            isInBackground = false;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Example: A starts (count 1), A opens B, B starts (2), A stops (1, still foreground), then B
     * stops (0, background). Because the new screen starts before the old one stops, a screen
     * switch leaves the flag false.
     */
    @Override
    public void onActivityStopped(Activity activity) {

        Logger.e("onActivityStopped" + activity.getLocalClassName());
        // 最后一个可见的activity停止时才算进入后台
        isInBackground = --startedCount <= 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mActivitys == null && mActivitys.isEmpty())
            return;
        if (mActivitys.contains(activity)) {
            popActivity(activity);
        }
    }


    /**
     * 添加Activity
     *
     * @param activity
     *            要添加的Activity
     */
    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
    }
    /**
     * 删除Activity
     *
     * @param activity
     *            要删除的Activity
     */
    public void popActivity(Activity activity) {
        // Removes the first element equal to the given activity; if it is absent, the list is
        // unchanged.
        mActivitys.remove(activity);
    }


    public Activity currentActivity() {
        if (mActivitys == null || mActivitys.isEmpty())
            return null;
        // Returns null on an empty list; otherwise returns the last created activity still in the
        // list.
        return mActivitys.get(mActivitys.size() - 1);
    }

    public void finishCurrentActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        finishActivity(mActivitys.get(mActivitys.size() - 1));
    }

    public void finishActivity(Activity activity) {
        if (mActivitys == null || mActivitys.isEmpty() || activity == null) {
            return;
        }
        // Removed before finish(), so the destroy callback that follows finds it absent and does
        // nothing.
        mActivitys.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // remove through the iterator so the list can be modified while iterating
        Iterator<Activity> it = mActivitys.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Exact class match, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * get a designated Activity
     */
    public Activity findActivity(Class<?> cls) {
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                // Returns the first match, which is the oldest live instance of cls.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Get the Activity at the end of the stack.
     *
     * @return Activity the top Activity
     */
    public Activity getTopActivity() {
        Activity mActivity = null;
        // Locking the list makes the size read and the get one step, so another thread cannot
        // shrink it in between.
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            mActivity = mActivitys.get(size);
        }
        return mActivity;
    }

    /**
     * Get the top Activity class name
     */
    public String getTopActivityName() {
        Activity mActivity = null;
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            mActivity = mActivitys.get(size);
        }
        // getName gives the fully qualified class name, including the package.
        return mActivity.getClass().getName();
    }

    /**
     * finish All Activity except the appointed Activity
     */
    public void finishExceptAppointedActivity(Class<?> cls) {
        Iterator<Activity> it = mActivitys.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            // Every instance of cls is kept; all others are finished and dropped from the list.
            if (!next.getClass().equals(cls)) {
                next.finish();
                it.remove();
            }
        }
    }

    /*** 结束所有activity */
    public void finishAllActivity() {
        if (mActivitys == null) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }

    /**退出应用*/
    public void appExit() {
        try {
            finishAllActivity();
            // finish() only schedules each activity to close, so the process can end before their
            // onDestroy runs.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
