/*
 * Shows vehicle rows with plate, state, group and speed, fix time and place. Each bind derives one
 * state number from ParChange.CarState using the ACC flag, speed and GPRS status. That number
 * picks the label from STATE_NAMES and, through ParChange.GetColorCarState, the label's background
 * color. Missing text fields are shown as a dash by orDash.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;
import com.jallatec.hdxw.utils.ParChange;

import java.util.List;

/**
 * 车辆列表(车辆/在线/离线)的行：车牌、状态、分组与速度、定位时间、定位地点
 */
public class CarStateListAdapter extends BaseListAdapter {

    /**
     * State labels by ParChange.CAR_STATE_* value (offline, driving, idle, ACC off).
     */
    private static final String[] STATE_NAMES = {"离线", "行驶", "怠速", "熄火"};

    /**
     * Shared with CarListFragment, which refills it in place and then calls notifyDataSetChanged.
     */
    private List<CarListEntity> mData;
    private Context mContext;

    public CarStateListAdapter(List<CarListEntity> list, Context context) {
        mData = list;
        mContext = context;
    }

    @Override
    protected int getDataViewType(int position) {
        // All rows share one layout.
        return 0;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_state_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Null or empty text becomes "-", so a blank field still shows a placeholder; a missing speed
     * shows "速度：- km/h".
     */
    private static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "-" : s;
    }

    public class ItemViewHolder extends BaseViewHolder {
        private TextView tvCertid;
        private TextView tvState;
        private TextView tvGroupSpeed;
        private TextView tvLoctime;
        private TextView tvPosdesc;

        public ItemViewHolder(View view) {
            super(view);
            tvCertid = view.findViewById(R.id.tv_certid);
            tvState = view.findViewById(R.id.tv_car_state);
            tvGroupSpeed = view.findViewById(R.id.tv_group_speed);
            tvLoctime = view.findViewById(R.id.tv_loctime);
            tvPosdesc = view.findViewById(R.id.tv_posdesc);
        }

        @Override
        public void onBindViewHolder(int position) {
            CarListEntity car = mData.get(position);
            // This one value drives both the label and its color below, so the two always match.
            int state = ParChange.CarState(car.getAccflag(), car.getSpeed(), car.getGprsstatus());
            tvCertid.setText(orDash(car.getCertid()));
            // The state indexes STATE_NAMES directly, so it must lie within 0 to 3.
            tvState.setText(STATE_NAMES[state]);
            // GetColorCarState gives a color resource id, which ContextCompat resolves against the
            // context.
            tvState.setBackgroundColor(ContextCompat.getColor(mContext, ParChange.GetColorCarState(state)));
            // Group name and speed share one line, separated by four spaces.
            tvGroupSpeed.setText(orDash(car.getGroupname()) + "    速度：" + orDash(car.getSpeed()) + " km/h");
            tvLoctime.setText("定位时间：" + orDash(car.getLoctime()));
            tvPosdesc.setText("定位地点：" + orDash(car.getPosdesc()));
        }

        /**
         * Rows take no action: CarListFragment sets no row click.
         */
        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
