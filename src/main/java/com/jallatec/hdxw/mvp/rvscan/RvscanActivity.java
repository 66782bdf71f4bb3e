/*
 * Switches one content frame between a four-split and a one-split fragment using two tab labels. A
 * click recolours the labels and calls setSelected, which hides every fragment created so far and
 * then adds or shows the chosen one in a single transaction. Each fragment is built at most once,
 * receives the mobile extra, and is registered under tag "4" or "1" so setUpData can find it
 * again.
 */
package com.jallatec.hdxw.mvp.rvscan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.base.BaseFragment;

/**
 * 实时视频预览页
 */
public class RvscanActivity extends BaseAppCompatActivity {

    private TextView tvSplitScreen4;
    private TextView tvSplitScreen1;
    /**
     * Null until first shown or restored; a non-null value means the fragment is already in the
     * manager, so it is shown rather than added again.
     */
    private BaseFragment splitScreen4Fragment;
    private BaseFragment splitScreen1Fragment;
    /**
     * Read from the launching intent and copied into each fragment's arguments only when that
     * fragment is first created.
     */
    private String mobile;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rvscan, getString(R.string.video_real_time_picture), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        tvSplitScreen4 = findViewById(R.id.tv_split_screen4);
        tvSplitScreen1 = findViewById(R.id.tv_split_screen1);
        tvSplitScreen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowColor(tvSplitScreen4);
                setSelected(0);
            }
        });
        tvSplitScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowColor(tvSplitScreen1);
                setSelected(1);
            }
        });
    }

    /**
     * Resets both labels to the default colour, then highlights only the clicked one.
     */
    private void changeShowColor(TextView textView) {
        initShowColor();
        textView.setTextColor(getResources().getColor(R.color.color_0998fd));
    }

    private void initShowColor() {
        tvSplitScreen4.setTextColor(getResources().getColor(R.color.color_e0000000));
        tvSplitScreen1.setTextColor(getResources().getColor(R.color.color_e0000000));
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mobile = getIntent().getStringExtra("mobile");
        // After a recreation the fragment manager has restored the fragments it had.
        splitScreen4Fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("4");
        splitScreen1Fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("1");
        // Runs after the lookups so that a restored fragment is shown instead of a second copy
        // being added; after recreation splitScreen4Fragment is non-null and only show() happens.
        setSelected(0);
    }

    /**
     * type  分割数(0:4分割,1:1分割)
     */
    private void setSelected(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first and showing later in the same transaction means that clicking the current
        // tab again leaves it visible.
        hideFragment(transaction);
        switch (type) {
            case 0:
                if (splitScreen4Fragment == null) {
                    splitScreen4Fragment = new SplitScreen4Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mobile", mobile);
                    splitScreen4Fragment.setArguments(bundle);
                    // This tag must match the one looked up in setUpData, or a restored fragment
                    // would not be found and a duplicate would be added.
                    transaction.add(R.id.fl_content, splitScreen4Fragment, "4");
                } else {
                    transaction.show(splitScreen4Fragment);
                }
                break;
            case 1:
                if (splitScreen1Fragment == null) {
                    splitScreen1Fragment = new SplitScreen1Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mobile", mobile);
                    splitScreen1Fragment.setArguments(bundle);
                    transaction.add(R.id.fl_content, splitScreen1Fragment, "1");
                } else {
                    transaction.show(splitScreen1Fragment);
                }
                break;
        }
        // A type other than 0 or 1 commits with every fragment hidden.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (splitScreen4Fragment != null) {
            transaction.hide(splitScreen4Fragment);
        }
        if (splitScreen1Fragment != null) {
            transaction.hide(splitScreen1Fragment);
        }
    }
}
