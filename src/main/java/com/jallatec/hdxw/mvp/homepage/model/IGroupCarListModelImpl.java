/*
 * Fetches the car list for one group, caps it, rewrites the local car-owner table from it, and
 * then hands the list to the listener on the main thread. The request sends the stored account and
 * system id along with the group parameter. A reply whose "success" is true is parsed into at most
 * 1000 entries, which go to a single shared writer thread. That thread clears the table, starts a
 * worker that saves the entries, and waits on a latch until the worker finishes, so writes from
 * overlapping requests never interleave. Empty, unsuccessful or unparsable replies and network
 * errors reach onFailure instead.
 */
package com.jallatec.hdxw.mvp.homepage.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.homepage.contract.IGroupCarListContract;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 车辆列表数据
 */

public class IGroupCarListModelImpl implements IGroupCarListContract.IModel {
    /**
     * Static and single-threaded, so every instance shares it and queued table rewrites run
     * strictly one after another.
     */
    private static final ExecutorService DB_WRITER = Executors.newSingleThreadExecutor();
    private Context mContext;

    public IGroupCarListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String para, final IGroupCarListContract.IListener iListener) {
        // Both values fall back to an empty string when never saved, and are still sent as request
        // parameters.
        String idSys = PrefsUtil.getInstance(CustomApplication.gContext).getString("system_id", "");
        String account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account", "");

        OkGo.<String>get(Urls.GET_CAR_LIST)
                .params("user", account)
                .params("groupid", para)
                .params("sysId", idSys)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext) {


                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("lyt", "车辆列表：" + s);
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                if (jsonObject.getBoolean("success")) {
                                    List<CarListEntity> carListEntities = new ArrayList<>();
                                    // getJSONObject throws if "data" is absent, which is reported
                                    // as a parse error rather than as an empty list.
                                    final JSONObject object = jsonObject.getJSONObject("data");
                                    // A null or missing "carList" leaves the list empty, yet the
                                    // table is still rewritten and onSuccess is still called with
                                    // no cars.
                                    if (!object.isNull("carList")) {

                                        JSONArray jsonArray = object.getJSONArray("carList");
                                        //解析车辆信息列表
                                        List<CarListEntity> lst = JSON.parseArray(jsonArray.toString(), CarListEntity.class);
                                        //最多保留前1000条
                                        if (lst.size() < 1000) {
                                            // Example: 999 parsed cars are all kept, while 1500
                                            // keep only indexes 0 to 999.
                                            carListEntities.addAll(lst);
                                        } else {
                                            for (int i = 0; i < 1000; i++) {
                                                carListEntities.add(lst.get(i));
                                            }
                                        }
                                    }
                                    // The table is written off the UI thread, one list after another; each
                                    // list is handed on, on the UI thread, once it is written.
                                    DB_WRITER.execute(() -> {
                                        try {
                                            // The count is one and the worker releases it when it
                                            // finishes, so the await below blocks this writer task
                                            // until the save is done.
                                            CountDownLatch countDownLatch = new CountDownLatch(1);
                                            CarOwnerInfoLatch carOwnerInfoLatch = new CarOwnerInfoLatch(countDownLatch, carListEntities);
                                            //清空车主信息表
                                            CarOwnerInfoController.clearTable();
                                            Thread carOwnerInfo = new Thread(carOwnerInfoLatch);
                                            carOwnerInfo.start();
                                            // Because the writer thread waits here, the next
                                            // queued list cannot start clearing the table while
                                            // this one is still being saved.
                                            countDownLatch.await();
                                        } catch (InterruptedException e) {

                                        }

                                        // Also reached when the wait is interrupted, so the
                                        // listener receives the list either way.
                                        new Handler(Looper.getMainLooper()).post(() -> iListener.onSuccess(carListEntities));
                                    });
                                } else {
                                    String errStr = jsonObject.getString("message");
                                    iListener.onFailure(errStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                iListener.onFailure("数据解析错误");
                            }
                        } else {
                            iListener.onFailure("服务器出错");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errInfo) {
                        iListener.onFailure(errInfo);
                    }
                });
    }


    /**
     * des:执行一个耗时较大的操作 保存车主信息
     */
    class CarOwnerInfoLatch implements Runnable {
        private CountDownLatch countDownLatch;
        private List<CarListEntity> mList;

        public CarOwnerInfoLatch(CountDownLatch countDownLatch, List<CarListEntity> list) {
            this.countDownLatch = countDownLatch;
            mList = list;
        }

        @Override
        public void run() {
            try {
                saveCarOwnerInfo(mList);
            } finally {
                // Counting down in finally releases the waiting writer thread even if saving
                // throws, so the queue cannot stay blocked.
                countDownLatch.countDown();
            }

        }
    }

    /**
     * des:  保存车主信息
     *
     */
    private void saveCarOwnerInfo(List<CarListEntity> carListEntities) {
        //清空车主信息表
        CarOwnerInfoController.clearTable();
        //保存车主信息到数据库
        CarOwnerInfoController.addOrUpdate(carListEntities);

    }
}
