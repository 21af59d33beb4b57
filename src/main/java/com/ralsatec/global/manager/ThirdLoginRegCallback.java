/*
 * Takes the THIRD_LOGIN reply for an already registered account and fills the LoginUser it was
 * given with the outer callback's sign-in result and extra JSON before storing it in Global and
 * reporting code 0.
 */
package com.ralsatec.global.manager;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.utils.ConfigUtil;

public class ThirdLoginRegCallback implements DataCallback<LoginUser> {

    public final ThirdLoginCheckCallback outer;
    public final LoginUser user;

    public ThirdLoginRegCallback(final ThirdLoginCheckCallback outer, final LoginUser user) {
        this.outer = outer;
        this.user = user;
    }

    @Override
    public LoginUser createResult() {
        return user;
    }

    @Override
    public void onSuccess(final LoginUser data, final boolean isCache) {
        // A logged-out account reports code 3 and is not stored. Both branches end by closing all
        // dialogs.
        if (data.isLogout()) {
            Global.getInstance().noticeLoginResult(3, data.getMsg());
        } else {
            data.setLoginResult(outer.loginResult);
            // The session key is the same extra JSON string that was cached and sent as the extra
            // parameter.
            data.setSessionKey(outer.object.toString());
            Global.getInstance().setLoginResult(data);
            Global.getInstance().noticeLoginResult(0, data.getMsg());
            DataAnalyzeUtils.loginCheckCallBack(outer.activity, "0", outer.channel.getTag(), "0" , "1" , "success");
        }
        DialogNavigator.closeAll(outer.activity);
    }

    @Override
    public void onFailure(final int errorCode, final String errorMsg) {
        // As in ThirdLoginCheckCallback, only channel value 8 has its stored token cleared before
        // -2 is reported.
        if (outer.channel.getValueInt() == 8) {
            //清空缓存
            ConfigUtil.clearLineToken(outer.activity, Global.getInstance().getGameId());
        }
        Global.getInstance().noticeLoginResult(-2, errorMsg);
        DialogNavigator.closeAll(outer.activity);
    }
}
