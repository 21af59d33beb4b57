/*
 * Builds the Chinese texts the sample channel shows for orders, roles and users, and shows them in
 * a one-button dialog. The three flags are public static fields that any code may read or set;
 * nothing here resets them.
 */
package com.ralsatec.channel.sample.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;

/**
 * State and texts of the sample channel. The flags record which role reports the game made.
 */
public class SampleUtils {
    public static boolean isEnterGame = false;
    public static boolean isCreateNewRole = false;
    public static boolean isRoleLevelUp = false;

    /**
     * Each field is joined as it is, so an unset field shows as the text null.
     */
    public static String getOrderInfoContent(OrderInfo order) {
        return "订单信息:\n融合订单id=" + order.getSdkOrderId() + "\n游戏订单id=" + order.getCpOrderId()
                + "\n商品id=" + order.getGoodsId() + "\n透传参数=" + order.getExtraParams();
    }

    public static String getPayRoleInfo(RoleInfo role) {
        return "角色信息:\n角色id=" + role.getRoleId() + "\n角色名=" + role.getRoleName()
                + "\n区服id=" + role.getServerId() + "\n区服名=" + role.getServerName()
                + "\n角色等级=" + role.getRoleLevel() + "\nvip等级=" + role.getVipLevel();
    }

    public static String getSubmitRoleInfo(RoleInfo role) {
        // Starts with the same six lines as the pay text, then adds five more fields.
        return getPayRoleInfo(role) + "\n余额=" + role.getRoleBalance() + "\n帮派=" + role.getPartyName()
                + "\n创建时间=" + role.getRoleCreateTime() + "\n战力=" + role.getRolePower()
                + "\n职业=" + role.getProfession();
    }

    /**
     * The token stays out: this text goes into the uploaded report.
     */
    public static String getUserInfoContent(UserInfo user) {
        return "uid=" + user.getUid() + "\nusername=" + user.getUsername();
    }

    /**
     * 渠道提示框
     */
    public static void showTip(Activity activity, String msg) {
        // The null listener lets the button simply close the dialog; show() needs the UI thread of
        // a live activity.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", null).show();
    }
}
