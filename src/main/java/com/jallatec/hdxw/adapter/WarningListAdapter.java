package com.jallatec.hdxw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.WarningListItemInfo;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 报警查询结果列表
 */
public class WarningListAdapter extends BaseListAdapter {

    private List<WarningListItemInfo> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public WarningListAdapter(List<WarningListItemInfo> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the list passed to the constructor, which is not copied, so changes made to it show
     * after a notify call.
     */
    public WarningListItemInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected int getDataViewType(int position) {
        // There is only one row layout, so every data row uses type 0. It must stay different from
        // the footer type, which is 100.
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_warning_list, parent, false));
    }

    public class ItemViewHolder extends BaseViewHolder {
        private final TextView mCertId;
        private final TextView mTime;
        private final TextView mDetail;
        private final TextView mAddress;

        public ItemViewHolder(View view) {
            super(view);
            mCertId = view.findViewById(R.id.tv_warn_cert_id);
            mTime = view.findViewById(R.id.tv_warn_time);
            mDetail = view.findViewById(R.id.tv_warn_detail);
            mAddress = view.findViewById(R.id.tv_warn_address);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Positions here are data rows only, because the footer row has its own holder and
            // never binds through this one.
            WarningListItemInfo info = mData.get(position);
            mCertId.setText(info.getCertid());
            mTime.setText(info.getAlarmtime());
            mDetail.setText(info.getAlarmdetail());
            mAddress.setText(info.getAddress());
        }

        @Override
        public void onItemClick(View view, int position) {
            // Clicks are dropped while no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }
}
