/*
 * Shows a ledger list that mixes date header rows and bill rows from one list of SectionData
 * entries. getDataViewType asks isSectionHeader about each entry and onCreateNormalViewHolder
 * inflates the matching layout, so view type and holder class agree. Header holders read
 * getHeader, bill holders read getT as a BillInfo, and neither reacts to taps.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.entities.BillInfo;
import com.jallatec.hdxw.entities.SectionData;
import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 记账本列表：日期标题行和账单行
 */
public class BillListAdapter extends BaseListAdapter {

    /**
     * View type ids returned by getDataViewType and tested in onCreateNormalViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BILL = 1;

    private Context mContext;
    private List<SectionData> mData;

    public BillListAdapter(Context context, List<SectionData> data) {
        mContext = context;
        mData = data;
    }

    @Override
    protected int getDataViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_BILL;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // The entry's own flag decides the row kind, so headers may sit at any position.
        return mData.get(position).isHeader();
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_bill_header, parent, false));
        }
        return new BillViewHolder(inflater.inflate(R.layout.item_bill, parent, false));
    }

    class HeaderViewHolder extends BaseViewHolder {
        private final TextView mDate;

        HeaderViewHolder(View view) {
            super(view);
            mDate = view.findViewById(R.id.tv_date);
        }

        @Override
        public void onBindViewHolder(int position) {
            mDate.setText(mData.get(position).getHeader());
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }

    class BillViewHolder extends BaseViewHolder {
        private final TextView mType;
        private final TextView mDesc;
        private final TextView mTime;
        private final TextView mAmount;

        BillViewHolder(View view) {
            super(view);
            mType = view.findViewById(R.id.tv_bill_type);
            mDesc = view.findViewById(R.id.tv_bill_desc);
            mTime = view.findViewById(R.id.tv_bill_time);
            mAmount = view.findViewById(R.id.tv_bill_amount);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Non-header entries must carry a BillInfo, or this cast fails.
            BillInfo bill = (BillInfo) mData.get(position).getT();
            // Only billtype "0" counts as income; any other value, null included, is shown as an
            // expense.
            boolean income = "0".equals(bill.getBilltype());
            mType.setText(income ? "收入" : "支出");
            mDesc.setText(bill.getBilldesc());
            String time = bill.getAddTime();
            // Drops the first 11 characters, such as a date and the space after it, leaving the
            // time; values of 11 characters or fewer, and null, are shown unchanged.
            mTime.setText(time != null && time.length() > 11 ? time.substring(11) : time);
            // The sign follows the type: income with amount 20 shows "+20", and an expense of 20
            // shows "-20".
            mAmount.setText((income ? "+" : "-") + bill.getAmount());
            mAmount.setTextColor(ContextCompat.getColor(mContext, income ? R.color.bill_income : R.color.bill_expenditure));
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
