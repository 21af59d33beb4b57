/*
 * Shows a payment dialog that displays the order text passed to the constructor and lets the user
 * end it through one of several controls. The layout is built from named resources in onCreate.
 * Each control calls the success, failure or cancel listener stored by the setters, if one is set,
 * and then dismisses. The close icon and the notifying cancel button both report cancel, while the
 * quiet cancel button only dismisses.
 */
package com.ralsatec.channel.sample.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.utils.ResourceUtils;

/**
 * 支付弹出框
 */
public class SimplePayDialog extends Dialog {
    private final Context context;
    private final String orderInfo;

    private View.OnClickListener successListener;
    private View.OnClickListener failListener;
    private View.OnClickListener cancelListener;

    public SimplePayDialog(Context context, String orderInfo) {
        super(context);
        // Must come before setContentView in onCreate; window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.context = context;
        this.orderInfo = orderInfo;
        // Touches outside do not dismiss the dialog. A back-key cancel still goes through Dialog
        // itself and reaches none of the listeners stored here.
        setCanceledOnTouchOutside(false);
    }

    //将 dp 转成 px
    private int dpToPx(float dp) {
        // Non-positive sizes such as MATCH_PARENT (-1) are returned unscaled. Positive values are
        // rounded, for example 3 dp at density 1.5 gives 5 px.
        if (dp <= 0) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    private LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(dpToPx(width), dpToPx(height));
    }

    private void initView() {
        setContentView(ResourceUtils.getLayoutId(context, "hu_dialog_sample_pay"));
        ImageView closeIV = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_close"));
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon reports cancel exactly like the notifying cancel button.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        TextView orderInfoTV = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_pay_order_info"));
        orderInfoTV.setText(orderInfo);
        Button failBtn = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_pay_fail"));
        failBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failListener != null) {
                    failListener.onClick(v);
                }
                dismiss();
            }
        });
        Button sucBtn = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_pay_suc"));
        sucBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it executes while the dialog is still
                // showing.
                if (successListener != null) {
                    successListener.onClick(v);
                }
                dismiss();
            }
        });
        Button btnCancelNotify = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_pay_cancel_yes_notify"));
        btnCancelNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        Button btnCancelQuiet = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_pay_cancel_no_notify"));
        btnCancelQuiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without notifying any listener.
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Overloads Dialog's cancel-listener setter with a click listener that only the close icon and
     * the notifying cancel button invoke.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnFailListener(View.OnClickListener listener) {
        failListener = listener;
    }

    public void setOnSuccessListener(View.OnClickListener listener) {
        successListener = listener;
    }

}
