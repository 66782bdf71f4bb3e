/*
 * Shows alarm records as a grid of cards through BaseListAdapter's hooks: getDataCount sizes the
 * grid from mData, onCreateNormalViewHolder inflates one card layout, and ItemViewHolder binds a
 * card and handles its tap. The list passed to the constructor is kept by reference, so later
 * changes to it show once the adapter is notified. A tap hands the whole list and the tapped index
 * to AlarmVideoDetailActivity.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.jallatec.hdxw.mvp.alarmvideo.AlarmVideoDetailActivity;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警视频网格：报警图片、报警名称和时间；点击打开报警视频详情
 */
public class AlarmInfoVideoAdapter extends BaseListAdapter {

    private List<AlarmVideoInfo> mData;
    private Context mContext;

    public AlarmInfoVideoAdapter(List<AlarmVideoInfo> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    protected int getDataViewType(int position) {
        // Every card uses the same layout, so one view type serves all positions.
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list is shown as an empty grid instead of failing here.
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_video, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public ImageView mPicture;
        public View mVideoMark;
        public TextView mAlarmName;
        public TextView mAlarmTime;

        public ItemViewHolder(View view) {
            super(view);
            mPicture = view.findViewById(R.id.iv_alarm_picture);
            mVideoMark = view.findViewById(R.id.tv_has_video);
            mAlarmName = view.findViewById(R.id.tv_alarm_name);
            mAlarmTime = view.findViewById(R.id.tv_alarm_time);
        }

        @Override
        public void onBindViewHolder(int position) {
            AlarmVideoInfo info = mData.get(position);
            // The application context ties the image load to the app's lifetime, not to the screen
            // showing the card.
            Glide.with(mContext.getApplicationContext()).load(info.getFilename()).into(mPicture);
            // The video mark appears only when filename2 is non-empty; a record with a picture but
            // no second file shows no mark.
            mVideoMark.setVisibility(TextUtils.isEmpty(info.getFilename2()) ? View.GONE : View.VISIBLE);
            mAlarmName.setText(info.getCertid() + " " + info.getAlarmname());
            mAlarmTime.setText(info.getAlarmtime());
        }

        @Override
        public void onItemClick(View view, int position) {
            // The detail pages through the whole list, starting at the tapped alarm.
            Intent intent = new Intent(mContext, AlarmVideoDetailActivity.class);
            // Copying into an ArrayList makes the extra a Serializable list whatever List type
            // mData is, so the detail screen gets the list as it stood at tap time.
            intent.putExtra("video_infos", new ArrayList<>(mData));
            intent.putExtra("position", position);
            mContext.startActivity(intent);
        }
    }
}
