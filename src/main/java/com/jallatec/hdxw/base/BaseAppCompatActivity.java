package com.jallatec.hdxw.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.homepage.model.ReloginModelImpl;
import com.jallatec.hdxw.utils.Toa;

/**
 * 所有界面的基类：onCreate依次调用setUpContentView、setUpView、setUpData；内容放在标题栏下
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Toolbar mToolBar;
    protected TextView mToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: setUpView looks up views that setUpContentView has just inflated, and
        // setUpData may use those views.
        setUpContentView(savedInstanceState);
        setUpView(savedInstanceState);
        setUpData(savedInstanceState);
    }

    protected abstract void setUpContentView(Bundle savedInstanceState);

    protected abstract void setUpView(Bundle savedInstanceState);

    protected abstract void setUpData(Bundle savedInstanceState);

    /**
     * @param flag 1：显示返回键，点击关闭界面
     */
    protected void setContentView(int layoutResID, String title, int flag) {
        // The layout is inflated with no parent, so its root layout params are lost.
        // setContentView(View, String) gives it new ones.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null), title);
        // Any other flag leaves the toolbar with no navigation icon and no way back except the
        // system key.
        if (flag == 1) {
            mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            mToolBar.getNavigationIcon().setTint(Color.WHITE);
            mToolBar.setNavigationOnClickListener(v -> finish());
        }
    }

    protected void setContentView(View view, String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolBar = new Toolbar(this);
        mToolBar.setBackgroundResource(R.color.colorPrimary);
        mToolBarTitle = new TextView(this);
        mToolBarTitle.setTextColor(Color.WHITE);
        mToolBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mToolBarTitle.setGravity(Gravity.CENTER_VERTICAL);
        mToolBarTitle.setText(title);
        mToolBar.addView(mToolBarTitle, new Toolbar.LayoutParams(Gravity.CENTER));
        // The toolbar is 56dp high, converted to pixels for this screen; at density 3 that is 168
        // px.
        root.addView(mToolBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        // Height 0 with weight 1 makes the content fill all the space under the toolbar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * 标题显示分组名，showArrow：可切换分组时显示下拉箭头
     */
    protected void setGroupNameTitle(String title, boolean showArrow) {
        // This can only be called after setContentView, because mToolBarTitle is created there.
        mToolBarTitle.setText(title);
        // The arrow goes on the right of the title, and 0 removes it.
        mToolBarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, showArrow ? R.mipmap.popup_down1 : 0, 0);
    }

    /**
     * 会话失效(erroCode -1)时用保存的账号重新登录，失败则回到登录界面
     */
    public void relogin() {
        // Success does nothing here; the request that failed is not repeated.
        new ReloginModelImpl(this).relogin(new ReloginModelImpl.OnReLoginListener() {
            @Override
            public void onReLoginSuccess() {
            }

            @Override
            public void onReLoginFailure(String error) {
                Toa.showShort(error);
                // The login screen opens on top, and this activity is not finished.
                startActivity(new Intent(BaseAppCompatActivity.this, LoginActivity.class));
            }
        });
    }
}
