/*
 * Channel account calls. RalsaTec forwards login, logout and the three role reports here, passing
 * the type number listed in the interface comment.
 */
package com.ralsatec.base;

import android.app.Activity;

import com.ralsatec.bean.RoleInfo;

/**
 * 渠道用户. submitRoleInfo type: 1 enterGame, 2 createNewRole, 3 roleLevelUp.
 */
public interface IUserBase {
    String getChannelLoginParams();

    void login(Activity activity);

    void logout(Activity activity);

    void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type);
}
