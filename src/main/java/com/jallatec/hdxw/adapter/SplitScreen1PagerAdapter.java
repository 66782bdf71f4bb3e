/*
 * Pages through a fixed list of ready-made channel views: each page object is the view itself,
 * added to the pager when shown and removed when dropped.
 */
package com.jallatec.hdxw.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 单分屏的通道页：每页是事先填充好的一个通道视图，翻页时只添加/移除，不重新创建
 */
public class SplitScreen1PagerAdapter extends PagerAdapter {

    private List<View> views;

    public SplitScreen1PagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaching here is needed before instantiateItem can add the same view again, since
        // addView rejects a child that already has a parent.
        container.removeView((View) object);
    }
}
