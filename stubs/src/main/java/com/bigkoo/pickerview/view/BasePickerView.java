// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves
// here; written from this app's calls only.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog with a bar (cancel, title, submit) over rows of up to three wheels (NumberPickers). Submit hands the
 * wheels' values to {@link #onSubmit} and closes the dialog; cancel just closes it.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    protected final LinearLayout wheels;

    BasePickerView(Context context, String title, String cancel, String submit, int cancelColor, int submitColor) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(text(cancel, cancelColor, v -> dismiss()));
        TextView titleView = text(title, Color.BLACK, null);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text(submit, submitColor, v -> {
            onSubmit(v);
            dismiss();
        }));
        container.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.VERTICAL);
        container.addView(wheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private TextView text(String s, int color, View.OnClickListener click) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int p = dp(12);
        t.setPadding(p, p, p, p);
        if (click != null) {
            t.setOnClickListener(click);
        }
        return t;
    }

    /** Adds a wheel from min to max showing value, followed by its unit (may be empty). */
    protected NumberPicker addWheel(int min, int max, int value, String unit) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        LinearLayout row = (LinearLayout) wheels.getChildAt(wheels.getChildCount() - 1);
        if (row == null || row.getChildCount() >= 6) {
            // three wheels with their units to a row, so that six fit a narrow screen
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            wheels.addView(row);
        }
        row.addView(wheel);
        TextView u = text(unit, Color.DKGRAY, null);
        u.setPadding(dp(4), 0, dp(8), 0);
        row.addView(u);
        return wheel;
    }

    protected int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected abstract void onSubmit(View v);

    public Dialog getDialog() {
        return dialog;
    }

    /** The white panel (bar and wheels); its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
