/*
 * Logs a user in against the login endpoint. On success it stores the account, profile, group list
 * and system id, rewrites the local alarm-type table and announces the online state. The network
 * callback parses the reply, then hands the "dics" object to a DicsLatch running on a new thread.
 * That thread refreshes the alarm-type table and posts a follow-up Runnable to the main-thread
 * handler. The Runnable saves the preferences, sends the online broadcast and only then calls
 * listener.onSuccess. A false success flag, a parse error or a request error each go to
 * listener.onFailure instead.
 */
package com.jallatec.hdxw.mvp.login.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.GroupInfoListEntity;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModelImpl implements ILoginResultContract.IModel {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public LoginModelImpl(Context context) {
        this.context = context;
    }

    /**
     * Sends user, password, code and isLogin as form fields, plus a fixed appType of 1. The
     * presenter passes isLogin "1" together with a typed code, or "0" together with an empty code.
     */
    @Override
    public void login(final String userId, final String password, final String code, String isLogin, final ILoginResultContract.IListener listener) {
        //开始真正的请求数据和数据的解析
        OkGo.post(Urls.LOGIN)//请求方式和请求url
                .params("user", userId)
                .params("password", password)
                .params("code", code)
                .params("isLogin", isLogin)
                .params("appType", 1)
                .tag(this.context)//请求的 tag, 主要用于取消对应的请求
                .execute(new StringDialogCallback(context, "加载中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("登录页登录" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // On this path, "data", its "operator" object, "vedioServer" and
                            // "dics" are read with throwing getters. If any of them is missing,
                            // the method ends in a parse failure before anything is saved.
                            // "sysId", "AppNickname", "headname" and "randomKey" use optString, so
                            // each falls back to an empty string.
                            if (object.getBoolean("success")) {
                                JSONObject dataObj = object.getJSONObject("data");
                                String systemId = dataObj.optString("sysId");
                                Logger.e("sysId:" + systemId);
                                JSONObject userObj = dataObj.getJSONObject("operator");
                                //获取用户信息
                                String nickname = userObj.optString("AppNickname");
                                String potrait = userObj.optString("headname");

                                Logger.e("headname——" + potrait);
                                Logger.e("AppNickname——" + nickname);
                                List<GroupInfoListEntity> groupInfoListEntities = new ArrayList<>();
                                // A missing or JSON-null "groupids" leaves the list empty, so "[]"
                                // is stored rather than no value.
                                if (!dataObj.isNull("groupids")) {
                                    JSONArray arr = dataObj.getJSONArray("groupids");
                                    groupInfoListEntities.addAll(JSON.parseArray(arr.toString(), GroupInfoListEntity.class));
                                }
                                // The groups are parsed with fastjson and re-serialised with Gson,
                                // so the stored preference is a Gson JSON array of
                                // GroupInfoListEntity.
                                Gson gson = new Gson();
                                String listJson = gson.toJson(groupInfoListEntities);
                                Logger.e("用户组列表——" + listJson);
                                String randomKey = userObj.optString("randomKey");
                                // A trailing slash is appended to the server value, e.g. "srv"
                                // becomes "srv/". The result lands in a static field before the
                                // dictionary thread starts.
                                CustomApplication.videoSrc = dataObj.getString("vedioServer") + "/";
                                //在子线程中保存报警类型字典，完成后回到主线程继续，主线程不等待
                                JSONObject dictionaryObj = dataObj.getJSONObject("dics");
                                // The count of one is released in DicsLatch's finally block, just
                                // before the follow-up Runnable is posted.
                                final CountDownLatch latch = new CountDownLatch(1);
                                // The anonymous Runnable can capture nickname, potrait, randomKey,
                                // listJson and systemId only because none of them is reassigned
                                // after being set.
                                final Runnable dicsLatch = new DicsLatch(latch, dictionaryObj, new Runnable() {
                                    @Override
                                    public void run() {
                                        saveUerInfo(userId, password, nickname, potrait, randomKey, listJson, systemId);

                                        //登录成功后发送在线状态广播
                                        Intent intent = new Intent("com.jallatec.hdxw.broadcastreceiver.BR_ONLINE");
                                        // Naming the receiver component makes this an explicit
                                        // broadcast, which Android delivers to a manifest-declared
                                        // receiver even where implicit broadcasts are not
                                        // delivered.
                                        intent.setComponent(new ComponentName("com.jallatec.hdxw", "com.jallatec.hdxw.broadcastreceiver.OnlineStatusBroadcastReceiver"));
                                        context.sendBroadcast(intent);

                                        // Success is reported only after the preferences are
                                        // written, so the next screen can read the stored account
                                        // data.
                                        listener.onSuccess();
                                    }
                                });
                                new Thread(dicsLatch).start();
                            } else {
                                // optString yields an empty string when the server sends no
                                // message.
                                String result = object.optString("message");
                                listener.onFailure(result);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析异常，请稍后重试");
                        }
                    }
                    @Override
                    protected void onErrorHandled(String errorHandle) {
                        listener.onFailure(errorHandle);
                    }
                });
    }

    /**
     * Each value is written under its own PrefsUtil key using the application context. The jiami
     * argument carries the server's randomKey, and online_status_new is set to 1.
     */
    private void saveUerInfo(String userId, String password, String nickname, String potrait,
                             String jiami, String groupInfoListEntities, String systemId) {
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_account", userId);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_password", password);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_nickname", nickname);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_potrait", potrait);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_random_key", jiami);
        PrefsUtil.getInstance(CustomApplication.gContext).saveInt("online_status_new", 1);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("Group_Info_List", groupInfoListEntities);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("system_id", systemId);

    }

    /**
     * Runs on a background thread. Its finally block guarantees that the latch is released and the
     * follow-up Runnable is posted, whether the dictionary was parsed or not.
     */
    class DicsLatch implements Runnable {

        private CountDownLatch latch;
        private JSONObject dics;
        private Runnable next;

        public DicsLatch(CountDownLatch latch, JSONObject dics, Runnable next) {
            this.latch = latch;
            this.dics = dics;
            this.next = next;
        }

        @Override
        public void run() {
            try {
                // getJSONArray throws when "alarmTypes" is absent or not an array. In that case
                // the table is left untouched, and the login still completes through the finally
                // block.
                JSONArray jsonArray = dics.getJSONArray("alarmTypes");
                if (jsonArray != null) {
                    List<AlarmType> alarmTypes = JSON.parseArray(jsonArray.toString(), AlarmType.class);
                    // The table is cleared before inserting, so alarm types missing from the new
                    // dictionary do not stay behind from an earlier login.
                    AlarmTypeController.clearTable();
                    AlarmTypeController.addOrUpdate(alarmTypes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                latch.countDown();
                // The handler is bound to the main looper, so the follow-up Runnable, with its
                // preference writes and listener call, runs on the UI thread.
                handler.post(next);
            }
        }
    }
}
