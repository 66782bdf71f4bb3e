// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves
// here; written from this app's calls only.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the index of the option the user confirmed in an OptionsPickerView (one column: options2 and options3 are 0). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
