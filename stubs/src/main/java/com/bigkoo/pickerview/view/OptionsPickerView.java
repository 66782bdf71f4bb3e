// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves
// here; written from this app's calls only.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** Picks one option of a list; items show getPickerViewText() when they are IPickerViewData, else toString(). */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private List<T> items;

    public OptionsPickerView(Context context, int cancelColor, int submitColor, OnOptionsSelectListener listener) {
        super(context, "", "取消", "确定", cancelColor, submitColor);
        this.listener = listener;
        wheel = addWheel(0, 0, 0, "");
        wheel.setMinimumWidth(dp(200));
    }

    /** The list is read again at each show, so changes made to it later are shown. */
    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    public void show() {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setValue(Math.min(wheel.getValue(), texts.length - 1));
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        super.show();
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null && items != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
