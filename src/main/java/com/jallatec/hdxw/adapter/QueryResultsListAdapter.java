/*
 * Shows searched video segments, one row each, with channel, time range, size and a download label
 * whose text and color track each result's download state. Button taps go to an
 * OnItemWidgetsClickListener with the row's current position. A later change to a result's state
 * shows once the adapter is notified and the row rebinds. Taps on the row itself do nothing.
 */
package com.jallatec.hdxw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;
import com.jallatec.hdxw.utils.DataUtils;

import java.util.List;
import java.util.Locale;

/**
 * 历史视频检索结果：通道、起止时间、大小、报警，下载按钮随下载状态(0未请求 1下载中 2已下载 3失败)变化，回放按钮
 */
public class QueryResultsListAdapter extends BaseListAdapter {

    /**
     * Parallel to DOWNLOAD_COLOR: both are indexed by the same download state, so they must keep
     * the same length.
     */
    private static final String[] DOWNLOAD_TEXT = {"下载", "下载中", "已下载", "下载失败"};
    /**
     * ARGB values passed to setTextColor, one per state.
     */
    private static final int[] DOWNLOAD_COLOR = {0xFF1E88E5, 0xFFFF9800, 0xFF43A047, 0xFFE53935};

    public interface OnItemWidgetsClickListener {
        void onDownloadClick(int position, View view);

        void onPlayClick(int position, View view);
    }

    /**
     * Shared with DownLoadActivity, which pages into it and notifies the adapter.
     */
    private List<SeachedVideoResults> mData;
    /**
     * Null until setListener is called; button taps are ignored meanwhile.
     */
    private OnItemWidgetsClickListener listener;

    public QueryResultsListAdapter(List<SeachedVideoResults> list) {
        mData = list;
    }

    public void setListener(OnItemWidgetsClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_results_list, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder {
        private TextView tvChannel;
        private TextView tvTime;
        private TextView tvSize;
        private TextView tvDownload;
        private TextView tvPlay;

        public ItemViewHolder(View view) {
            super(view);
            tvChannel = view.findViewById(R.id.tv_channel);
            tvTime = view.findViewById(R.id.tv_time);
            tvSize = view.findViewById(R.id.tv_size);
            tvDownload = view.findViewById(R.id.tv_download);
            tvPlay = view.findViewById(R.id.tv_play);
            // Listeners are set once here and read getAdapterPosition at tap time, so they follow
            // whatever row the holder shows now; NO_POSITION means the holder is not bound to a
            // row, and the tap is dropped.
            tvDownload.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onDownloadClick(getAdapterPosition(), v);
                }
            });
            tvPlay.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onPlayClick(getAdapterPosition(), v);
                }
            });
        }

        @Override
        public void onBindViewHolder(int position) {
            SeachedVideoResults r = mData.get(position);
            // A null camera id list shows "-" as the channel.
            String channel = r.getCameraIds() == null ? "-" : DataUtils.getChannelName(r.getCameraIds());
            // Alarm detail, when present, follows the channel after two spaces.
            tvChannel.setText(TextUtils.isEmpty(r.getAlarmDetail()) ? channel : channel + "  " + r.getAlarmDetail());
            tvTime.setText(r.getBeginTime() + " 至 " + r.getEndTime());
            Long size = r.getFileSize();
            // Converts bytes to megabytes by dividing by 1048576 (1024 × 1024), so 5242880 shows
            // "大小：5.00MB"; Locale.US keeps a dot as the decimal mark.
            tvSize.setText(size == null ? "大小：-" : String.format(Locale.US, "大小：%.2fMB", size / 1048576f));
            // Any state outside 0 to 3 is shown as state 0; a state of 7 shows "下载".
            int state = r.getDownloadState() >= 0 && r.getDownloadState() < DOWNLOAD_TEXT.length ? r.getDownloadState() : 0;
            tvDownload.setText(DOWNLOAD_TEXT[state]);
            tvDownload.setTextColor(DOWNLOAD_COLOR[state]);
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
