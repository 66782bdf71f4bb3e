/*
 * Shows a dialog from a layout resource and routes its cancel, agreement and submit taps. onCreate
 * inflates the chosen layout, then wires three views by id. Cancel and submit forward to
 * caller-set listeners, which are the only way the dialog reacts to them. The agreement link opens
 * AgreementActivity with a Type extra of 0. Listener setters return the dialog so they can be
 * chained before show().
 */
package com.jallatec.hdxw.widgets.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.mvp.login.AgreementActivity;

public class CustomDialog extends Dialog {
    /**
     * Default layout; the four-argument constructor replaces it, and any replacement must contain
     * img_cancel, to_agreement2 and btn_submit or onCreate fails on a null view.
     */
    private int layout = R.layout.dialog_style_item;
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(Context context, int themeResId,boolean cancelable) {
        super(context, themeResId);
        setCancelable(cancelable);
    }

    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Set only by the four-argument constructor; the agreement click handles it being null.
     */
    private Context context;

    public CustomDialog(Context context, int themeResId, int layout,boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        this.context = context;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout);

        TextView img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(v -> {
            // Tapping cancel does not dismiss the dialog itself; the listener must call dismiss if
            // that is wanted.
            if(onClickCancelListener != null){
                onClickCancelListener.onCancelClick(CustomDialog.this);
            }
        });

        TextView to_agreement2 = findViewById(R.id.to_agreement2);
        to_agreement2.setOnClickListener(v -> {
            // Only one constructor stores the context; fall back to the dialog's own
            Context ctx = context != null ? context : getContext();
            Intent intent = new Intent(ctx, AgreementActivity.class);
            intent.putExtra("Type",0);
            ctx.startActivity(intent);
        });


        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if(onClickSubmitListener != null){
                onClickSubmitListener.onSubmitClick(CustomDialog.this);
            }
        });

    }

    public OnClickCancelListener onClickCancelListener;
    /**
     * Setting this after the dialog is shown still works, because the click lambda reads the field
     * at tap time.
     */
    public CustomDialog setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }
    public interface OnClickCancelListener{
        void onCancelClick(CustomDialog dialog);
    }


    public OnClickSubmitListener onClickSubmitListener;
    public CustomDialog setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog dialog);
    }

}
