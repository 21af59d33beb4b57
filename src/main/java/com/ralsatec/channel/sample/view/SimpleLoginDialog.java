/*
 * Shows a login dialog whose layout and views are looked up by name through ResourceUtils, and
 * fills it with the account and password last saved in SharedPreferences. The view is built in
 * onCreate, so the fields exist only once the dialog is shown; until then getUserName and getPwd
 * return empty strings. Each button calls the matching listener stored by the setters, if one is
 * set, and then dismisses. The success button first rejects an empty account, and on success saves
 * both fields so the next dialog opens with them.
 */
package com.ralsatec.channel.sample.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.utils.ResourceUtils;

/**
 * 登录弹窗
 */
public class SimpleLoginDialog extends Dialog {
    private EditText accountField;
    private EditText passwordField;
    /**
     * Used after construction for resource lookups, display density and SharedPreferences access.
     */
    private final Context context;

    private View.OnClickListener successListener;
    private View.OnClickListener failListener;
    private View.OnClickListener cancelListener;

    public SimpleLoginDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Must run before setContentView, which only happens later in onCreate; the platform
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    //将 dp 转成 px
    private int dpToPx(float dp) {
        // Non-positive values are returned unscaled, so negative size constants such as
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through; for example, -1 stays -1.
        if (dp <= 0) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 px.
        return (int) (dp * density + 0.5F);
    }

    private LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(dpToPx(width), dpToPx(height));
    }

    private String getSavedUserName() {
        // Mode 0 is private access. The file name and keys must match those used in saveUserName
        // and the password pair, or the saved values will not be found.
        SharedPreferences pref = context.getSharedPreferences("simple_sdk", 0);
        return pref.getString("simple_last_user", "");
    }

    private void saveUserName(String userName) {
        SharedPreferences pref = context.getSharedPreferences("simple_sdk", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("simple_last_user", userName);
        // commit writes synchronously on the calling thread, here the UI thread, and its boolean
        // result is not checked.
        editor.commit();
    }

    private String getSavedPassword() {
        SharedPreferences pref = context.getSharedPreferences("simple_sdk", 0);
        return pref.getString("simple_last_user_pwd", "");
    }

    private void savePassword(String password) {
        SharedPreferences pref = context.getSharedPreferences("simple_sdk", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("simple_last_user_pwd", password);
        editor.commit();
    }

    private void initView() {
        setContentView(ResourceUtils.getLayoutId(context, "hu_dialog_sample_login"));
        TextView tvVersion = findViewById(ResourceUtils.getViewId(context, "tv_hu_dialog_sample_login_version"));
        tvVersion.setText("V" + RalsaTec.getInstance().getRalsaTecVersionName());
        accountField = findViewById(ResourceUtils.getViewId(context, "et_hu_dialog_sample_login_account"));
        accountField.setText(getSavedUserName());
        passwordField = findViewById(ResourceUtils.getViewId(context, "et_hu_dialog_sample_login_pwd"));
        passwordField.setText(getSavedPassword());
        Button failBtn = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_login_fail"));
        failBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failListener != null) {
                    failListener.onClick(v);
                }
                dismiss();
            }
        });
        Button sucBtn = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_login_suc"));
        sucBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = getUserName();
                // getUserName trims the text, so an all-blank entry counts as empty; the dialog
                // stays open and no listener runs.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener runs before the values are saved and before dismiss, while the
                // fields still hold what was typed.
                if (successListener != null) {
                    successListener.onClick(v);
                }
                saveUserName(userName);
                savePassword(getPwd());
                dismiss();
            }
        });
        Button btnCancelNotify = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_login_cancel_yes_notify"));
        btnCancelNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        Button btnCancelQuiet = findViewById(ResourceUtils.getViewId(context, "hu_dialog_sample_login_cancel_no_notify"));
        btnCancelQuiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling any listener.
                dismiss();
            }
        });
    }

    public String getPwd() {
        if (passwordField != null) {
            // Trimming here means both the saved values and what listeners read carry no
            // surrounding spaces.
            return passwordField.getText().toString().trim();
        }
        return "";
    }

    public String getUserName() {
        if (accountField != null) {
            return accountField.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * This overloads Dialog's own cancel-listener setter with a click listener. It is invoked only
     * by the notifying cancel button, not when the dialog is cancelled any other way.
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
