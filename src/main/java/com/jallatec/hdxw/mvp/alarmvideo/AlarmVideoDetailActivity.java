/*
 * Shows a swipeable gallery of alarm snapshots, one page per AlarmVideoInfo received under
 * "video_infos", with the alarm's details below the image. setUpView finds the views and installs
 * a slower scroller, then setUpData builds one image view per alarm and hands that list to the
 * pager adapter. currentItem is the shared state: it is set from the "position" extra, updated by
 * onPageSelected, and read by the arrow buttons, the page indicator and the play button. The play
 * button opens AlarmVideoPlayActivity for the page currently shown.
 */
package com.jallatec.hdxw.mvp.alarmvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.jallatec.hdxw.widgets.viewpagerscroll.BannerScroller;
import com.jallatec.hdxw.widgets.viewpagerscroll.GlideImageLoader;
import com.jallatec.hdxw.widgets.viewpagerscroll.MyViewPager;
import com.jallatec.hdxw.widgets.viewpagerscroll.loader.ImageLoaderInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 报警视频详情
 */

public class AlarmVideoDetailActivity extends BaseAppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private MyViewPager vpGallery;
    private TextView tvNumIndicator;
    private ImageView ivScrollLeft;
    private ImageView ivScrollRight;
    private ImageView ivPlay;

    private TextView tvCertId;
    private TextView tvReason;
    private TextView tvDriver;
    private TextView tvSpeed;
    private TextView tvPosition;
    private TextView tvDatetime;

    /**
     * Set to GlideImageLoader in setUpView; setImageList uses it both to create each page view and
     * to load that page's picture.
     */
    private ImageLoaderInterface imageLoader;
    /**
     * Number of alarms received; it is the denominator of the "n/count" indicator and decides
     * whether swiping is allowed.
     */
    private int count = 0;
    /**
     * Page views built once in setImageList and kept for the whole activity; the adapter only adds
     * and removes these same objects.
     */
    private List<View> imageViews = new ArrayList<>();
    private AlarmVideoInfosVPAdapter adapter;

    private List<AlarmVideoInfo> videoInfos;

    /**
     * Index of the page being shown, starting from the "position" extra; onPageSelected keeps it
     * in step with the pager.
     */
    private int currentItem = 0;

    private BannerScroller mScroller;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_video_detail, getString(R.string.alarm_video_detail), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        vpGallery = findViewById(R.id.vp_gallery);
        // Must come right after vpGallery is found, since the reflection writes into that pager
        // instance before any adapter is set.
        initViewPagerScroll();
        tvNumIndicator = findViewById(R.id.tv_number_indicator);
        ivScrollLeft = findViewById(R.id.iv_scroll_left);
        ivScrollRight = findViewById(R.id.iv_scroll_right);
        ivPlay = findViewById(R.id.iv_play_video);

        tvCertId = findViewById(R.id.tv_certid);
        tvReason = findViewById(R.id.tv_reason);
        tvDriver = findViewById(R.id.tv_driver);
        tvSpeed = findViewById(R.id.tv_speed);
        tvPosition = findViewById(R.id.tv_position);
        tvDatetime = findViewById(R.id.tv_datetime);

        ivScrollLeft.setOnClickListener(this);
        ivScrollRight.setOnClickListener(this);
        ivPlay.setOnClickListener(this);

        imageLoader = new GlideImageLoader();
    }

    private void initViewPagerScroll() {
        try {
            // Replaces ViewPager's private "mScroller" field with a BannerScroller configured
            // through setDuration(800), which changes how page switches, including those made by
            // the arrow buttons, are animated. If the field lookup or assignment fails, the
            // exception is only printed and the pager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new BannerScroller(vpGallery.getContext());
            mScroller.setDuration(800);
            mField.set(vpGallery, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Uses tvNumIndicator and imageLoader, so this must run after setUpView has assigned them.
        videoInfos = (List<AlarmVideoInfo>) intent.getExtras().getSerializable("video_infos");
        currentItem = intent.getIntExtra("position", 0);
        if (videoInfos != null) {
            count = videoInfos.size();
            setImageList(videoInfos);
            setData();
        } else {
            count = 0;
        }
    }

    private void setImageList(List<AlarmVideoInfo> urls) {
        if (urls != null && urls.size() > 0) {
            // The indicator is one-based: a start position of 2 among 5 alarms shows "3/5".
            tvNumIndicator.setText((currentItem + 1) + "/" + count);
            for (int i = 0; i < count; i++) {
                View imageView = null;
                if (imageLoader != null) {
                    // When the loader returns no view, a plain ImageView is used, and the cast
                    // below expects the loader's view to be an ImageView as well.
                    imageView = imageLoader.createImageView(this);
                }
                if (imageView == null) {
                    imageView = new ImageView(this);
                }
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);
                if (imageLoader != null) {
                    // The gallery picture comes from getFilename(); the video itself is read from
                    // getFilename2() elsewhere.
                    imageLoader.displayImage(this, urls.get(i).getFilename(), imageView);
                }
            }
        }
    }

    private void setData() {
        // The adapter and the page listener are created only once, so calling setData again does
        // not register the listener twice.
        if (adapter == null) {
            adapter = new AlarmVideoInfosVPAdapter();
            vpGallery.addOnPageChangeListener(this);
        }
        vpGallery.setAdapter(adapter);
        vpGallery.setFocusable(true);
        // Called after setAdapter so the start index refers to pages that exist; the detail texts
        // are then filled directly instead of waiting for a page-selected callback.
        vpGallery.setCurrentItem(currentItem);
        setNotiMsg(currentItem);
        // With a single alarm, swiping is turned off so the only page cannot be dragged.
        if (count > 1) {
            vpGallery.setScrollable(true);
        } else {
            vpGallery.setScrollable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_video:
                Intent intent = new Intent(this, AlarmVideoPlayActivity.class);
                Bundle bundle = new Bundle();
                // Passes the alarm on the page now shown; AlarmVideoPlayActivity reads it back
                // under the same key.
                bundle.putSerializable("alarm_video_info", videoInfos.get(currentItem));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_scroll_left:
                // Does nothing on the first page, so the index never goes below zero.
                if (currentItem > 0) {
                    vpGallery.setCurrentItem(currentItem - 1);
                }
                break;
            case R.id.iv_scroll_right:
                if (currentItem < count) {
                    vpGallery.setCurrentItem(currentItem + 1);
                }
                break;
        }
    }

    /**
     * Serves the prebuilt views in imageViews as pages, so each page's content is fixed when the
     * list is built.
     */
    public class AlarmVideoInfosVPAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is returned as the page key, which is why isViewFromObject
            // compares by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view when the pager drops a page lets the same view be added again
            // later without already having a parent.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeping currentItem in step here is what makes the arrows and the play button act on the
        // page the user swiped to.
        currentItem = i;
        tvNumIndicator.setText((i + 1) + "/" + count);
        setNotiMsg(i);
    }

    private void setNotiMsg(int i) {
        // Looks the alarm up by page index, so videoInfos and imageViews must stay in the same
        // order.
        AlarmVideoInfo alarmVideoInfo = videoInfos.get(i);
        String certid = alarmVideoInfo.getCertid();
        String alarmname = alarmVideoInfo.getAlarmname();
        String drivername = alarmVideoInfo.getDrivername();
        String speed = alarmVideoInfo.getSpeed();
        String position = alarmVideoInfo.getPosition();
        String alarmtime = alarmVideoInfo.getAlarmtime();

        // The play button shows only when the alarm has a non-empty video file name in
        // getFilename2().
        if (!TextUtils.isEmpty(alarmVideoInfo.getFilename2())) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        // Each missing value leaves just its label: a null speed shows "速度:", while "60" shows
        // "速度:60公里/时".
        if (certid != null) {
            tvCertId.setText("车牌:" + certid);
        } else {
            tvCertId.setText("车牌:");
        }

        if (alarmname != null) {
            tvReason.setText("原因:" + alarmname);
        } else {
            tvReason.setText("原因:");
        }

        if (drivername != null) {
            tvDriver.setText("司机:" + drivername);
        } else {
            tvDriver.setText("司机:");
        }

        if (speed != null) {
            tvSpeed.setText("速度:" + speed + "公里/时");
        } else {
            tvSpeed.setText("速度:");
        }

        if (position != null) {
            tvPosition.setText("位置:" + position);
        } else {
            tvPosition.setText("位置:");
        }

        if (alarmtime != null) {
            tvDatetime.setText("时间:" + alarmtime);
        } else {
            tvDatetime.setText("时间:");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
