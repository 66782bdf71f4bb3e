/*
 * Lists one page of AMap POI search results as name-and-address rows, reading title and snippet
 * from each PoiItem. It inflates the same row layout as PoiSearchInputtipsAdapter and keeps the
 * caller's list by reference.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.jallatec.hdxw.R;

import java.util.List;

/**
 * 关键字搜索结果（分页）：名称和地址
 */
public class PoiResultPagingAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoiItem> mData;

    public PoiResultPagingAdapter(Context context, List<PoiItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public PoiItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_poi_search, parent, false);
        }
        // The title fills the name line and the snippet fills the address line.
        PoiItem item = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(item.getSnippet());
        return convertView;
    }
}
