/*
 * A single static slot shared by every caller: each set replaces the previous role, and a get
 * returns null until the first set.
 */
package com.ralsatec.channel.ultraglobal;

import com.ralsatec.bean.RoleInfo;

/**
 * Keeps the role the game last reported (enter game, create role, level up), so that a later pay
 * can tell the overseas SDK which role and server it is for.
 */
public class RoleInfoUtil {
    /**
     * Passing null to setRoleInfo empties the slot again, and Pay then uses the role given with
     * the pay.
     */
    private static RoleInfo roleInfo = null;

    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
