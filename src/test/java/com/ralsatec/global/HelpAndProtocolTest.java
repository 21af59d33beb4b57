/*
 * A server answer with show_agr set makes a non-silent start show the protocol dialog, and
 * agreeing closes it while the game keeps running. The login dialog's help button then shows the
 * help mail and phone from the init answer, and the help dialog's ok button closes only that
 * dialog. A second start shows the protocol again: the first refusal swaps the text for the refuse
 * prompt, and the second finishes the activity.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.ui.dialog.HelpSupportDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * The protocol dialog the init answer asks for (agree closes it; refuse asks, then exits the game)
 * and the login dialog's help button (the init answer's mail and phone).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndProtocolTest {

    @Test
    public void protocolAndHelp() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            // The switches and contacts are set on the server before start, so the init answer
            // already carries them.
            OverseasApi.current.control.put("show_agr", 1);
            OverseasApi.current.helpEmail = "care@game.example";
            OverseasApi.current.helpTel = "+1-555-0142";
            DemoActivity demo = start(false);
            ProtocolNewDialog protocol = shown(ProtocolNewDialog.class);
            protocol.agreeButton.performClick();
            assertFalse(protocol.isShowing() || demo.isFinishing());

            demo.findViewById(R.id.btn_login).performClick();
            LoginDialog login = shown(LoginDialog.class);
            login.helpButton.performClick();
            HelpSupportDialog help = shown(HelpSupportDialog.class);
            String text = ((TextView) help.findViewById(R.id.txt_content_gravity_left_default)).getText().toString();
            // The dialog's text is passed as the assertion message, so a failure shows what it
            // actually said.
            assertTrue(text, text.contains("care@game.example") && text.contains("+1-555-0142"));
            help.okButton.performClick();
            assertTrue(!help.isShowing() && login.isShowing());

            // The game started again: refusing asks once more, refusing again exits.
            DemoActivity again = start(false);
            protocol = shown(ProtocolNewDialog.class);
            protocol.refuseButton.performClick();
            assertEquals(demo.getString(R.string.hg_str_protocol_refuse_prompt), protocol.contentText.getText());
            protocol.refuseButton.performClick();
            assertTrue(again.isFinishing());
        } finally {
            server.stop();
        }
    }
}
