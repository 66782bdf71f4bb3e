package com.jallatec.hdxw.mvp.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆：列出本地车辆表中的车辆，点击后以 RESULT_OK 返回车牌号 "certid"
 */
public class SelectCarActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView mCarList;
    /**
     * Kept in the same order as the list rows, so a click position indexes it directly.
     */
    private final List<String> mCertids = new ArrayList<>();

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_car, getString(R.string.select_car), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mCarList = findViewById(R.id.lv_car);
        // Shows tv_empty when the local car table has no rows.
        mCarList.setEmptyView(findViewById(R.id.tv_empty));
        mCarList.setOnItemClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        for (CarListEntity car : CarOwnerInfoController.queryAll()) {
            mCertids.add(car.getCertid());
        }
        mCarList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mCertids));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller reads the plate from extra "certid". Leaving by back returns RESULT_CANCELED
        // with no data.
        setResult(RESULT_OK, new Intent().putExtra("certid", mCertids.get(position)));
        finish();
    }
}
