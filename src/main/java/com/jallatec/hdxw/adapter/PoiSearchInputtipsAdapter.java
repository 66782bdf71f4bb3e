/*
 * Lists AMap input tips as name-and-area rows, reading name and district from each Tip. It shares
 * the item_poi_search row layout with PoiResultPagingAdapter and keeps the caller's list by
 * reference.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.jallatec.hdxw.R;

import java.util.List;

/**
 * 输入提示列表：名称和所在区域
 */
public class PoiSearchInputtipsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Tip> mData;

    public PoiSearchInputtipsAdapter(Context context, List<Tip> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns the Tip itself, so a click handler can read it back from the adapter.
     */
    @Override
    public Tip getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_poi_search, parent, false);
        }
        // The district goes in the address line of the shared layout.
        Tip tip = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(tip.getName());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(tip.getDistrict());
        return convertView;
    }
}
