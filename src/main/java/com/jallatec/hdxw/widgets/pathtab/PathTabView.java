/*
 * Inflates one route tab's layout, which holds four text views, into this LinearLayout and fills
 * them from a PathTab. Every constructor runs initializeView, so initializeData can be called
 * right after construction, as PathTabLayout does.
 */
package com.jallatec.hdxw.widgets.pathtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatec.hdxw.R;

public class PathTabView extends LinearLayout {

    private TextView planeName;
    private TextView time;
    private TextView distance;
    private TextView trafficLightNum;

    public PathTabView(Context context) {
        super(context);
        initializeView();
    }

    public PathTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public PathTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        // An inflation failure is only printed, which leaves the text view fields null, and a
        // later initializeData call would then throw a NullPointerException.
        try {
            // Passing true attaches the inflated content to this view and returns this tab itself,
            // so the lookups search its children.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_path_tab_view, this, true);
            planeName = contentView.findViewById(R.id.tv_plan_name);
            time = contentView.findViewById(R.id.tv_plan_time);
            distance = contentView.findViewById(R.id.tv_plan_distance);
            trafficLightNum = contentView.findViewById(R.id.tv_trafic_light);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the four strings of tabSpec into the text views, and tabSpec must not be null.
     */
    public void initializeData(PathTab tabSpec) {
        planeName.setText(tabSpec.getPlaneName());
        time.setText(tabSpec.getTime());
        distance.setText(tabSpec.getDistance());
        trafficLightNum.setText(tabSpec.getTrafficLightNum());
    }
}
