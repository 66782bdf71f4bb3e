/*
 * Screen that shows a fixed layout under a title from a string resource; setUpData and setUpView
 * are empty, so it loads no data and wires no handlers.
 */
package com.jallatec.hdxw.mvp.aboutus;

import android.os.Bundle;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseAppCompatActivity {

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {

    }

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us,getString(R.string.about_us),1);
    }

}
