/*
 * Simulates channel login, logout, role reporting and account switching. Login and switchAccount
 * both open a SimpleLoginDialog. On success they build a UserInfo from the typed name and password
 * and hand it to AccountManager with the login or switch-account listener, then show the floating
 * view. submitRoleInfo needs a logged-in AccountManager user and sets the SampleUtils flags that
 * Pay checks. logout notifies its listener and hides the floating view.
 */
package com.ralsatec.channel.sample;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.IUserBase;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.channel.sample.utils.HistoryUtils;
import com.ralsatec.channel.sample.utils.HistoryUtils.Record;
import com.ralsatec.channel.sample.utils.SampleUtils;
import com.ralsatec.channel.sample.view.FloatManager;
import com.ralsatec.channel.sample.view.SimpleLoginDialog;
import com.ralsatec.utils.FileUtils;
import com.ralsatec.utils.AccountManager;

public class User implements IUserBase {
    private static final String TAG = "ralsatec.sample.user";

    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login");
        showLoginDialog(activity);
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        // Checks no login state. It records the call, reports success to the logout listener and
        // hides the floating view whatever the account state is.
        HistoryUtils.put(new Record("logout", System.currentTimeMillis(), ""));
        RalsaTec.getInstance().getLogoutListener().onSuccess();
        FloatManager.hideFloatView();
    }

    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        Log.d(TAG, "submitRoleInfo");
        // Stays null for unrecognised types, so those only log and add nothing to the history.
        Record record = null;
        // Types 1, 2 and 3 each need AccountManager to hold a user. Without one, a tip is shown
        // and the method returns before any flag is set or anything is recorded.
        if (1 == type) {  // enterGame
            if (AccountManager.getInstance().getUserInfo() == null) {
                SampleUtils.showTip(activity, "进入游戏失败：用户未登录");
                return;
            }
            // Pay.pay checks this flag, so payment stays blocked until an enterGame report
            // succeeds here.
            SampleUtils.isEnterGame = true;
            record = new Record("enterGame", System.currentTimeMillis(), SampleUtils.getSubmitRoleInfo(roleInfo));

        } else if (2 == type) {  // createNewRole
            if (AccountManager.getInstance().getUserInfo() == null) {
                SampleUtils.showTip(activity, "创建角色失败：用户未登录");
                return;
            }
            SampleUtils.isCreateNewRole = true;
            record = new Record("createNewRole", System.currentTimeMillis(), SampleUtils.getSubmitRoleInfo(roleInfo));

        } else if (3 == type) {  // roleLevelUp
            if (AccountManager.getInstance().getUserInfo() == null) {
                SampleUtils.showTip(activity, "角色升级失败：用户未登录");
                return;
            }
            SampleUtils.isRoleLevelUp = true;
            record = new Record("roleLevelUp", System.currentTimeMillis(), SampleUtils.getSubmitRoleInfo(roleInfo));

        } else {
            Log.d(TAG, "submitRoleInfo...else");
        }
        if (record != null) {
            HistoryUtils.put(record);
        }
    }

    @Override
    public String getChannelLoginParams() {
        return null;
    }

    private void showLoginDialog(final Activity activity) {
        final SimpleLoginDialog dialog = new SimpleLoginDialog(activity);
        dialog.setOnSuccessListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uid and the token come from FileUtils.encode of the typed name and password,
                // while the username is kept as typed.
                UserInfo userInfo = new UserInfo();
                String userName = dialog.getUserName();
                userInfo.setUid(FileUtils.encode(userName));
                userInfo.setUsername(userName);
                userInfo.setToken(FileUtils.encode(dialog.getPwd()));

                // AccountManager.login is handed the login listener. The floating view is shown
                // and the login is recorded right after that call.
                AccountManager.getInstance().login(activity, userInfo, RalsaTec.getInstance().getLoginListener());
                FloatManager.showFloatView();

                HistoryUtils.put(new Record("login", System.currentTimeMillis(),
                        SampleUtils.getUserInfoContent(userInfo)));
            }
        });

        dialog.setOnFailListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fail and cancel go straight to the login listener without touching
                // AccountManager or the history.
                RalsaTec.getInstance().getLoginListener().onFailed("测试登录失败");
            }
        });

        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RalsaTec.getInstance().getLoginListener().onCancel();
            }
        });

        dialog.show();
    }


    /**
     * Static, so it can be called without a User instance. It repeats the login flow but reports
     * to the switch-account listener and records nothing in the history.
     */
    public static void switchAccount(final Activity activity) {
        final SimpleLoginDialog dialog = new SimpleLoginDialog(activity);
        dialog.setOnSuccessListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = new UserInfo();
                String userName = dialog.getUserName();
                userInfo.setUid(FileUtils.encode(userName));
                userInfo.setUsername(userName);
                userInfo.setToken(FileUtils.encode(dialog.getPwd()));

                AccountManager.getInstance().login(activity, userInfo,
                        RalsaTec.getInstance().getSwitchAccountListener());
                FloatManager.showFloatView();
            }
        });

        dialog.setOnFailListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RalsaTec.getInstance().getSwitchAccountListener().onFailed("测试切换账号失败");
            }
        });

        // Unlike showLoginDialog, cancel is wired through a DialogInterface.OnCancelListener
        // instead of a View.OnClickListener. It calls onCancel on the switch-account listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                RalsaTec.getInstance().getSwitchAccountListener().onCancel();
            }
        });

        dialog.show();
    }
}
