/*
 * Turns a latitude and longitude into an address string from the server and returns it through the
 * login contract's IListener. The request posts both coordinates with an empty progress-dialog
 * message. A true "success" hands the "data" field to getCodeSuccess. A false one, a parse problem
 * or a request error each end in getCodeFailure and are logged.
 */
package com.jallatec.hdxw.mvp.homepage.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.mvp.login.contract.IContract;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:根据传递的经纬度,获取地址信息
 */
public class getAddressModelImpl implements IContract.IAddress {
    private Context mContext;
    public getAddressModelImpl(Context context){
        this.mContext=context;
    }
    private Handler handler =new Handler(Looper.getMainLooper());

    @Override
    public void getAddress(double lat, double lon, final IContract.IListener listener) {
        // Longitude goes in as marsLon and latitude as marsLat, the reverse of this method's
        // argument order.
        OkGo.<String>post(Urls.GET_AddressByLonLatApp)
                .params("marsLon",lon)
                .params("marsLat",lat)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext,"") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("获取地址信息"+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("success")){
                                // A missing "data" turns a successful reply into a parse-error
                                // failure.
                                String data = jsonObject.getString("data");
                                listener.getCodeSuccess(data);
                            }else {
                                // If "message" is missing, getString throws and the caller gets
                                // the parse-error text instead.
                                String errorMsg = jsonObject.getString("message");
                                listener.getCodeFailure(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.e("地址信息解析异常："+e.getMessage());
                            listener.getCodeFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errInfo) {
                        Logger.e("地址信息请求失败："+errInfo);
                        listener.getCodeFailure(errInfo);
                    }
                });

    }
}
