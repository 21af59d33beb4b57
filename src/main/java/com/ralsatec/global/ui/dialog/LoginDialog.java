/*
 * Builds and runs the SDK's login dialog. It lays out a row of login-way buttons chosen from
 * Global feature flags and saved preferences, and sends each tap to a third-party, account or
 * tourist login. ThirdController reports back through onLoginSucceed, onLoginFailed or
 * onLoginCancel. Third-party results are posted to the THIRD_LOGIN endpoint through ApiClient
 * before handleLoginResult stores the user and picks the next dialog or closes the stack. The
 * fields loginPending and dismissRunnable work together to hide the loading indicator a second
 * after the activity resumes. lastLoginClickTime throttles every login start to one per 3.5
 * seconds.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.LoginWayItem;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.constants.PrefKeys;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.service.LoginService;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录弹窗
 *
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {

    /**
     * Labels are resolved once at construction; onClick picks a login path by comparing a tapped
     * item's label text against these strings, so two ways sharing the same text would both go to
     * the first matching branch.
     */
    public final String googleLabel = getString(R.string.hg_str_google);
    public final String facebookLabel = getString(R.string.hg_str_facebook);
    public final String twitterLabel = getString(R.string.hg_str_twitter);
    public final String lineLabel = getString(R.string.hg_str_line);
    public final String hmsLabel = getString(R.string.hg_str_hms);
    public final String oppoLabel = getString(R.string.hg_str_oppo);
    public final String accountLabel = getString(R.string.hg_str_account);
    public final String touristLabel = getString(R.string.hg_str_tourist);

    /**
     * Read from the "dialog_back" param in initData with a default of false, and used by initView
     * to show the back button, so initData has to run before initView.
     */
    public boolean backEnabled;
    /**
     * Time in milliseconds of the last accepted login start; starting at 0 lets the first tap pass
     * the 3500 ms throttle.
     */
    public long lastLoginClickTime = 0L;
    /**
     * Set when a login hands off to another screen or flow; onResume consumes it once to schedule
     * dismissRunnable, and every login callback clears it.
     */
    public boolean loginPending = false;

    public LinearLayout backButton;
    public LinearLayout helpButton;
    /**
     * Pending 20 s window-tracking task; null when nothing is scheduled or it was cancelled.
     */
    public Runnable autoTrackRunnable;
    /**
     * Replaced on every buildLoginWays call; initView reads its size to decide whether the scroll
     * indicator is shown.
     */
    public List<LoginWayItem> loginWays;

    /**
     * The window-show analytics event is sent as soon as the dialog object is created, before any
     * view exists.
     */
    public LoginDialog(Activity activity) {
        super(activity);
        DataAnalyzeUtils.showLoginWindow(mActivity);
    }

    /**
     * 初始化数据
     *
     */
    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        DataAnalyzeUtils.track(mActivity, "g_l_view_init_data");
        // Falls back to false when the caller did not pass "dialog_back".
        backEnabled = getParam("dialog_back", false);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        DataAnalyzeUtils.track(mActivity, "g_l_view_init_view");
        TextView txtUserAgreement = findView(R.id.txt_user_agreement);
        StringUtils.setUserAgreement(mActivity, txtUserAgreement);
        backButton = findView(R.id.img_back);
        backButton.setOnClickListener(LoginDialog.this);
        // Only ever made visible here; when disabled the button keeps whatever visibility the
        // layout gives it.
        if (backEnabled) {
            backButton.setVisibility(View.VISIBLE);
        }
        helpButton = findView(R.id.img_help);
        helpButton.setOnClickListener(LoginDialog.this);
        // 不展示帮助弹窗时，隐藏
        if (!Global.getInstance().isShowHelpDialog()) {
            helpButton.setVisibility(View.GONE);
        }

        // Must run before the size check below, because addLoginWayViews fills loginWays through
        // buildLoginWays.
        LinearLayout mLinearLayout = findViewById(R.id.ll_login_way);
        addLoginWayViews(mLinearLayout);

        ImageView imgLogo = findViewById(R.id.img_logo);
        CommonUtils.setImageLogo(mActivity, imgLogo);

        FrameLayout flScrollBar = findViewById(R.id.fl_scroll_bar);
        // With more than four ways each button gets a fixed quarter width and the row scrolls, so
        // the indicator is shown; INVISIBLE still keeps its space in the layout.
        if (loginWays.size() > 4) {
            flScrollBar.setVisibility(View.VISIBLE);
        } else {
            flScrollBar.setVisibility(View.INVISIBLE);
        }
        ImageView imgScrollImage = findViewById(R.id.img_scroll_bar);
        ImageView backView = findViewById(R.id.backView);
        CustomHorizontalScrollView scrollView = findViewById(R.id.horizontal_scroll_login_way);
        scrollView.setOnScrollListener((scrollX, maxScrollX) -> {
            if (flScrollBar.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) imgScrollImage.getLayoutParams();
                int barMaxWidth = ((FrameLayout.LayoutParams) backView.getLayoutParams()).width;
                int barWidth = barParams.width;
                // Maps scroll progress onto the free track length: track 200, thumb 50, scrollX 75
                // of maxScrollX 300 gives (150 * 75) / 300 = 37 px of start margin. Multiplying
                // before dividing keeps the integer result from truncating to 0.
                int middle = (barMaxWidth - barWidth) * scrollX / maxScrollX;
                barParams.setMarginStart(middle);
                imgScrollImage.setLayoutParams(barParams);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_login;
    }

    @Override
    public void adjustSize() {
        super.adjustSize();
        int width = getDialogWidth();
        // Height is the base dialog height scaled up by 1.077, truncated: a base of 500 gives 538.
        int height = (int) (getDialogHeight() * 1.077);
        // The event name carries the final size, e.g. "g_l_view_w_h_800_538".
        DataAnalyzeUtils.track(mActivity, "g_l_view_w_h_" + width + "_" + height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    /**
     * 回到前台后延迟关闭loading
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void setContentView(View view) {
        // Content and window both fill the screen; the visible dialog size comes from the centered
        // root layout that adjustSize sizes.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // Marks the login dialog as showing in Global; onDestroy resets the mark to false.
        Global.getInstance().noticeLoginDialogShow(true);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        DataAnalyzeUtils.track(mActivity, "g_l_view_end");
        // Window tracking fires only if the dialog stays 20000 ms without a click or onStop, both
        // of which cancel it.
        autoTrackRunnable = () -> trackWindowView();
        mHandler.postDelayed(autoTrackRunnable, 20000);
    }

    private void trackWindowView() {
        DataAnalyzeUtils.trackWindow(mActivity);
    }

    /**
     * Removes the scheduled task and clears the field, so later calls do nothing until onShowing
     * schedules a new one.
     */
    public final void cancelAutoTrack() {
        if (autoTrackRunnable != null) {
            mHandler.removeCallbacks(autoTrackRunnable);
            autoTrackRunnable = null;
        }
    }

    // 返回键不关闭登录弹窗
    @Override
    public void onBackPressed() {
    }

    /**
     * Creates one TextView per login way with the icon above the label, and stores the item as the
     * view tag that onClick dispatches on.
     */
    public final void addLoginWayViews(LinearLayout mLinearLayout) {
        DataAnalyzeUtils.track(mActivity, "g_l_view_createUI");
        List<LoginWayItem> items = buildLoginWays();
        for (LoginWayItem item : items) {
            TextView textView = new TextView(mActivity);
            // 根据显示登录方式数量的不同，动态设置按钮的宽度
            LinearLayout.LayoutParams linlps;
            // The count comes from a fresh buildLoginWays call, which also replaces loginWays and
            // sends the size event again; four or fewer ways share the row equally by weight.
            if (buildLoginWays().size() <= 4) {
                linlps = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            } else {
                // Five or more ways get a fixed width: dialog 800 px and 50 dp = 150 px gives (800
                // - 150) / 4 = 162 px, so four fit and the rest scroll.
                linlps = new LinearLayout.LayoutParams(((getDialogWidth() - dp2px(50f)) / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            textView.setLayoutParams(linlps);

            //设置图标显示
            Drawable drawable = mActivity.getResources().getDrawable(item.getIconResId());
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setCompoundDrawablePadding(12);
            textView.setText(item.getLabel());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(mActivity.getResources().getColor(ResUtils.id(mActivity, R.color.hg_sdk_font_color_17)));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine(true);

            mLinearLayout.addView(textView);
            // 监听事件
            textView.setOnClickListener(this);
            // The tag is what onClick reads to tell login-way buttons from the help and back
            // buttons.
            textView.setTag(item);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any tap, including help and back, cancels the pending window tracking.
        cancelAutoTrack();
        Object tag = v.getTag();
        if (tag instanceof LoginWayItem) {
            LoginWayItem loginWayItem = (LoginWayItem) tag;
            // The second argument is stored in ConstantUtils.sClickedLoginType before the channel
            // login starts; a tap whose label matches none of the branches does nothing.
            if (loginWayItem.getLabel().equals(googleLabel)) {
                startThirdLogin(ThirdChannel.GOOGLE, 2);
            } else if (loginWayItem.getLabel().equals(facebookLabel)) {
                startThirdLogin(ThirdChannel.FB, 1);
            } else if (loginWayItem.getLabel().equals(twitterLabel)) {
                startThirdLogin(ThirdChannel.TWITTER, 4);
            } else if (loginWayItem.getLabel().equals(lineLabel)) {
                startThirdLogin(ThirdChannel.LINE, 3);
            } else if (loginWayItem.getLabel().equals(hmsLabel)) {
                startThirdLogin(ThirdChannel.HMS_LOGIN, 7);
            } else if (loginWayItem.getLabel().equals(oppoLabel)) {
                startThirdLogin(ThirdChannel.OPPO_LOGIN, 8);
            } else if (loginWayItem.getLabel().equals(accountLabel)) {
                startAccountLogin();
            } else if (loginWayItem.getLabel().equals(touristLabel)) {
                startTouristLogin();
            }
        } else if (v == helpButton) {
            // Help opens as an overlay on top of this dialog rather than replacing it.
            DialogNavigator.Params<String, Object> params = createParams();
            params.put("key_overlay", Boolean.TRUE);
            DialogNavigator.showDialog(mActivity, HelpSupportDialog.class, params);
        } else if (v == backButton) {
            // Back is handled only through this button, since onBackPressed is empty.
            DialogNavigator.goBack(mActivity);
        }
    }

    /**
     * 第三方授权登录
     *
     * @param channel   第三方渠道标识
     * @param loginType 登录类型
     */
    public final void startThirdLogin(ThirdChannel channel, int loginType) {
        long currentTime = System.currentTimeMillis();
        // Throttled taps return before any state, loading or analytics change.
        if (isClickTooFrequent(currentTime)) {
            return;
        }
        ConstantUtils.sClickedLoginType = loginType;
        showLoading();
        // Set so that, if the third-party screen returns without a callback, onResume hides the
        // loading after a delay.
        loginPending = true;
        DataAnalyzeUtils.chooseLoginType(mActivity, "1", channel.getTag(), "0");
        // The result comes back through this dialog's OnLoginListener methods.
        ThirdController.loginThird(mActivity, channel, this);
    }

    /**
     * 账号密码登录
     */
    public final void startAccountLogin() {
        long currentTime = System.currentTimeMillis();
        if (isClickTooFrequent(currentTime)) {
            return;
        }
        // Account login shows no loading here; the listener closes every dialog only when the
        // returned "state" is 0, and any other or missing state (-1) leaves this dialog open.
        ConstantUtils.sClickedLoginType = 6;
        DataAnalyzeUtils.chooseLoginType(mActivity, "1", "account", "0");
        loginPending = true;

        SDKManager.accountPasswordLogin(mActivity, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                int state = data.getIntExtra("state", -1);
                if (state == 0) {
                    DialogNavigator.closeAll(mActivity);
                }
            }
        });
    }

    /**
     * 游客登录
     */
    public final void startTouristLogin() {
        long currentTime = System.currentTimeMillis();
        if (isClickTooFrequent(currentTime)) {
            return;
        }
        ConstantUtils.sClickedLoginType = 5;
        // Loading is shown before the cache check because the cached path also waits on a network
        // request.
        showLoading();
        //游客缓存自动登录
        ThirdChannel channel = ThirdChannel.TOURIST;
        // When a cached tourist token exists, the server request replaces the client login and
        // this method returns without setting loginPending; the request's failure path sets it
        // itself.
        if (tryCachedAutoLogin(channel)) {
            return;
        }
        loginPending = true;
        DataAnalyzeUtils.chooseLoginType(mActivity, "1", "tourist", "0");
        ThirdController.loginThird(mActivity, channel, this);
    }

    /**
     * Adds enabled ways in a fixed order (Google, Facebook, Twitter, Line, HMS, OPPO, account) and
     * places tourist at most once. It goes at index 3 if the list holds exactly three items when
     * Line, HMS, OPPO or account is added. Google, Facebook, Twitter and Line give [google,
     * facebook, twitter, tourist, line].
     */
    public final List<LoginWayItem> buildLoginWays() {
        loginWays = new ArrayList<>();

        LoginWayItem touristItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_tourist), touristLabel);
        // 是否显示游客登录
        boolean showTourist;
        if (Global.getInstance().isShowTouristButton()) {
            showTourist = true;
        } else {
            // An unset value reads as -1, so tourist shows unless the stored value is exactly 0.
            int spIsShow = ConfigUtil.readConfigFromSharedPreferences(mActivity, "hgIsShowTourist", -1);
            Log.d("hgsdk", "spIsShow:" + spIsShow);
            showTourist = spIsShow != 0;
        }

        LoginWayItem googleItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_google), googleLabel);
        if (Global.getInstance().isShowGp()) {
            loginWays.add(googleItem);
        }
        LoginWayItem facebookItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_facebook), facebookLabel);
        if (Global.getInstance().isShowFb()) {
            loginWays.add(facebookItem);
        }
        LoginWayItem twitterItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_twitter), twitterLabel);
        if (Global.getInstance().isShowTwitter()) {
            loginWays.add(twitterItem);
        }
        LoginWayItem lineItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_line), lineLabel);
        if (Global.getInstance().isShowLine()) {
            if (loginWays.size() == 3 && Global.getInstance().isShowQk() && showTourist) {
                loginWays.add(touristItem);
            }
            loginWays.add(lineItem);
        }
        LoginWayItem hmsItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_login_hms), hmsLabel);
        if (Global.getInstance().isShowHmsLogin()) {
            if (loginWays.size() == 3 && Global.getInstance().isShowQk() && showTourist) {
                loginWays.add(touristItem);
            }
            loginWays.add(hmsItem);
        }
        LoginWayItem oppoItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_login_oppo), oppoLabel);
        if (Global.getInstance().isShowOPPOLogin()) {
            if (loginWays.size() == 3 && Global.getInstance().isShowQk() && showTourist) {
                loginWays.add(touristItem);
            }
            loginWays.add(oppoItem);
        }
        LoginWayItem accountItem = new LoginWayItem(ResUtils.id(mActivity, R.drawable.hg_sdk_icon_account), accountLabel);
        if (Global.getInstance().isShowAccount()) {
            if (loginWays.size() == 3 && Global.getInstance().isShowQk() && showTourist) {
                loginWays.add(touristItem);
            }
            loginWays.add(accountItem);
        }

        // Appends tourist when three or fewer ways exist: Google and account alone give [google,
        // account, tourist]. After an earlier insert the list has five or more items, so tourist
        // is never added twice.
        if (loginWays.size() <= 3 && Global.getInstance().isShowQk() && showTourist) {
            loginWays.add(touristItem);
        }

        // The event name carries the count, e.g. "g_l_view_l_size_5".
        DataAnalyzeUtils.track(mActivity, "g_l_view_l_size_" + loginWays.size());
        return loginWays;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Global.getInstance().noticeLoginDialogShow(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting so each pending login schedules at most one delayed
        // hide.
        if (loginPending) {
            loginPending = false;
            mHandler.postDelayed(dismissRunnable, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelAutoTrack();
    }

    @Override
    public void onLoginSucceed(final ThirdChannel channel, LoginResult result) {
        DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "1", "success");
        // Clearing the flag and the delayed hide keeps a late dismissRunnable from hiding loading
        // while the server request below is still running.
        loginPending = false;
        mHandler.removeCallbacks(dismissRunnable);
        LoginService.getInstance(mActivity).onLoginSuccess();
        // 游客登录
        if (channel == ThirdChannel.TOURIST) {
            LoginUser loginResult = (LoginUser) result.getExtra("login_result");
            // A code of 1 switches to MoreTouristDialog with the server message and skips
            // handleLoginResult, so no login info is stored for this result.
            if (loginResult.getCode() == 1) {
                hideLoading();
                Activity hostActivity = getActivity();
                DialogNavigator.Params<String, Object> params = createParams();
                params.put("key_overlay", Boolean.TRUE);
                params.put("more_tourist", loginResult.getMsg());
                DialogNavigator.showDialogWithOption(hostActivity, MoreTouristDialog.class, params, true);
                return;
            }
            // 游客登录回调检测
            DataAnalyzeUtils.track(mActivity, "g_l_callcheck");
            final LoginUser loginUser = (LoginUser) result.getExtra("login_result");
            // 保存登录的账号信息
            String suid = loginUser.getSuid();
            // The suid is saved under the game id before handleLoginResult runs.
            ConfigUtil.saveConfigInfo(mActivity, Global.getInstance().getGameId(), suid);
            // The user type is taken from the channel because handleLoginResult compares it with
            // the tourist value to choose the follow-up dialog.
            loginUser.setUserType(channel.getValueInt());

            handleLoginResult(channel, loginUser);
        } else {
            //第三方登录
            final Map<String, Object> extra = result.getExtra();
            // The extra map is copied into JSON; an entry that throws is skipped and the rest are
            // kept.
            JSONObject extraJson = new JSONObject();
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                try {
                    extraJson.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 缓存第三方登录信息
            String type = "hg.account.type." + channel.getValueInt();
            // Keys are "hg.account.type.<valueInt>" plus "openid" and "extra" appended without a
            // separator, the same scheme tryCachedAutoLogin reads.
            ConfigUtil.writeConfig2SharedPreferences(mActivity, type, result.getAccessToken());
            ConfigUtil.writeConfig2SharedPreferences(mActivity, type + "openid", result.getOpenId());
            ConfigUtil.writeConfig2SharedPreferences(mActivity, type + "extra", extraJson.toString());
            // 登录回调检测
            DataAnalyzeUtils.track(mActivity, "g_l_callcheck");

            // Request fields match those sent by tryCachedAutoLogin, so cached and fresh logins
            // hit the server the same way.
            HashMap<String, Object> map = new HashMap<>();
            map.put("userType", channel.getValueInt());
            map.put("cToken", result.getAccessToken());
            map.put("cUid", result.getOpenId());
            map.put("extra", extraJson.toString());
            // createResult hands ApiClient this instance with userType already set.
            final LoginUser loginUser = new LoginUser();
            loginUser.setUserType(channel.getValueInt());
            ApiClient.request(getActivity(), ((ApiConstants.ApiUrls) null).THIRD_LOGIN.getUrl(), map, new DataCallback<LoginUser>() {
                @Override
                public LoginUser createResult() {
                    return loginUser;
                }

                @Override
                public void onSuccess(LoginUser data, boolean isEncryptIv) {
                    // 用第三方登录结果补全信息
                    data.setUsername(result.getUsername());
                    // Fills in the username, the raw LoginResult and the extra JSON as the session
                    // key from the third-party result before the shared handling.
                    data.setLoginResult(result);
                    data.setSessionKey(extraJson.toString());
                    handleLoginResult(channel, data);
                }

                @Override
                public void onFailure(int code, String message) {
                    // Server rejection reports the failure, shows the message and hides loading,
                    // leaving the dialog open for another try.
                    DataAnalyzeUtils.loginCheckCallBack(mActivity, "1", channel.getTag(),
                            "0", "0", message);
                    showToast(message);
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String message) {
        // Failure and cancel both clear the pending state and the delayed hide, then show a toast
        // and hide loading, so the user can pick again.
        DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(),
                "0", "0", message);
        loginPending = false;
        mHandler.removeCallbacks(dismissRunnable);
        showToast(message);
        hideLoading();
    }

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(),
                "0", "0", "cancel");
        loginPending = false;
        mHandler.removeCallbacks(dismissRunnable);
        showToast(getString(R.string.hg_str_login_cancle));
        hideLoading();
    }

    /**
     * 三方SDK登录后，回调服务端，根据返回处理
     *
     * @param channel   第三方渠道
     * @param loginUser 登录信息
     */
    public final void handleLoginResult(ThirdChannel channel, final LoginUser loginUser) {
        //登录回调检测返回
        DataAnalyzeUtils.loginCheckCallBack(mActivity, "1", channel.getTag(), "0",
                "1", "success");
        // 关闭登录loading
        hideLoading();
        // 保存服务端返回的登录信息
        Global.getInstance().setLoginResult(loginUser);
        // The suid is saved per game id before the branch below checks ConfigUtil.getSuid for the
        // same game id.
        ConfigUtil.saveLoginSuid(mActivity, Global.getInstance().getGameId(), loginUser.getSuid());

        // 保存用户登录信息
        ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.USER_TYPE, loginUser.getUserType());
        // User type and suid are also stored under the PrefKeys entries.
        ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.SUID, loginUser.getSuid());

        // 游客登录且未标记绑定时弹出绑定框
        String gsSpName = PrefKeys.TOURIST_BOUND;
        // Null when the bound mark was never written.
        String tbMark = ConfigUtil.readConfigFromSharedPreferences(mActivity, gsSpName);

        // An unset or "0" bound mark counts as not bound, so tourists see the bind prompt until
        // the mark changes. A tourist being cancelled gets the cancellation tip below instead.
        if (loginUser.getUserType() == ThirdChannel.TOURIST.getValueInt() && !loginUser.isLogout() && (tbMark == null || tbMark.equals("0"))) {
            //提示绑定账号
            Activity hostActivity = getActivity();
            // The bind prompt overlays this dialog, which stays open behind it; the user's bind
            // value goes along as "key_not_show".
            DialogNavigator.Params<String, Object> params = createParams();
            params.put("key_overlay", Boolean.TRUE);
            params.put("key_not_show", loginUser.getBind());
            DialogNavigator.showDialog(hostActivity, BindDialog.class, params);
        } else if (loginUser.getUserType() != ThirdChannel.TOURIST.getValueInt()
                && loginUser.getStatus() == 1
                && !StringUtils.isBlank(ConfigUtil.getSuid(mActivity, Global.getInstance().getGameId()))) {
            // 第三方登录成功后且status=1
            if (loginUser.isLogout()) {
                // A cancelled non-tourist account gets the cancellation tip, carrying
                // "save_account_dialog" as the next dialog name and the login result.
                DialogNavigator.Params<String, Object> params = DialogNavigator.newParams();
                params.put("global_next_dialogName", "save_account_dialog");
                params.put("global_login_result", loginUser);
                DialogNavigator.showDialog(mActivity, AccountCancellatingTipDialog.class, params);
            } else {
                // 提示保存账号
                Activity hostActivity = getActivity();
                // SaveAccountDialog receives the suid and access token and is shown with the extra
                // option flag set to true.
                DialogNavigator.Params<String, Object> params = createParams();
                params.put("key_overlay", Boolean.TRUE);
                params.put("suid", loginUser.getSuid());
                params.put("accessToken", loginUser.getAccessToken());
                DialogNavigator.showDialogWithOption(hostActivity, SaveAccountDialog.class, params, true);
            }
        } else {
            // 自动是否展示tourist
            if (!Global.getInstance().isShowTouristButton()
                    && ConfigUtil.readConfigFromSharedPreferences(mActivity, "hgIsFirstLaunch", 0) == 0) {
                // 非游客登录，则不显示游客按钮
                if (loginUser.getUserType() != ThirdChannel.TOURIST.getValueInt()) {
                    CommonUtils.setHideTourist();
                }
                ConfigUtil.writeConfig2SharedPreferences(mActivity, "hgIsFirstLaunch", 1);
            }
            if (loginUser.isLogout()) {
                DialogNavigator.showDialog(mActivity, AccountCancellatingTipDialog.class, DialogNavigator.newParams());
            } else {
                // With nothing more to ask, the whole dialog stack is closed and the login flow
                // ends.
                DialogNavigator.closeAll(mActivity);
            }
        }

    }

    /**
     * 是否点击过快，间隔小于3.5s
     */
    public final boolean isClickTooFrequent(long currentTime) {
        // Example: last accepted 10000, now 12000 is 2000 ms, so the tap is rejected and the time
        // is not updated; at 13600 the gap is 3600 ms, so the tap is accepted and 13600 is stored.
        if ((currentTime - lastLoginClickTime) < 3500L) {
            return true;
        }
        lastLoginClickTime = currentTime;
        return false;
    }

    /**
     * 尝试使用SharedPreferences里保存的登录信息去进行自动登录
     *
     * @param channel 渠道
     * @return 是否去尝试自动登录
     */
    public final boolean tryCachedAutoLogin(final ThirdChannel channel) {
        // Reads the three values written by onLoginSucceed for this channel's value.
        String key = "hg.account.type." + channel.getValueInt();
        String accessToken = ConfigUtil.readConfigFromSharedPreferences(mActivity, key);
        String openId = ConfigUtil.readConfigFromSharedPreferences(mActivity, key + "openid");
        String extra = ConfigUtil.readConfigFromSharedPreferences(mActivity, key + "extra");
        // The token is masked in logs; openid and extra are logged as stored.
        Logger.d("hgsdk", "cacheAutoLogin token:" + (accessToken == null ? null : "***"));
        Logger.d("hgsdk", "cacheAutoLogin openid:" + openId);
        Logger.d("hgsdk", "cacheAutoLogin extra:" + extra);
        // A missing or empty token means nothing cached, so the caller goes on with the client
        // login.
        if (StringUtils.isEmpty(accessToken)) {
            return false;
        }
        // Reported with "0" as the first argument, where every button-driven path passes "1".
        DataAnalyzeUtils.chooseLoginType(mActivity, "0", channel.getTag(), "0");

        HashMap<String, Object> map = new HashMap<>();
        map.put("userType", channel.getValueInt());
        map.put("cToken", accessToken);
        map.put("cUid", openId);
        map.put("extra", extra);
        final LoginUser loginUser = new LoginUser();
        loginUser.setUserType(channel.getValueInt());
        ApiClient.request(getActivity(), ((ApiConstants.ApiUrls) null).THIRD_LOGIN.getUrl(), map, new DataCallback<LoginUser>() {
            @Override
            public LoginUser createResult() {
                return loginUser;
            }

            @Override
            public void onSuccess(LoginUser data, boolean isEncryptIv) {
                // The server result goes straight to the shared handling, without the username and
                // session-key fill used after a fresh third-party login.
                handleLoginResult(channel, data);
            }

            @Override
            public void onFailure(int code, String message) {
                // 自动登录失败则尝试客户端登录
                loginPending = true;
                showLoading();
                ThirdController.loginThird(mActivity, channel, LoginDialog.this);
            }
        });
        // Returns true as soon as the request is sent, before its result is known, so the caller
        // stops its own login.
        return true;
    }
}
