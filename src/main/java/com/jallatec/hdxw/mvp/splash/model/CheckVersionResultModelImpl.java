/*
 * Asks the server for the latest app version and reports the result through the listener. It posts
 * fixed appType and platform values and parses the JSON reply. When success is true and data holds
 * an object, the download URL, prefixed with the download host, and the version code are saved to
 * preferences, and then the forced-updating value is passed on. Server-reported failures,
 * unparseable replies and errors delivered to onErrorHandled all end in onFailure.
 */
package com.jallatec.hdxw.mvp.splash.model;

import android.content.Context;

import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.mvp.splash.contract.ICheckVersionResultContract;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResultModelImpl implements ICheckVersionResultContract.IModel {

    private Context mContext;

    public CheckVersionResultModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void checkVersion(final ICheckVersionResultContract.IListener iListener) {
        OkGo.post(Urls.VERSION_CHECK)
                .params("appType", "1")
                .params("platform", "1")
                .tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("版本检测"+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getBoolean throws if success is missing or not a boolean, which is
                            // caught below and reported as a failure.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // When data is the literal text false, neither listener method is
                                // called, so the caller gets no callback at all.
                                if (!jsonObject.optString("data").equals("false")) {
                                    // If data is missing, optString gives an empty string rather
                                    // than false, so this line is reached and getJSONObject
                                    // throws. The catch then reports a failure.
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    String downloadUrl = object.getString("url");
                                    String versionCode = object.getString("versionCode");
                                    String forcedUpdating = object.getString("forcedUpdating");
                                    // The version info is saved before the listener runs, so the
                                    // listener can already read it from preferences.
                                    saveVersionInfo(downloadUrl, versionCode);
                                    iListener.onSuccess(forcedUpdating);
                                }
                            } else {
                                String erroCode = jsonObject.optString("erroCode");
                                // Both branches pass on the server message, so an erroCode of -1
                                // is handled like any other code.
                                if ("-1".equals(erroCode)) {
                                    iListener.onFailure(jsonObject.optString("message"));
                                }else {
                                    iListener.onFailure(jsonObject.optString("message"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("没有查询到相关的版本信息");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        iListener.onFailure(message);
                    }
                });
    }



    private void saveVersionInfo(String downloadUrl, String versionCode) {
        // Preferences are written through the application context rather than mContext. The stored
        // URL is HOST_DOWN joined with the relative path from the reply.
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_url", Urls.HOST_DOWN + downloadUrl);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_versioncode", versionCode);
    }
}
