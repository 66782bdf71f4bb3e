/*
 * Inflates widget_tab_view into itself and shows one Tab's image and text in its icon and label
 * views.
 */
package com.jallatec.hdxw.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatec.hdxw.R;

public class TabView extends LinearLayout {

    private TextView mTabDes;
    private ImageView mTabImg;

    public TabView(Context context) {
        super(context);
        initializeView();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        // Attaching the layout to this makes its views children of TabView, so the findViewById
        // calls that follow can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_view, this, true);
        mTabImg = findViewById(R.id.iv_tab_img);
        mTabDes = findViewById(R.id.tv_tab_des);
    }

    public void initializeData(Tab tab) {
        // The image goes in as the view's background, not its source. setText with an int reads it
        // as a string resource id, so desResId must be a valid string resource.
        mTabImg.setBackgroundResource(tab.getImgResId());
        mTabDes.setText(tab.getDesResId());
    }
    
    public void onDataChanged(int value) {
        
    }
    
}
