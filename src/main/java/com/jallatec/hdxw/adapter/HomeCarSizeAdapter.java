/*
 * Draws one page-indicator dot per entry of a string list kept by reference, choosing the selected
 * or normal image from the entry's value.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;

import java.util.List;

/**
 * 首页车辆网格的页码圆点：每页一个点，"1" 为当前页，"0" 为其它页
 */
public class HomeCarSizeAdapter extends RecyclerView.Adapter<HomeCarSizeAdapter.ViewHolder> {

    /**
     * Shared with HomeFragment, which changes it in place and then calls notifyDataSetChanged.
     */
    private List<String> mList;
    private Context context;

    public HomeCarSizeAdapter(List<String> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_car_size, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the exact string "1" shows the selected dot; any other value, null included, shows
        // the normal dot.
        holder.dot.setImageResource("1".equals(mList.get(position)) ? R.drawable.dot_selected : R.drawable.dot_normal);
    }

    @Override
    public int getItemCount() {
        // A null list shows no dots.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the dot image, found once when the holder is created, so binding needs no lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView dot;

        public ViewHolder(View view) {
            super(view);
            dot = view.findViewById(R.id.iv_dot);
        }
    }
}
