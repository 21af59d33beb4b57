/*
 * Builds one tappable entry for each third-party login that Global says to show, and starts
 * binding the current account to the one tapped. initView fills ll_bind_way in a fixed order
 * (Google, Facebook, Twitter, LINE, HMS, OPPO), and each entry carries its ThirdChannel as the
 * view tag. onClick uses that tag to tell a bind tap from the later and close views. The bind
 * itself goes to UserManager with the channel's integer value; this dialog only shows the spinner.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.manager.UserManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * Offers to bind the logged-in (tourist) account to one of the third-party ways the init answer
 * enables. A way logs in there and UserManager binds it on the server (THIRD_BIND); every bind
 * result closes the SDK dialogs. "key_not_show" is the server's bind flag: an account that is
 * already bound gets no prompt.
 */
public class BindDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton laterButton;
    /**
     * Non-zero when no prompt is needed. parseParams sets it before initView reads it.
     */
    public int bound;

    public BindDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_x_bind;
    }

    @Override
    public void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        // A missing flag defaults to 0, so the prompt shows unless the caller passes the flag.
        bound = getParam("key_not_show", 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the bind entries carry a tag, so a ThirdChannel tag marks a bind tap; the later and
        // close views fall through to the second branch.
        Object tag = view.getTag();
        if (tag instanceof ThirdChannel) {
            showLoading();
            UserManager.bindAccount(mActivity, ((ThirdChannel) tag).getValueInt());
        } else if (view == laterButton || view == closeLayout) {
            DialogNavigator.closeAll(mActivity);
        }
    }

    @Override
    public void initView() {
        // This layout is not filled through initTipsView, so the close and later views get their
        // click listeners here.
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        laterButton = findView(R.id.btn_cancel);
        laterButton.setOnClickListener(this);
        LinearLayout wayLayout = findView(R.id.ll_bind_way);
        Global global = Global.getInstance();
        if (global.isShowGp()) {
            addBindWay(wayLayout, ThirdChannel.GOOGLE, R.drawable.hg_sdk_icon_google, R.string.hg_str_google);
        }
        if (global.isShowFb()) {
            addBindWay(wayLayout, ThirdChannel.FB, R.drawable.hg_sdk_icon_facebook, R.string.hg_str_facebook);
        }
        if (global.isShowTwitter()) {
            addBindWay(wayLayout, ThirdChannel.TWITTER, R.drawable.hg_sdk_icon_twitter, R.string.hg_str_twitter);
        }
        if (global.isShowLine()) {
            addBindWay(wayLayout, ThirdChannel.LINE, R.drawable.hg_sdk_icon_line, R.string.hg_str_line);
        }
        if (global.isShowHmsLogin()) {
            addBindWay(wayLayout, ThirdChannel.HMS_LOGIN, R.drawable.hg_sdk_icon_login_hms, R.string.hg_str_hms);
        }
        if (global.isShowOPPOLogin()) {
            addBindWay(wayLayout, ThirdChannel.OPPO_LOGIN, R.drawable.hg_sdk_icon_login_oppo, R.string.hg_str_oppo);
        }
        // With the flag set, the entries are still built and the dialog opens; the posted closeAll
        // then removes it right after.
        if (bound != 0) {
            // Posted: a dialog cannot be dismissed while it is still being shown.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogNavigator.closeAll(mActivity);
                }
            });
        }
    }

    public final void addBindWay(LinearLayout wayLayout, ThirdChannel channel, int iconId, int labelId) {
        TextView textView = new TextView(mActivity);
        // Width 0 with weight 1 splits the row evenly among the shown entries; for example, three
        // entries get a third of the width each.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        Drawable drawable = mActivity.getResources().getDrawable(iconId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are set
        // to its minimum size; the icon goes in the top slot, above the label.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(getString(labelId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // onClick reads the channel from the tag.
        textView.setTag(channel);
        textView.setOnClickListener(this);
        wayLayout.addView(textView);
    }

    @Override
    public void initLayout() {
        // The base first stretches the window over the screen; layout_root is then centred in it,
        // getDialogWidth() wide and as high as its content.
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
