/*
 * Shows one row per video download record from the list given to the constructor, plugged into
 * BaseListAdapter through getDataCount, onCreateNormalViewHolder and
 * ItemViewHolder.onBindViewHolder. Each bind fills the certid, channel, time and size texts, using
 * "-" where a value is empty. It then shows or hides the status, retry, share, play and progress
 * widgets according to the record's load state. Taps on the play, delete, share and retry widgets
 * are passed to the listener from setListener, with the position captured at bind time, and are
 * dropped while no listener is set.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;
import com.jallatec.hdxw.utils.DataUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 视频下载列表 adapter
 */
public class DownLoadVideoListAdapter extends BaseListAdapter {

    /**
     * Held by reference as passed in, so changes the caller makes to this list appear on the next
     * refresh; it may be null, which getDataCount treats as empty.
     */
    private List<DownLoadVideoInfo> results;
    /**
     * Used only during binding to resolve the status text colours.
     */
    private Context context;
    /**
     * Stays null until setListener; each click handler reads it at tap time, so a listener set
     * later also serves rows already bound.
     */
    private OnItemWidgetsClickListener listener;

      //点击事件监听器
    public interface OnItemWidgetsClickListener {
        void onDeleteVideoClick(int position);

        void onShareVideoClick(int position);

        void onPlayClick(int position);

        /**
         * Fired from the retry text, which binding makes visible only for load state 2.
         */
        void onRestDownloadClick(int positon);
    }

