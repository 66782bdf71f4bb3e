package com.jallatec.hdxw.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * EditText helpers.
 */
public class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * Restricts the field to an amount of money: digits with at most 2 decimals. A leading "."
     * becomes "0." and a leading zero before another digit is dropped ("05" becomes "5").
     */
    public static void setPricePoint(final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit below triggers this method again, which then finds nothing more to fix.
                String text = s.toString();
                // Return, because text no longer matches s after the insert; the re-entered call
                // checks the new text.
                if (text.startsWith(".")) {
                    s.insert(0, "0");
                    return;
                }
                // "0." is kept so amounts below 1 stay possible; "007" loses one zero per pass
                // until "7" is left.
                if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
                    s.delete(0, 1);
                    return;
                }
                int dot = text.indexOf('.');
                // Keeps two decimals: in "3.14159" the dot is at 1, so everything from index 4 is
                // deleted, leaving "3.14".
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, text.length());
                }
            }
        });
    }
}
