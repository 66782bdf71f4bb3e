/*
 * Shows vehicles to pick for live video, one row each with plate, group, a state icon and a camera
 * mark. Each bind derives the plate color and icon from online status and ACC flag, and the camera
 * mark from online status and the jt1078 flag. A row tap is handed, with the vehicle from the
 * current list, to the listener set by setOnItemClickListener.
 */
package com.jallatec.hdxw.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 视频监控选车列表：车牌、分组，在线/熄火/离线图标，支持视频(jt1078)且不离线时显示摄像头
 */
public class VideoLiveCarListAdapter extends BaseListAdapter {

    public interface OnItemClickListener {
        void onItemClick(CarListEntity item, int position);
    }

    /**
     * Shared with SelectVehicleMonitorActivity, which refills it and calls notifyDataSetChanged.
     */
    private List<CarListEntity> mData;
    /**
     * Null until set; taps are ignored meanwhile.
     */
    private OnItemClickListener mListener;

    public VideoLiveCarListAdapter(List<CarListEntity> list) {
        mData = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_named_entities_list, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder {
        private ImageView ivIcon;
        private TextView tvCertid;
        private TextView tvGroupName;
        private ImageView ivCamera;

        public ItemViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_item_icon);
            tvCertid = view.findViewById(R.id.tv_certid);
            tvGroupName = view.findViewById(R.id.tv_group_name);
            ivCamera = view.findViewById(R.id.iv_camera);
        }

        @Override
        public void onBindViewHolder(int position) {
            CarListEntity car = mData.get(position);
            tvCertid.setText(car.getCertid());
            tvGroupName.setText(car.getGroupname());
            // Only "1" counts as online; any other status, null included, falls to the offline
            // branch.
            boolean online = "1".equals(car.getOnLineStatus());
            if (online && "1".equals(car.getAccflag())) {//点亮
                tvCertid.setTextColor(Color.parseColor("#298409"));
                ivIcon.setImageResource(R.mipmap.car_online);
            } else if (online && "0".equals(car.getAccflag())) {//熄火
                tvCertid.setTextColor(Color.parseColor("#ff0000"));
                ivIcon.setImageResource(R.mipmap.car_terminal_offline);
            } else {//离线
                // Also reached by an online car whose ACC flag is neither "1" nor "0".
                tvCertid.setTextColor(Color.parseColor("#999999"));
                ivIcon.setImageResource(R.mipmap.car_offline);
            }
            // INVISIBLE rather than GONE keeps the camera's space in the row; an offline car whose
            // jt1078 flag is "1" still shows no camera.
            ivCamera.setVisibility(online && "1".equals(car.getJt1078Flag()) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onItemClick(View view, int position) {
            if (mListener != null) {
                // The entity is read from mData at tap time, so it matches the row as now bound.
                mListener.onItemClick(mData.get(position), position);
            }
        }
    }
}
