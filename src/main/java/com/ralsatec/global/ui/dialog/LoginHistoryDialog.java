/*
 * Shows the account flagged for auto-login in the stored login history, lets the user switch,
 * delete or add accounts from a dropdown, and logs the chosen account in. initView wires the views
 * and calls refreshData, which loads the history into the static sdkUsers list; handleData orders
 * that list and builds the adapter that createAccountPopup later binds. doLogin first tries
 * tryAutoLogin, which posts a cached third-party token to the THIRD_LOGIN endpoint, and otherwise
 * starts the channel's own login through ThirdController, with this dialog as the OnLoginListener.
 * A successful server check is passed to completeLogin, which stores the result and picks the next
 * dialog. loggingIn and delayedLoginTask work together: a login still pending when the dialog
 * refreshes dismisses it one second later, unless a login callback removes the task first.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.constants.PrefKeys;
import com.ralsatec.global.core.adapter.LoginHistoryAdapter;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.manager.UserManager;
import com.ralsatec.global.oversea.TimeUtils;
import com.ralsatec.global.service.LoginService;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHistoryDialog extends BaseDialog implements OnLoginListener {

  /**
   * Static, so every instance shares it. findCurrentUser replaces it, handleData sorts it and
   * flags its first entry, removeAccount prunes it, and onClick reads its size to decide whether
   * the dropdown opens.
   */
  public static ArrayList<SdkUser> sdkUsers = new ArrayList<>();

  public LinearLayout helpView;
  public ImageView iconView;
  public TextView nameView;
  public TextView timeView;
  public TextView commonView;
  public LinearLayout moreAccountLayout;
  public FancyButton loginButton;
  public LinearLayout addAccountLayout;
  public PopupWindow accountPopup = null;
  public LoginHistoryAdapter adapter;
  public SdkUser curUser;
  public FrameLayout itemRoot;
  /**
   * Set when doLogin hands off to a login that finishes asynchronously. refreshData reads it and
   * clears it, and each OnLoginListener callback clears it.
   */
  public boolean loggingIn = false;

  /**
   * Posted by refreshData with a one-second delay and removed by every login callback, so it only
   * runs when no callback arrives first.
   */
  public Runnable delayedLoginTask = new Runnable() {
    @Override
    public void run() {
      dismissDialog();
    }
  };

  public LoginHistoryDialog(Activity activity) {
    super(activity);
    DataAnalyzeUtils.showLoginWindow(mActivity);
  }

  @Override
  public int getLayoutId() {
    return R.layout.hg_sdk_layout_login_history;
  }

  @Override
  public void adjustLayoutSize() {
    super.adjustLayoutSize();

    // The root is as wide as the base dialog and about 7.7% taller; for example, a base height of
    // 400 px gives (int) 430.8 = 430 px.
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(getDialogWidth(),
            (int) (getDialogHeight() * 1.077));
    params.gravity = Gravity.CENTER;

    View root = findView(R.id.layout_root);
    root.setLayoutParams(params);
  }

  @Override
  public void setContentView(View view) {
    // The window fills the screen so that adjustLayoutSize can centre the sized root inside it.
    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.CENTER;
    getWindow().setAttributes(params);
  }

  @Override
  public void onArgsReceived(Map<String, Object> args) {
    super.onArgsReceived(args);
  }

  @Override
  public void initView() {
    Logger.d("hgsdk.LoginHistoryDialog", "initView");
    itemRoot = findViewById(R.id.item_root);

    helpView = findView(R.id.img_help);
    helpView.setOnClickListener(this);
    // The help icon stays in the layout but is hidden when the global config disables the help
    // dialog.
    if (!Global.getInstance().isShowHelpDialog()) {
      helpView.setVisibility(View.GONE);
    }
    iconView = findView(R.id.imgAcIcon);
    nameView = findView(R.id.txtName);
    timeView = findView(R.id.txtTime);
    commonView = findView(R.id.txtCommon);
    moreAccountLayout = findView(R.id.layout_more_account);
    moreAccountLayout.setVisibility(View.VISIBLE);
    moreAccountLayout.setOnClickListener(this);

    loginButton = findViewById(R.id.btnLogin);
    loginButton.setOnClickListener(this);

    addAccountLayout = findView(R.id.layout_add_new_account);
    addAccountLayout.setOnClickListener(this);

    ImageView logoView = findView(R.id.img_logo);
    CommonUtils.setImageLogo(mActivity, logoView);
    // The header views must be found before refreshData, because setCurrentUser writes into them.
    refreshData();
  }

  public final void refreshData() {
    Logger.d("hgsdk.LoginHistoryDialog", "refreshData");
    // Reloading may open LoginDialog instead when no history entry is flagged for auto-login.
    loadAccountData();
    ThirdController.onResume(mActivity);

    // A login that was still pending when the dialog refreshes schedules a dismissal. A login
    // callback that arrives within the second cancels it.
    if (loggingIn) {
      loggingIn = false;
      mHandler.postDelayed(delayedLoginTask, 1000);
    }
  }

  /**
   * 登录账号相关展示
   */
  public final void loadAccountData() {
    Logger.d("hgsdk.LoginHistoryDialog", "getAccountData");
    // findCurrentUser replaces the list anyway; clearing first empties the shared static list
    // before the reload.
    sdkUsers.clear();
    SdkUser user = findCurrentUser();
    if (user != null) {
      // With no history entry flagged current, the adapter is not rebuilt and the flow goes to
      // LoginDialog.
      setCurrentUser(user);
      handleData(curUser);
    } else {
      Activity activity = getActivity();
      DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
      params.putParam("key_overlay", true);
      DialogNavigator.show(activity, LoginDialog.class, params);
    }
  }

  public final SdkUser findCurrentUser() {
    // Returns the first history entry with autoLogin set. It returns null when the history is
    // missing or empty, or when no entry is flagged. A missing history is replaced with an empty
    // list so that later size() calls have a list to read.
    sdkUsers = CommonUtils.getHistoryUserList(mActivity);

    if (sdkUsers == null) {
      Logger.d("hgsdk", "removeSdkUserCache remove");
      sdkUsers = new ArrayList<>();
      return null;
    }
    for (int index = 0; index < sdkUsers.size(); index++) {
      if (sdkUsers.get(index).autoLogin) {
        return sdkUsers.get(index);
      }
    }
    return null;
  }

  public final void setCurrentUser(SdkUser user) {
    Logger.d("hgsdk.LoginHistoryDialog", "setCurSdkUser");
    curUser = user;
    // Fills the header for the chosen account and records it in curUser, which the login button
    // and removeAccount use.
    CommonUtils.setUserTypeName(mActivity, nameView, user);

    CommonUtils.setUserTypeDrawable(iconView, user.loginType);
    // INVISIBLE, not GONE, so the header keeps its layout whether or not the badge shows.
    commonView.setVisibility((user.common) ? View.VISIBLE : View.INVISIBLE);
    String time = TimeUtils.formatTime(mActivity, user.lastLoginTime);
    // When the formatted time is empty, the time label keeps whatever text it already had.
    if (!TextUtils.isEmpty(time)) {
      timeView.setText(
          mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_last_login)) + "：" + time);
    }
  }

  public final PopupWindow createAccountPopup() {
    Logger.d("hgsdk.LoginHistoryDialog", "getAccountPopupWindow");
    // With more than two accounts the height is capped at two and a half rows of itemRoot, for
    // example 120 px × 2.5 = 300 px, so half a row shows below the last full one. With two or
    // fewer accounts the popup wraps its content. The width always matches itemRoot.
    int height =
            sdkUsers.size() > 2 ? (int) (itemRoot.getMeasuredHeight() * 2.5) :
                    ViewGroup.LayoutParams.WRAP_CONTENT;
    // itemRoot is passed only to satisfy the constructor; setContentView below replaces it with
    // the inflated list.
    accountPopup =
            new AccountPopupWindow(itemRoot, itemRoot.getMeasuredWidth(), height, true);
    accountPopup.setClippingEnabled(true);
    accountPopup.setTouchable(true);
    accountPopup.setOutsideTouchable(true);

    // A background drawable, here with no bitmap, is set so that the popup can be dismissed by
    // touching outside it.
    accountPopup.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
    View view = View.inflate(mActivity,
        ResUtils.id(mActivity, R.layout.hg_sdk_layout_login_history_popwindow),
        null);
    accountPopup.setContentView(view);

    ListView listView = view.findViewById(ResUtils.id(mActivity, R.id.listView));
    listView.setOnItemClickListener((parent, view1, position, id) -> onAccountItemClick(
        parent, view1, position, id));
    // Relies on handleData having already built adapter. Deleting from a row only asks for
    // confirmation; the actual removal waits for DeleteTipDialog's callback.
    adapter.setOnDeleteListener(user -> showDeleteTip(user));

    listView.setAdapter(adapter);

    accountPopup.setFocusable(true);
    return accountPopup;
  }

  private void onAccountItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    // The popup closes before either branch. When the adapter yields no user for the row, the
    // add-account login dialog opens with back navigation; otherwise the chosen user becomes
    // current.
    SdkUser sdkUser = adapter.getItem(position);
    accountPopup.dismiss();
    if (sdkUser == null) {
      Activity activity = mActivity;
      DialogNavigator.DialogParams params = createParams();
      params.putParam("key_overlay", true);
      params.putParam("dialog_back", true);
      DialogNavigator.show(activity, LoginDialog.class, params);
    } else {
      handleData(sdkUser);
    }
  }

  private void showDeleteTip(SdkUser user) {
    Activity activity = mActivity;
    DialogNavigator.DialogParams params = createParams();
    // Removal runs only if DeleteTipDialog invokes this callback.
    params.putParam("callback", (DeleteTipDialog.DeleteCallback) () -> confirmRemoveAccount(user));
    DialogNavigator.show(activity, DeleteTipDialog.class, params);
  }

  private void confirmRemoveAccount(SdkUser user) {
    // Both removal steps need a current account to compare against and a user to match, so either
    // null makes this a no-op.
    if (curUser == null || user == null) {
      return;
    }
    // The persisted history is updated first, then the in-memory list and header.
    removeCachedUser(user);
    removeAccount(user);
  }

  /**
   * 删除账号
   */
  public final void removeCachedUser(SdkUser user) {
    Logger.d("hgsdk", "removeSdkUserCache suid:" + user.suid);
    // Matches on both suid and loginType and removes only the first match. The store is rewritten
    // under "loginSwitchAccount" only when something was removed, and a missing history leaves the
    // store unchanged.
    ArrayList<SdkUser> userArrayList = CommonUtils.getHistoryUserList(getActivity());
    if (userArrayList == null) {
      Logger.d("hgsdk", "removeSdkUserCache remove");
      return;
    }
    Logger.d("hgsdk", "removeSdkUserCache userArrayList size:" + userArrayList.size());
    boolean flag = false;
    for (int index = 0; index < userArrayList.size(); index++) {
      SdkUser sdkUser = userArrayList.get(index);
      if (sdkUser.suid.equals(user.suid) && sdkUser.loginType == user.loginType) {
        flag = true;
        Logger.d("hgsdk", "removeSdkUserCache return");
        userArrayList.remove(index);
        break;
      }
    }
    if (flag) {
      CacheStore.getInstance(mActivity).saveObject("loginSwitchAccount", userArrayList);
    }
  }

  /**
   * 删除账号相关处理
   */
  public final void removeAccount(SdkUser user) {
    Logger.d("hgsdk.LoginHistoryDialog", "remove");
    if (curUser == null) {
      return;
    }
    // Uses the same suid and loginType match as removeCachedUser, applied to the in-memory list.
    for (int index = 0; index < sdkUsers.size(); index++) {
      SdkUser sdkUser = sdkUsers.get(index);
      if (sdkUser.suid.equals(user.suid) && sdkUser.loginType == user.loginType) {
        Logger.d("hgsdk", "remove");
        sdkUsers.remove(index);
        break;
      }
    }
    // Removing the last account leaves nothing to show, so the flow moves to LoginDialog.
    if (sdkUsers.size() == 0) {
      Activity activity = getActivity();
      DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
      params.putParam("key_overlay", true);
      DialogNavigator.show(activity, LoginDialog.class, params);
    } else {
      // When the removed account was the current one, the first remaining entry becomes current;
      // that entry is the one with the highest loginCount from the last sort. Otherwise the
      // current account is shown again with the list rebuilt.
      if (user.suid.equals(curUser.suid) && user.loginType == curUser.loginType) {
        handleData(sdkUsers.get(0));
        return;
      }
      handleData(curUser);
    }
  }

  public final void handleData(SdkUser user) {
    Logger.d("hgsdk.LoginHistoryDialog", "handleData");
    // Sorts by loginCount, highest first, and the top entry is flagged common. For counts A=5,
    // B=3, C=1, A is first and flagged.
    Collections.sort(sdkUsers, (o1, o2) -> o2.loginCount - o1.loginCount);
    Logger.d("hgsdk.LoginHistoryDialog",
        "handleData sdkUsers.size：" + sdkUsers.size());
    if (sdkUsers.size() != 0) {
      sdkUsers.get(0).common = true;
    }
    ArrayList<SdkUser> sdkUserList = new ArrayList<>();
    for (int index = 0; index < sdkUsers.size(); index++) {
      // Entries are compared by toString, so a user passed in as a separate object can still
      // match. Only a match at index 0 gets the common flag.
      if (user != null && sdkUsers.get(index).toString().equals(user.toString())) {
        if (index == 0) {
          user.common = true;
        }
      }
      sdkUserList.add(sdkUsers.get(index));
    }
    if (sdkUserList.size() != 0) {
      // When the first entry is common, it stays first and the entries not flagged common follow,
      // newest lastLoginTime first. With A common and C logged in more recently than B, the list
      // becomes A, C, B. Otherwise the whole list is sorted by lastLoginTime.
      if (sdkUserList.get(0).common) {
        ArrayList<SdkUser> ordered = new ArrayList<>();
        for (SdkUser sdkUser : sdkUserList) {
          if (!sdkUser.common) {
            ordered.add(sdkUser);
          }
        }
        Collections.sort(ordered, new Comparator<SdkUser>() {
          @Override
          public int compare(SdkUser o1, SdkUser o2) {
            return (int) (o2.lastLoginTime - o1.lastLoginTime);
          }
        });
        ordered.add(0, sdkUserList.get(0));
        sdkUserList.clear();
        sdkUserList.addAll(ordered);
      } else {
        Collections.sort(sdkUserList, new Comparator<SdkUser>() {
          @Override
          public int compare(SdkUser o1, SdkUser o2) {
            return (int) (o2.lastLoginTime - o1.lastLoginTime);
          }
        });
      }
    }

    // A new adapter is built on every call. A dropdown created before this call keeps the adapter
    // it was given.
    adapter = new LoginHistoryAdapter(mActivity, sdkUserList);
    if (user != null) {
      setCurrentUser(user);
    }
  }

  private class AccountPopupWindow extends PopupWindow {

    public AccountPopupWindow(View contentView, int width, int height, boolean focusable) {
      // A plain PopupWindow subclass; createAccountPopup sets all its behaviour after
      // construction.
      super(contentView, width, height, focusable);
    }
  }

  /**
   * 登录操作
   */
  public final void doLogin(SdkUser user) {
    // With no account to log in, the user is told the account is invalid and sent to LoginDialog.
    if (user == null) {
      Logger.d("hgsdk", "doLogin loginType:null");
      showToast(getString(ResUtils.id(mActivity, R.string.hg_str_login_account_invalid)));
      Activity activity = getActivity();
      DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
      params.putParam("key_overlay", true);
      DialogNavigator.show(activity, LoginDialog.class, params);
      return;
    }
    int loginType = user.loginType;
    Logger.d("hgsdk", "doLogin loginType:" + loginType);
    ThirdChannel thirdChannel;
    Activity activity = mActivity;
    // loginType maps to a channel: 0 tourist, 1 FB, 2 GOOGLE, 5 TWITTER, 8 LINE and 10 HMS_LOGIN
    // each try the cached token first, and all except GOOGLE show loading. 9 logs in with the
    // stored account and password. 11 always starts an interactive OPPO_LOGIN. Any other value
    // returns without doing anything.
    if (loginType == 0) {
      showLoading();
      thirdChannel = ThirdChannel.TOURIST;
      // true means a server check was posted. The tourist, TWITTER, LINE and HMS branches keep the
      // dialog open for that check, while FB and GOOGLE dismiss it right away.
      if (tryAutoLogin(user, thirdChannel)) {
        return;
      }
      loggingIn = true;
    } else if (loginType == 1) {
      showLoading();
      thirdChannel = ThirdChannel.FB;
      if (tryAutoLogin(user, thirdChannel)) {
        dismissDialog();
        return;
      }
      loggingIn = true;
      activity = getActivity();
    } else if (loginType == 2) {
      thirdChannel = ThirdChannel.GOOGLE;
      if (tryAutoLogin(user, thirdChannel)) {
        dismissDialog();
        return;
      }
      loggingIn = true;
    } else if (loginType == 5) {
      showLoading();
      thirdChannel = ThirdChannel.TWITTER;
      if (tryAutoLogin(user, thirdChannel)) {
        return;
      }
      loggingIn = true;
    } else if (loginType == 9) {
      loggingIn = true;
      // The result listener only closes every dialog; this class's OnLoginListener callbacks are
      // not involved here.
      UserManager.loginWithAccount(mActivity, user.account, user.password, new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
          DialogNavigator.closeAll(getLoginActivity(LoginHistoryDialog.this));
        }
      });
      return;
    } else if (loginType == 8) {
      showLoading();
      thirdChannel = ThirdChannel.LINE;
      if (tryAutoLogin(user, thirdChannel)) {
        return;
      }
      loggingIn = true;
    } else if (loginType == 10) {
      showLoading();
      thirdChannel = ThirdChannel.HMS_LOGIN;
      if (tryAutoLogin(user, thirdChannel)) {
        return;
      }
      loggingIn = true;
    } else if (loginType == 11) {
      showLoading();
      loggingIn = true;
      ThirdController.loginThird(mActivity, ThirdChannel.OPPO_LOGIN, this);
      return;
    } else {
      return;
    }
    // Reached only when tryAutoLogin found no cached token. loggingIn is already set, so a refresh
    // before the callback arrives schedules the delayed dismissal.
    ThirdController.loginThird(activity, thirdChannel, this);
  }

  public final boolean tryAutoLogin(SdkUser user, final ThirdChannel thirdChannel) {
    DataAnalyzeUtils.track(mActivity, "thirdAutoLogin");
    String cToken = "";
    String cUid = "";
    String extra = "";
    // The stored history is reread here instead of using sdkUsers. Entries are matched by suid
    // alone, and the first match wins.
    ArrayList<SdkUser> historyUserList = CommonUtils.getHistoryUserList(mActivity);
    if (historyUserList != null) {
      int index = 0;
      for (index = 0; index < historyUserList.size(); index++) {
        if (historyUserList.get(index).suid.equals(user.suid)) {
          break;
        }
      }
      // an account no longer in the history has no cached token
      if (index < historyUserList.size()) {
        SdkUser sdkUser = historyUserList.get(index);
        cToken = sdkUser.token;
        cUid = sdkUser.openId;
        extra = sdkUser.extra;
      }
    }

    // Without a cached token this returns false and the caller starts the interactive login. With
    // a token the server check is posted and true is returned right away; the result arrives later
    // in the callback.
    if (!StringUtils.isEmpty(cToken)) {
      DataAnalyzeUtils.chooseLoginType(mActivity, "0", thirdChannel.getTag(), "0");
      HashMap<String, Object> params = new HashMap<>();
      params.put("userType", thirdChannel.getValueInt());
      params.put("cToken", cToken);
      params.put("cUid", cUid);
      params.put("extra", extra);

      final LoginUser loginUser = new LoginUser();
      loginUser.setUserType(thirdChannel.getValueInt());
      String url = ApiConstants.ApiUrls.THIRD_LOGIN.getUrl();
      ApiClient.post(getActivity(), url, params, new DataCallback<LoginUser>() {
        @Override
        public LoginUser createResult() {
          return loginUser;
        }

        @Override
        public void onSuccess(LoginUser result, boolean cached) {
          forwardLoginResult(LoginHistoryDialog.this, thirdChannel, result);
        }

        // If the cached token is rejected, the dialog falls back to the channel's interactive
        // login. It marks the login pending and shows loading again first.
        @Override
        public void onFailure(int code, String msg) {
          DataAnalyzeUtils.loginCheckCallBack(getCheckFailActivity(LoginHistoryDialog.this),
              "1",
              thirdChannel.getTag(), "0", "0", msg);
          setLoggingIn(LoginHistoryDialog.this, true);
          LoginHistoryDialog.this.showLoading();
          ThirdController.loginThird(getRetryActivity(LoginHistoryDialog.this), thirdChannel,
              LoginHistoryDialog.this);
        }
      });
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    if (view == moreAccountLayout) {
      if (sdkUsers.size() >= 1) {
        accountPopup = createAccountPopup();
        // A y-offset of minus itemRoot's height places the dropdown's top edge on itemRoot's top
        // edge, so the list covers the current-account row.
        accountPopup.showAsDropDown(itemRoot, 0, -itemRoot.getMeasuredHeight());
      }
    } else if (view == loginButton) {
      doLogin(curUser);
    } else if (view == addAccountLayout) {
      Activity activity = getActivity();
      DialogNavigator.DialogParams params = DialogNavigator.newParams();
      params.putParam("key_overlay", true);
      params.putParam("dialog_back", true);
      DialogNavigator.show(activity, LoginDialog.class, params);
    } else if (view == helpView) {
      Activity activity = mActivity;
      DialogNavigator.DialogParams params = createParams();
      params.putParam("key_overlay", true);
      DialogNavigator.show(activity, HelpSupportDialog.class, params);
    }
  }

  @Override
  public void onLoginSucceed(final ThirdChannel channel, LoginResult data) {
    // Each of the three callbacks clears loggingIn and removes the pending dismissal, so a
    // callback that arrives in time stops the one-second close.
    DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "1", "success");
    loggingIn = false;
    mHandler.removeCallbacks(delayedLoginTask);
    LoginService.getInstance(mActivity).onLoginSuccess();
    // Tourist results arrive already checked as a LoginUser under "login_result". A result code of
    // 1 leads to MoreTouristDialog instead of completing the login here.
    if (channel == ThirdChannel.TOURIST) {
      ApiResult apiResult = (LoginUser) data.getExtra("login_result");
      if (apiResult.getCode() == 1) {
        dismissDialog();
        Activity activity = getActivity();
        DialogNavigator.DialogParams params = createParams();
        params.putParam("key_overlay", true);
        params.putParam("more_tourist", apiResult.getMsg());
        DialogNavigator.show(activity, MoreTouristDialog.class, params, true);
      } else {
        // 普通游客登录
        DataAnalyzeUtils.track(mActivity, "g_l_callcheck");
        LoginUser loginUser = (LoginUser) data.getExtra("login_result");
        String suid = loginUser.getSuid();

        //写入登录信息，先以游客登录

        ConfigUtil.saveConfigInfo(mActivity, Global.getInstance().getGameId(), suid);
        loginUser.setUserType(channel.getValueInt());
        completeLogin(channel, loginUser);
      }
    } else {
      JSONObject json = new JSONObject();
      // Every extra goes into a JSON object, which is both persisted and sent to the server. An
      // entry that JSONObject rejects is skipped and the rest are kept.
      for (Map.Entry<String, Object> entry : data.getExtra().entrySet()) {
        try {
          json.put(entry.getKey(), entry.getValue());
        } catch (JSONException ex) {
          ex.printStackTrace();
        }
      }
      // Keys are built from the channel value; for value 1 they are "hg.account.type.1",
      // "hg.account.type.1openid" and "hg.account.type.1extra".
      String accountTypeItem = "hg.account.type." + channel.getValueInt();
      ConfigUtil.writeConfig2SharedPreferences(mActivity, accountTypeItem, data.getAccessToken());
      ConfigUtil.writeConfig2SharedPreferences(mActivity, accountTypeItem + "openid", data.getOpenId());
      ConfigUtil.writeConfig2SharedPreferences(mActivity, accountTypeItem + "extra", json.toString());

      // 第三方登录
      HashMap<String, Object> params = new HashMap<>();
      params.put("userType", channel.getValueInt());
      params.put("cToken", data.getAccessToken());
      params.put("cUid", data.getOpenId());
      params.put("extra", json.toString());
      final LoginUser loginUser = new LoginUser();
      loginUser.setUserType(channel.getValueInt());
      DataAnalyzeUtils.track(mActivity, "g_l_callcheck");
      String url = ApiConstants.ApiUrls.THIRD_LOGIN.getUrl();
      ApiClient.post(getActivity(), url, params, new DataCallback<LoginUser>() {
        @Override
        public LoginUser createResult() {
          return loginUser;
        }

        // Adds the third-party username, raw result and extras JSON to the server's LoginUser
        // before handing it to completeLogin.
        @Override
        public void onSuccess(LoginUser user, boolean cached) {
          user.setUsername(data.getUsername());
          user.setLoginResult(data);
          user.setSessionKey(json.toString());
          forwardLoginResult(LoginHistoryDialog.this, channel, user);
        }

        // A failed server check ends the flow with code -2, while onLoginCancel reports -1.
        @Override
        public void onFailure(int code, String msg) {
          DataAnalyzeUtils.loginCheckCallBack(getLoginFailActivity(LoginHistoryDialog.this),
              "1",
              channel.getTag(), "0", "0",
              msg);
          LoginHistoryDialog.this.showToast(msg);
          LoginHistoryDialog.this.dismissDialog();
          Global.getInstance().noticeLoginResult(-2, msg);
        }
      });
    }
  }

  public final void completeLogin(ThirdChannel channel, LoginUser loginUser) {
    // The dialog is dismissed and the login stored globally and in preferences before any
    // follow-up dialog opens.
    DataAnalyzeUtils.loginCheckCallBack(mActivity, "1", channel.getTag(), "0", "1", "success");
    dismissDialog();
    Global.getInstance().setLoginResult(loginUser);
    ConfigUtil.saveLoginSuid(mActivity, Global.getInstance().getGameId(), loginUser.getSuid());
    ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.USER_TYPE, loginUser.getUserType());
    ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.SUID, loginUser.getSuid());
    // A tourist with IS_BIND absent or "0" is offered BindDialog, unless it is being cancelled
    // (then the cancellation tip below answers the login).
    String isBind = ConfigUtil.readConfigFromSharedPreferences(mActivity, PrefKeys.IS_BIND);
    if (loginUser.getUserType() == ThirdChannel.TOURIST.getValueInt() && !loginUser.isLogout() && (
            isBind == null || isBind.equals("0"))) {
      Activity activity = getActivity();
      DialogNavigator.DialogParams params = createParams();
      params.putParam("key_overlay", true);
      params.putParam("key_not_show", loginUser.getBind());
      DialogNavigator.show(activity, BindDialog.class, params);
    } else if (loginUser.getUserType() != ThirdChannel.TOURIST.getValueInt()
        && loginUser.getStatus() == 1 && !StringUtils.isBlank(
        ConfigUtil.getSuid(mActivity, Global.getInstance().getGameId()))) {

      // Reached for a non-tourist with status 1 when a suid is saved for the game. An account in
      // cancellation gets the cancellation tip, with SaveAccountDialog named as the next dialog;
      // any other account goes straight to SaveAccountDialog.
      if (loginUser.isLogout()) {
        Activity activity = mActivity;
        DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
        params.putParam("global_next_dialogName", "save_account_dialog");
        params.putParam("global_login_result", loginUser);
        DialogNavigator.show(activity, AccountCancellatingTipDialog.class, params);
      } else {
        Activity activity = getActivity();
        DialogNavigator.DialogParams params = createParams();
        params.putParam("key_overlay", true);
        params.putParam("suid", loginUser.getSuid());
        params.putParam("accessToken", loginUser.getAccessToken());
        DialogNavigator.show(activity, SaveAccountDialog.class, params, true);
      }
    } else {
      // Runs once, while "hgIsFirstLaunch" still reads 0 and the tourist button is disabled. A
      // non-tourist first login also hides the tourist option, and the flag is then set to 1.
      if (!Global.getInstance().isShowTouristButton()
          && ConfigUtil.readConfigFromSharedPreferences(mActivity, "hgIsFirstLaunch", 0)
          == 0) {
        if (loginUser.getUserType() != ThirdChannel.TOURIST.getValueInt()) {
          CommonUtils.setHideTourist();
        }
        ConfigUtil.writeConfig2SharedPreferences(mActivity, "hgIsFirstLaunch", 1);
      }
      if (loginUser.isLogout()) {
        DialogNavigator.show(mActivity, AccountCancellatingTipDialog.class, DialogNavigator.newParams());
      } else {
        DialogNavigator.closeAll(mActivity);
      }
    }
  }

  public static void forwardLoginResult(LoginHistoryDialog loginHistoryDialog,
      ThirdChannel channel, LoginUser loginUser) {
    // These static helpers give the anonymous callbacks access to this dialog's members.
    loginHistoryDialog.completeLogin(channel, loginUser);
  }

  public static Activity getLoginActivity(LoginHistoryDialog loginHistoryDialog) {
    return loginHistoryDialog.mActivity;
  }

  public static Activity getCheckFailActivity(LoginHistoryDialog loginHistoryDialog) {
    return loginHistoryDialog.mActivity;
  }

  public static boolean setLoggingIn(LoginHistoryDialog loginHistoryDialog, boolean bool) {
    // Returns the value it stored.
    loginHistoryDialog.loggingIn = bool;
    return bool;
  }

  public static Activity getRetryActivity(LoginHistoryDialog loginHistoryDialog) {
    return loginHistoryDialog.mActivity;
  }

  public static Activity getLoginFailActivity(LoginHistoryDialog loginHistoryDialog) {
    return loginHistoryDialog.mActivity;
  }

  @Override
  public void onLoginCancel(ThirdChannel channel) {
    DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "0", "cancel");
    loggingIn = false;
    mHandler.removeCallbacks(delayedLoginTask);
    showToast(getString(R.string.hg_str_login_cancle));
    dismissDialog();
    // A cancelled login is reported to the game as -1 with no message, while onLoginFailed reports
    // -2 with the channel's message.
    Global.getInstance().noticeLoginResult(-1, null);
  }

  @Override
  public void onLoginFailed(ThirdChannel channel, String msg) {
    DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "0", msg);
    loggingIn = false;
    mHandler.removeCallbacks(delayedLoginTask);
    showToast(msg);
    dismissDialog();
    Global.getInstance().noticeLoginResult(-2, msg);
  }
}
