package com.jallatec.hdxw.widgets.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.jallatec.hdxw.R;

import java.util.List;

/**
 * A spinner shown as its selected text with a down arrow; a tap drops down the other items, and
 * picking one makes it the text.
 */
public class NiceSpinner extends AppCompatTextView {

    private NiceSpinnerBaseAdapter adapter;
    private final ListPopupWindow popup;
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nice_spinner_arrow, 0);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rows leave out the selected item, so rows from it on are one further in the data
                setSelectedIndex(position >= selectedIndex ? position + 1 : position);
                popup.dismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getCount() > 0) {
                    popup.show();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> dataset) {
        adapter = new NiceSpinnerAdapter<>(getContext(), dataset);
        popup.setAdapter(adapter);
        setSelectedIndex(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter.notifyItemSelected(index);
        setText(String.valueOf(adapter.getItemInDataset(index)));
        adapter.notifyDataSetChanged();
    }
}
