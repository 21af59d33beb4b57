/*
 * Handles the server's reply to the registration check that checkRegister sends after a
 * third-party sign-in. Status 0 parks the raw LoginResult in Global and reports code 2, so
 * commitUnRegLogin can finish the login later. Any other status caches the channel token, openid
 * and extra JSON under per-channel preference keys, then sends a THIRD_LOGIN request whose reply
 * goes to ThirdLoginRegCallback, which reads this object's public fields. A failed check reports
 * -2 and closes all dialogs.
 */
package com.ralsatec.global.manager;

import android.app.Activity;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.domain.StatusResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.ConfigUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdLoginCheckCallback implements DataCallback<StatusResult> {

    /**
     * Public and final so ThirdLoginRegCallback can still reach the sign-in result, activity and
     * channel after the second request returns.
     */
    public final LoginResult loginResult;
    public final Activity activity;
    public final ThirdChannel channel;
    /**
     * The channel extras as JSON; its string form is cached, sent as the extra parameter, and
     * later used as the session key.
     */
    public final JSONObject object;

    public ThirdLoginCheckCallback(final LoginResult loginResult, final Activity activity,
                                   final ThirdChannel channel, final JSONObject object) {
        this.loginResult = loginResult;
        this.activity = activity;
        this.channel = channel;
        this.object = object;
    }

    @Override
    public StatusResult createResult() {
        return new StatusResult();
    }

    @Override
    public void onSuccess(final StatusResult data, final boolean isCache) {
        if (data.getStatus() == 0) {//未注册过
            Global.getInstance().setUnRegLoginResult(loginResult);
            Global.getInstance().noticeLoginResult(2, data.getMsg());
            DataAnalyzeUtils.loginCheckCallBack(activity, "0", channel.getTag(), "0" , "1" , "success");
            DialogNavigator.closeAll(activity);
        } else {
            //缓存token
            String prefs = "hg.account.type." + channel.getValueInt();
            // Keys have no separator before the suffix. For example, value 2 gives
            // hg.account.type.2, hg.account.type.2openid and hg.account.type.2extra, the same keys
            // that tryCachedLogin reads.
            ConfigUtil.writeConfig2SharedPreferences(activity, prefs , loginResult.getAccessToken());
            ConfigUtil.writeConfig2SharedPreferences(activity, prefs + "openid" , loginResult.getOpenId());
            ConfigUtil.writeConfig2SharedPreferences(activity, prefs + "extra" , object.toString());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("userType", channel.getValueInt());
            params.put("cToken", loginResult.getAccessToken());
            params.put("cUid", loginResult.getOpenId());
            params.put("extra", object.toString());

            DataAnalyzeUtils.chooseLoginType(activity, "0", channel.getTag() , "0");
            final LoginUser user = new LoginUser();
            user.setUserType(channel.getValueInt());
            // The LoginUser built here is what ThirdLoginRegCallback.createResult returns, so its
            // user type is already set when the reply fills it.
            ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new ThirdLoginRegCallback(ThirdLoginCheckCallback.this, user));
        }
    }

    @Override
    public void onFailure(final int errorCode, final String errorMsg) {
        DataAnalyzeUtils.loginCallBack(activity, "0", channel.getTag(), "0" , "0" , errorMsg);

        // Only channel value 8 has its stored token cleared when the check fails.
        if (channel.getValueInt() == 8) {
            //清空缓存
            ConfigUtil.clearLineToken(activity, Global.getInstance().getGameId());

        }

        Global.getInstance().noticeLoginResult(-2, errorMsg);
        DialogNavigator.closeAll(activity);
    }
}
