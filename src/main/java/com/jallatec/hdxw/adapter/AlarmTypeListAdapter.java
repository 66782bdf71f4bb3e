/*
 * Shows alarm types as a check list in which each row's box mirrors that type's checked flag. A
 * row tap flips the flag on the AlarmType object itself and redraws the list, so the selection
 * lives in the caller's objects and not in the views.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.AlarmType;

import java.util.List;

/**
 * 报警类型多选列表：点击一行切换该类型的选中状态
 */
public class AlarmTypeListAdapter extends BaseAdapter {

    /**
     * Not copied: the checked flags are changed on these objects, which the screen returns.
     */
    private List<AlarmType> mData;
    private Context mContext;

    public AlarmTypeListAdapter(List<AlarmType> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public AlarmType getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; only a null convertView is inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_type, parent, false);
        }
        final AlarmType type = mData.get(position);
        TextView name = convertView.findViewById(R.id.tv_alarm_name);
        CheckBox check = convertView.findViewById(R.id.cb_alarm_type);
        name.setText(type.getAlarmname());
        check.setChecked(type.isChecked());
        // The listener is set again on every bind because a recycled row may now show another
        // type; the closure holds the type for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type.setChecked(!type.isChecked());
                // Redrawing makes the check box show the flipped flag.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
