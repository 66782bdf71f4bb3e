/*
 * Shows mileage records one row each through BaseListAdapter's hooks, writing each record's
 * certid, start time, end time and total mileage into its row. Rows have no click behaviour and no
 * section headers.
 */
package com.jallatec.hdxw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.MileageListItemInfo;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 里程列表
 */
public class MileageListAdapter extends BaseListAdapter {

    /**
     * Kept by reference; it may be null, which getDataCount treats as no rows.
     */
    private List<MileageListItemInfo> mData;

    public MileageListAdapter(List<MileageListItemInfo> data) {
        mData = data;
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
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Only one view type exists, so viewType is not used.
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mileage_list, parent, false);
            return new ItemViewHolder(view);
    }

    /**
     * Looks up its four text views once; each bind overwrites all four unless the record is null.
     */
    public class ItemViewHolder extends BaseViewHolder {
        public TextView mCarId;
        public TextView mStartTime;
        public TextView mEndTime;
        public TextView mRoadHaul;

        public ItemViewHolder(View view) {
            super(view);
            mCarId = view.findViewById(R.id.tv_car_id);
            mStartTime = view.findViewById(R.id.tv_start_date);
            mEndTime = view.findViewById(R.id.tv_end_date);
            mRoadHaul = view.findViewById(R.id.tv_road_haul);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // A null record returns early, leaving the row's texts from its last bind.
            MileageListItemInfo info = mData.get(position);
            if (info == null) {
                return;
            }
            mCarId.setText(info.getCertid());
            mStartTime.setText(info.getStarttime());
            mEndTime.setText(info.getEndtime());
            // The total is appended to " km" as it is, so a value of 12.5 shows "12.5 km".
            mRoadHaul.setText(info.getTotalmile()+" km");
        }

        /**
         * Row taps are ignored.
         */
        @Override
        public void onItemClick(View view, int position) {

        }
    }

    @Override
    public boolean isSectionHeader(int position) {
        // Every position is a data row.
        return false;
    }
}