    public DownLoadVideoListAdapter(List<DownLoadVideoInfo> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    protected int getDataViewType(int i) {
        // A single view type, so every row is inflated from the same layout.
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list is reported as zero rows instead of failing.
        return results != null ? results.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        return getViewHolder(viewGroup, i);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the list adds the row itself, while the parent still supplies
        // the layout params for the row's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_query_down_load_list, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder {
        TextView tvMsg;
        ImageView deleteImage;
        TextView tvShareVideo;
        TextView tvCarCertid;
        TextView startTimeTv;
        TextView endTimeTv;
        TextView videoSizeTv;
        TextView tvRealTimePlay;
        TextView stateTv;
        TextView restTv;

        /**
         * downloading is shown for load states 3 and 4 and loadVideoll for states 0 and 2; both
         * are hidden for state 1.
         */
        LinearLayout downloading;
        LinearLayout loadVideoll;
        ProgressBar downloadProgress;
        TextView loadingTipTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            deleteImage = itemView.findViewById(R.id.delete_image);
            tvShareVideo = itemView.findViewById(R.id.tv_share_video);
            tvCarCertid = itemView.findViewById(R.id.tv_car_certid);
            startTimeTv = itemView.findViewById(R.id.start_time_tv);
            endTimeTv = itemView.findViewById(R.id.end_time_tv);
            videoSizeTv = itemView.findViewById(R.id.video_size_tv);
            tvRealTimePlay = itemView.findViewById(R.id.tv_real_time_play);
            stateTv = itemView.findViewById(R.id.load_video_state_tv);
            restTv = itemView.findViewById(R.id.tv_rest_play_video);
            downloading = itemView.findViewById(R.id.download_ing_ll);
            loadVideoll = itemView.findViewById(R.id.load_video_ll);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            loadingTipTv = itemView.findViewById(R.id.loading_tip_tv);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // get throws for a position outside the list; a null record returns before any
            // listener or text is set, so the row keeps what it showed last.
            final DownLoadVideoInfo info = results.get(position);
            if (info == null) {
                return;
            }
            //实时播放
            tvRealTimePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the bind-time value captured by the anonymous class, and the
                    // three handlers below follow the same pattern.
                    if (listener != null) {
                        listener.onPlayClick(position);
                    }
                }
            });
            //删除
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteVideoClick(position);
                    }
                }
            });
            //分享
            tvShareVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onShareVideoClick(position);
                    }
                }
            });
            //重新下载
            restTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRestDownloadClick(position);
                    }
                }
            });
            String certid = info.getCertid();
            String channelName = DataUtils.getChannelName(info.getCameraids());
            // For 1572864 bytes changeByte2MB returns "1.50MB"; for 512 it returns "512Byte".
            String videoSize = changeByte2MB(info.getFileSize());
            int loadState = info.getLoadState();
            String startTime = info.getStartTime();
            String endTime = info.getEndTime();
            int loadingProgress = info.getLoadingProgress();
            if (!TextUtils.isEmpty(certid)) {
                tvCarCertid.setText(certid);
            } else {
                tvCarCertid.setText("-");
            }
            if (!TextUtils.isEmpty(channelName)) {
                tvMsg.setText("(" + channelName + ")");
            } else {
                tvMsg.setText("-");
            }

            if (!TextUtils.isEmpty(startTime)) {
                startTimeTv.setText("开始时间：" + startTime);
            } else {
                startTimeTv.setText("开始时间：-");
            }
            if (!TextUtils.isEmpty(endTime)) {
                endTimeTv.setText("结束时间：" + endTime);
            } else {
                endTimeTv.setText("结束时间：-");
            }
            if (!TextUtils.isEmpty(videoSize)) {
                videoSizeTv.setText("大小：" + videoSize);
            } else {
                videoSizeTv.setText("大小：-");
            }
            if (!TextUtils.isEmpty(certid)) {
                tvCarCertid.setText(certid);
            } else {
                tvCarCertid.setText("-");
            }

            // Load state picks which widgets show. 0 shows the status text in one colour with
            // share, play, retry and progress hidden. 1 hides all status widgets and shows share
            // and play. 2 shows the status text in another colour together with retry. 3 and 4
            // show only the progress row. Any other value changes no visibility, so a reused row
            // keeps the previous record's layout.
            if (loadState == 0) {//服务器加载中
                loadVideoll.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("服务器加载中...");
                stateTv.setTextColor(context.getResources().getColor(R.color.colors_text19));
                restTv.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
            } else if (loadState == 1) {//可以播放
                stateTv.setVisibility(View.GONE);
                restTv.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
                loadVideoll.setVisibility(View.GONE);
                //分享按钮显示
                tvShareVideo.setVisibility(View.VISIBLE);
                //实时播放按钮显示
                tvRealTimePlay.setVisibility(View.VISIBLE);

            } else if (loadState == 2) {//加载失败
                loadVideoll.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("下载失败");
                stateTv.setTextColor(context.getResources().getColor(R.color.colors_text20));
                restTv.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.GONE);

                //分享按钮隐藏
                tvShareVideo.setVisibility(View.GONE);
                //实时播放按钮隐藏
                tvRealTimePlay.setVisibility(View.GONE);
            } else if (loadState == 3) {//下载中
                // States 3 and 4 take the same path and leave stateTv and restTv as they were set
                // before.
                loadVideoll.setVisibility(View.GONE);
                downloading.setVisibility(View.VISIBLE);

                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
            } else if (loadState == 4) {//下载中
                loadVideoll.setVisibility(View.GONE);
                downloading.setVisibility(View.VISIBLE);

                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
            }
            // Progress is written in every state, even when its row is hidden: for 45 the tip
            // reads "45%" and the bar, which clamps to its range, is set to 45.
            loadingTipTv.setText(loadingProgress+"%");
            downloadProgress.setProgress(loadingProgress);
        }

        /**
         * Taps on the row itself do nothing; only the four widgets above report clicks.
         */
        @Override
        public void onItemClick(View view, int position) {

        }
    }

    public OnItemWidgetsClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemWidgetsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses integer division by powers of 1024 to find the largest unit the size reaches, then
     * formats the float quotient with two decimals. For 1572864, dividing by 1073741824 gives 0
     * and dividing by 1048576 gives 1, so 1572864 / 1048576 = 1.5 is shown as "1.50MB". Sizes
     * under 1024 are printed whole with "Byte". The first division unboxes the Long, so the value
     * must be non-null.
     */
    private String changeByte2MB(Long sizeByte) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        if (sizeByte / (1024 * 1024 * 1024) >= 1) {//大于1G
            return df.format((float) sizeByte / (1024 * 1024 * 1024)) + "GB";
        }
        if (sizeByte / (1024 * 1024) >= 1) {//大于1M
            return df.format((float) sizeByte / (1024 * 1024)) + "MB";
        }
        if (sizeByte / 1024 >= 1) {//大于1KB
            return df.format((float) sizeByte / 1024) + "KB";
        }
        return sizeByte + "Byte";
    }

    /**
     * No row is a section header, so every position is rendered as data.
     */
    @Override
    public boolean isSectionHeader(int i) {
        return false;
    }

}
