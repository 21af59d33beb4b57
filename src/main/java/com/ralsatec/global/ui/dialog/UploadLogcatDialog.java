/*
 * Asks the player whether to upload the collected log entries, reusing the public tips layout with
 * an upload title, a grey tip and a centered question. Confirm reads LogcatManager's entries,
 * wraps them in one JSON object, passes it to FullBuryUtil.buryPoints, then shows a success toast
 * and dismisses the top dialog. Cancel and close only dismiss the top dialog.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.bean.LogEntry;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.oversea.LogcatManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.FullBuryUtil;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadLogcatDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton cancelButton;
    public FancyButton confirmButton;

    public UploadLogcatDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            // Cancel and close act the same way. They remove only the top dialog through
            // DialogNavigator, leaving any dialogs underneath open.
            if (view == cancelButton) {
                DialogNavigator.dismissTop(mActivity);
            } else if (view == closeLayout) {
                DialogNavigator.dismissTop(mActivity);
            } else if (view == confirmButton) {
                //获取收集到的日志
                List<LogEntry> logEntries = LogcatManager.getInstance(mActivity).getLogs();
                //构建拼装成json
                JSONObject jsonObject = new JSONObject();
                // The payload has the shape
                // {"action":"log","name":"global_log","data":[{"timestamp","tag","message","level"},...]},
                // with one object per entry in the order getLogs returns them. An empty log list
                // still sends an empty data array.
                jsonObject.put("action", "log");
                jsonObject.put("name", "global_log");
                JSONArray jsonArray = new JSONArray();
                for (LogEntry logEntry : logEntries) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", logEntry.getTimestamp());
                    obj.put("tag", logEntry.getTag());
                    obj.put("message", logEntry.getMessage());
                    obj.put("level", logEntry.getLevel());
                    jsonArray.put(obj);
                }
                jsonObject.put("data", jsonArray);
                //写日志上报
                FullBuryUtil.buryPoints(mActivity,jsonObject);
                // The toast follows buryPoints directly and does not depend on any value it
                // returns.
                CommonUtils.showToast(mActivity, getString(R.string.hg_sdk_upload_issues_upload_success), Toast.LENGTH_SHORT);
                DialogNavigator.dismissTop(mActivity);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {

        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_sdk_upload_issues_title));
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        TextView tipsText = findView(R.id.txt_content_gravity_left_default);
        tipsText.setTextColor(Color.parseColor("#666666"));
        tipsText.setText(getString(R.string.hg_sdk_upload_issues_tips));
        TextView questionText = findView(R.id.txt_content_gravity_center);
        // The centered text view is made visible and given 20 dp of top padding so the question
        // sits below the grey tip.
        questionText.setVisibility(View.VISIBLE);
        questionText.setPadding(0,dp2px(20),0,0);
        questionText.setText(getString(R.string.hg_sdk_upload_issues_whether_upload_tips));
        cancelButton = findView(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(getString(R.string.hg_str_protocol_refuse));
        confirmButton = findView(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(getString(R.string.hg_sdk_upload_issues_upload_btn));
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The root is given 1.077 times the dialog height to fit the extra question line. For
        // example, a height of 500 gives 538.5, which the int cast truncates to 538.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), (int) ( getDialogHeight() * 1.077 ));
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
