/*
 * Feeds an AdapterView with one cell per video channel id and labels each cell with its channel
 * number. Cell views are reused through a ViewHolder stored as the view's tag, which also keeps
 * the video view and two image views. getView itself sets only the label.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class LiveVideoAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> channelIds;

    public LiveVideoAdapter(Context context, List<Integer> channelIds) {
        this.context = context;
        this.channelIds = channelIds;
    }

    @Override
    public int getCount() {
        // A null list reports no cells, so getItem and getView are not asked for any position.
        return channelIds == null?0:channelIds.size();
    }

    @Override
    public Object getItem(int position) {
        return channelIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            // Inflated when no reusable tagged view is given; the null root means the layout
            // root's layout_ attributes are not applied against the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_video, null);
            holder = new ViewHolder();
            //通道名称
            holder.tvChannel = convertView.findViewById(R.id.tv_channel);
            //视频控件
            holder.videoView = convertView.findViewById(R.id.video_view);
            //video的等待加载的progress的imageView
            holder.ivLoading = convertView.findViewById(R.id.iv_loading);
            //视频全屏播放按钮
            holder.ivPlay = convertView.findViewById(R.id.iv_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Integer integer = channelIds.get(position);
        // For channel id 3 the label reads "通道3".
        String channelStr = "通道"+integer;
        holder.tvChannel.setText(channelStr);
        return convertView;
    }

    class ViewHolder {
        TextView tvChannel;
        TXCloudVideoView videoView;
        ImageView ivLoading;
        ImageView ivPlay;
    }
}
