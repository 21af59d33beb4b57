/*
 * Feeds a hand-written init answer to LoginConfig.parseJson and CommonUtils.setInitFlags, then
 * reads the resulting switches from the Global singleton, with no server and no activity.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsatec.global.domain.LoginConfig;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The init answer's switches: a way is on only for exactly 1, an absent switch is off, except the
 * help dialog, which is on unless the answer turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class InitFlagsTest {

    @Test
    public void onlyOneTurnsAWayOn() throws Exception {
        LoginConfig answer = new LoginConfig();
        // Worked example: fb_login 1 turns Facebook on, google_login 2 leaves Google off,
        // line_login is absent and stays off, and the help dialog, also absent, stays on.
        answer.parseJson(new JSONObject("{\"code\":0,\"msg\":\"ok\","
                + "\"control\":{\"fb_login\":1,\"google_login\":2,\"show_agr\":1},"
                + "\"helpInfo\":{\"email\":\"help@example.com\",\"logoutUrl\":\"http://host/cancel\"}}"));
        CommonUtils.setInitFlags(answer);

        Global global = Global.getInstance();
        assertTrue(global.isShowFb());
        assertFalse(global.isShowGp());
        assertFalse(global.isShowLine());
        assertTrue(global.isShowHelpDialog());
        assertTrue(global.isShowProtocol());
        assertEquals("help@example.com", global.getHelpEmail());
        assertEquals("http://host/cancel", global.getLogoutUrl());
    }
}
