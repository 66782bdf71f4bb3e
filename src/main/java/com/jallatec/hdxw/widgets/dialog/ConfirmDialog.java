/*
 * Shows a confirmation dialog whose layout, title and cancel-view visibility are fixed at
 * construction and applied in onCreate. Taps on the cancel view and the submit button are
 * forwarded to optional caller-set listeners. The dialog does nothing else on these taps, so
 * dismissal is up to the listeners. Setters return the dialog for chaining before show().
 */
package com.jallatec.hdxw.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.hdxw.R;

public class ConfirmDialog extends Dialog {
    /**
     * Replacement layouts must contain img_cancel and btn_submit, and titles_tv when a title is
     * given, or onCreate throws on a null view.
     */
    private int layout = R.layout.dialog_style_item12;
    private String title;
    /**
     * Defaults to true, so only the six-argument constructor can hide the cancel view.
     */
    private boolean iShowCancel = true;
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setCancelable(cancelable);
    }

    protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ConfirmDialog(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
    }

    public ConfirmDialog(Context context, int themeResId, int layout, boolean cancelable,String title) {
        super(context, themeResId);
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
    }

    public ConfirmDialog(Context context, int themeResId, int layout, boolean cancelable,String title,boolean iShowCancel) {
        super(context, themeResId);
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
        this.iShowCancel = iShowCancel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout);

        TextView img_cancel = findViewById(R.id.img_cancel);

        // A null or empty title keeps whatever text titles_tv has in the layout.
        if(!TextUtils.isEmpty(title)){
            TextView titles_tv = findViewById(R.id.titles_tv);
            titles_tv.setText(title);
        }
        // Both branches set visibility explicitly, so the layout's own visibility for img_cancel
        // is always overridden.
        if(!iShowCancel){
            img_cancel.setVisibility(View.GONE);
        }else {
            img_cancel.setVisibility(View.VISIBLE);
        }

        // A hidden cancel view still gets its listener but cannot be tapped while GONE.
        img_cancel.setOnClickListener(v -> {
            if(onClickCancelListener != null){
                onClickCancelListener.onCancelClick(ConfirmDialog.this);
            }
        });


        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if(onClickSubmitListener != null){
                onClickSubmitListener.onSubmitClick(ConfirmDialog.this);
            }
        });

    }

    public interface OnClickCancelListener{
        void onCancelClick(ConfirmDialog dialog);
    }
    public OnClickCancelListener onClickCancelListener;
    public ConfirmDialog setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }


    public interface OnClickSubmitListener{
        void onSubmitClick(ConfirmDialog dialog);
    }
    /**
     * Read when the button is tapped, so a listener set after show() still takes effect.
     */
    public OnClickSubmitListener onClickSubmitListener;
    public ConfirmDialog setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }

}
