package com.jallatec.hdxw.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jallatec.hdxw.mvp.homepage.model.ReloginModelImpl;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.utils.Toa;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    /**
     * 会话失效(erroCode -1)时用保存的账号重新登录，失败则回到登录界面
     */
    public void relogin() {
        // This needs the fragment to be attached, because getContext returns null once it is
        // detached.
        new ReloginModelImpl(getContext()).relogin(new ReloginModelImpl.OnReLoginListener() {
            @Override
            public void onReLoginSuccess() {
            }

            @Override
            public void onReLoginFailure(String error) {
                Toa.showShort(error);
                // This is skipped when the fragment is detached, because startActivity would then
                // throw.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }
}
