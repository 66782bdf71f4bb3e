package com.jallatec.hdxw.mvp.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.Toa;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户协议与隐私政策：Type 0 显示服务器上的协议页面(Urls.CONTRACT)
 */
public class AgreementActivity extends BaseAppCompatActivity {

    private TextView mAgreement;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement, getString(R.string.agreement), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mAgreement = findViewById(R.id.tv_agreement);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Any other Type loads nothing, and the text view stays empty.
        if (getIntent().getIntExtra("Type", 0) != 0) {
            return;
        }
        // The request is tagged with this activity so onDestroy can cancel it.
        OkGo.get(Urls.CONTRACT)
                .tag(this)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // 页面的<head>(标题等)不显示，只显示正文
                        mAgreement.setText(Html.fromHtml(s.replaceAll("(?is)<head>.*</head>", "")));
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // The server's error message is not shown; the user gets a fixed text
                        // instead.
                        Toa.showShort(AgreementActivity.this, "协议加载失败，请稍后重试");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled first so that no callback can write to the views of a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
