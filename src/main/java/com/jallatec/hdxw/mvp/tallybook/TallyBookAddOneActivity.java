/*
 * A form for adding one bill. The user picks income or expenditure, types a description and an
 * amount, and confirm asks the add presenter to submit. The presenter reads the form through
 * getType, getDesc and getSum. The result comes back as addSuccess, which shows a fixed toast and
 * closes the screen, or as showErroInfo, which shows the message.
 */
package com.jallatec.hdxw.mvp.tallybook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.mvp.tallybook.presenter.AddOnePresenterImpl;
import com.jallatec.hdxw.mvp.tallybook.presenter.IAddOnePresenter;
import com.jallatec.hdxw.mvp.tallybook.view.IAddOneView;
import com.jallatec.hdxw.utils.EditTextUtils;
import com.jallatec.hdxw.utils.Toa;

public class TallyBookAddOneActivity extends BaseAppCompatActivity implements View.OnClickListener, IAddOneView, RadioGroup.OnCheckedChangeListener {
    private RadioGroup mTypeGroup;
    private RadioButton mIncomBtn;
    private RadioButton mExpenditureBtn;
    private EditText mTypeDesc;
    private EditText mSum;
    private Button mConfirm;

    private IAddOnePresenter mAddOnePresenter;
    // 0 收入，1 支出
    private int type=0;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tally_book_add_one, getString(R.string.tally_book), 1);
        mAddOnePresenter = new AddOnePresenterImpl(this,this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mTypeGroup = findViewById(R.id.rg_type);
        mIncomBtn = findViewById(R.id.rb_income);
        mExpenditureBtn = findViewById(R.id.rb_expenditure);
        mTypeDesc = findViewById(R.id.et_type_desc);
        mSum = findViewById(R.id.et_sum);
        mConfirm = findViewById(R.id.btn_confirm);
        EditTextUtils.setPricePoint(mSum);
        mTypeGroup.setOnCheckedChangeListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                mAddOnePresenter.addOne();
                break;
        }
    }


    @Override
    public String getType() {
        // The type is sent as the text "0" or "1".
        return type+"";
    }

    @Override
    public String getDesc() {
        // The text is returned as typed, and no checks are made here, so empty values reach the
        // presenter.
        return mTypeDesc.getText().toString();
    }

    @Override
    public String getSum() {
        return mSum.getText().toString();
    }

    @Override
    public void addSuccess(String info) {
        // The presenter's message is only tested for being non-blank and must not be null. The
        // toast shows fixed text, and the screen closes either way.
        if(!TextUtils.isEmpty(info.trim())){
            Toa.showShort(getApplicationContext(),"记账成功");
        }
        finish();
    }

    @Override
    public void showErroInfo(String info) {
        if(!TextUtils.isEmpty(info.trim())){
            Toa.showShort(this,info);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave type unchanged.
        switch (checkedId){
            case R.id.rb_income:
                type = 0;
                break;
            case R.id.rb_expenditure:
                type = 1;
                break;
        }
    }
}
