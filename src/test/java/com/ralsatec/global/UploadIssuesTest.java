/*
 * Checks the log-upload prompt opened by extend 20. Cancel must close the prompt without sending
 * anything. Confirm must show the success toast and send exactly one upload to the server. That
 * upload is a JSON object named global_log, and its data array must include the entry
 * SDKManager.init wrote at start.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.ui.dialog.UploadLogcatDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G8: extend 20 asks before uploading the SDK's recent log; cancel sends nothing, upload sends the
 * collected entries to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadIssuesTest {

    @Test
    public void uploadSendsTheCollectedLog() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = start(false);
            extend(demo, 20);
            UploadLogcatDialog ask = shown(UploadLogcatDialog.class);
            ask.cancelButton.performClick();
            // Nothing is checked on the server here; the later check for exactly one upload shows
            // that cancel sent nothing.
            assertFalse(ask.isShowing());

            extend(demo, 20);
            shown(UploadLogcatDialog.class).confirmButton.performClick();
            // The toast is checked as soon as the click returns, without waiting for the server.
            assertEquals(demo.getString(R.string.hg_sdk_upload_issues_upload_success), ShadowToast.getTextOfLatestToast());
            waitFor(() -> !OverseasApi.current.logs.isEmpty());
            // The pause gives any second upload time to arrive, so the size check catches
            // duplicates instead of passing on the first arrival.
            Thread.sleep(300);
            assertEquals(1, OverseasApi.current.logs.size());
            JSONObject upload = OverseasApi.current.logs.get(0);
            assertEquals("global_log", upload.getString("name"));
            // SDKManager.init's own line is among the entries.
            assertTrue(upload.getJSONArray("data").toString().contains("\"message\":\"init gameId:"));
        } finally {
            server.stop();
        }
    }
}
