/*
 * Starts the demo without silent login against a server answer that turns the protocol on and
 * Facebook off. It checks that init reported success, that Global took the logout URL, help mail
 * and login switches from the answer, and that the protocol dialog is showing.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G1: the game's init on the overseas channel reaches the server, applies its answer and shows the
 * protocol dialog the answer asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasInitTest {

    @Test
    public void initAppliesTheServerAnswer() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            OverseasApi.current.control.put("show_agr", 1);
            OverseasApi.current.control.put("fb_login", 0);
            DemoActivity demo = OverseasDemo.start(false);
            // The init message is in the box right after start, before the answer's fields need to
            // be applied.
            assertTrue(OverseasDemo.messages(demo).contains("初始化成功"));

            // The answer's fields land later, so the test waits for the logout URL to be set
            // before reading the rest of Global.
            OverseasDemo.waitFor(() -> Global.getInstance().getLogoutUrl() != null);
            Global global = Global.getInstance();
            assertEquals("http://127.0.0.1:18080/overseas/account/cancel", global.getLogoutUrl());
            assertEquals(OverseasApi.current.helpEmail, global.getHelpEmail());
            assertFalse(global.isShowFb());
            assertTrue(global.isShowGp());
            OverseasDemo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProtocolNewDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
