/*
 * Covers three settings screens that each read the router once and then write values: the admin
 * name and password form, the hide-SSID switch and the signal-strength switch. The tests check
 * that the first read causes no writes. They check that rejected input sends nothing and that a
 * stopped router turns a switch back. They also check what the router's settings map holds after a
 * successful write.
 */
package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdarix.router.activity.LoginActivity;
import com.galdarix.router.activity.MainActivity;
import com.galdarix.router.activity.OneKeyHideSSIDActivity;
import com.galdarix.router.activity.OneKeyThroughWallActivity;
import com.galdarix.router.activity.PSmanagerActivity;
import com.galdarix.router.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Admin name and password, hide SSID, signal strength. */
public class OneSwitchScreensTest extends RouterTestBase {

    /**
     * Only the most recent toast is compared. Tests call ShadowToast.reset when they need to wait
     * for a new one.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminScreenChecksInputSavesAndOffersRestart() throws Exception {
        PSmanagerActivity screen = openFromMenu(R.id.btn_settings_admin);
        EditText name = screen.findViewById(R.id.manager_edit_name);
        EditText password = screen.findViewById(R.id.manager_edit_password);
        assertEquals("admin", name.getText().toString());
        assertEquals("admin", password.getText().toString());
        // One char past the 31-char limit.
        String tooLong = "a".repeat(32);

        name.setText("");
        screen.findViewById(R.id.button_setup).performClick();
        assertTrue(toasted(str(R.string.toast_manager_name_empty)));
        // A name that is too long gets the same toast as an empty name.
        name.setText(tooLong);
        screen.findViewById(R.id.button_setup).performClick();
        assertTrue(toasted(str(R.string.toast_manager_name_empty)));
        name.setText("gate keeper");
        password.setText(tooLong);
        screen.findViewById(R.id.button_setup).performClick();
        // The password goes through InputValidator.checkInput with max 31, which builds the "label
        // > 31" text.
        assertTrue(toasted(str(R.string.user_pw) + " > 31"));
        idleFor(500);
        // None of the three rejected inputs may reach the router.
        assertEquals(0, sets());

        // The &, =, #, + and % in the password must arrive unchanged in the router's settings,
        // even though each of them has a meaning inside a query.
        password.setText("Ash&Elm=7#x+1%");
        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> toasted(str(R.string.toast_manager_changed_success)));
        assertEquals("gate keeper", router.settings().get("userName"));
        assertEquals("Ash&Elm=7#x+1%", router.settings().get("passWord"));
        // After saving, the screen offers a reboot. Its positive button opens LoginActivity and
        // then sends restartRouter=1.
        waitFor(() -> latestAlert() != null && latestAlert().isShowing()
                && str(R.string.dlg_msg_router_doreboot).equals(shadowOf(latestAlert()).getMessage().toString()));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        waitFor(() -> router.requests().stream().anyMatch(r -> r.contains("restartRouter=1")));
    }

    @Test
    public void hideSsidReadsStateThenTogglesStoresAndRevertsOnFailure() throws Exception {
        // The stored preference decides the extra that the menu passes to the screen, and here it
        // must arrive as true.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "_pref.show.ssid", true);
        router.settings().put("hiddenSSID", "0");
        MainActivity main = openMain(1);
        main.findViewById(R.id.btn_settings_ssid_hide).performClick();
        assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("_extra.ket.enable", false));
        OneKeyHideSSIDActivity screen = startNext(main);
        CheckBox hidden = screen.findViewById(R.id.onekey_hidessid_switchbutton);
        // hiddenSSID 0 on the router leaves the switch unchecked, and that read writes nothing.
        waitFor(() -> !hidden.isChecked());
        idleFor(500);
        assertEquals(0, sets());

        PrefsUtil.putBoolean(screen, "_pref.show.ssid", false);
        // A successful toggle writes hiddenSSID 1 and stores true under _pref.show.ssid.
        hidden.performClick();
        waitFor(() -> PrefsUtil.getBoolean(screen, "_pref.show.ssid", false));
        assertEquals("1", router.settings().get("hiddenSSID"));
        assertTrue(hidden.isChecked());

        router.stop();
        hidden.performClick();
        // The switch flips as soon as it is clicked. It returns to checked when the request fails,
        // and the stored preference stays true.
        assertFalse(hidden.isChecked());
        waitFor(hidden::isChecked);
        assertTrue(PrefsUtil.getBoolean(screen, "_pref.show.ssid", false));
    }

    @Test
    public void signalSwitchReadsRfPowerAndWritesItInverted() throws Exception {
        OneKeyThroughWallActivity screen = openFromMenu(R.id.btn_settings_signal);
        CheckBox strong = screen.findViewById(R.id.onekey_throughwall_switchbutton);
        // Checked stands for RFPower 0. Each click writes the opposite value: unchecking writes 1
        // and checking again writes 0.
        waitFor(strong::isChecked);
        assertEquals(0, sets());

        strong.performClick();
        waitFor(() -> "1".equals(router.settings().get("RFPower")));
        idleFor(0);
        assertFalse(strong.isChecked());
        strong.performClick();
        waitFor(() -> "0".equals(router.settings().get("RFPower")));
        // Exactly two writes are expected: one per click, and none from the first read.
        assertEquals(2, sets());
    }

    @Test
    public void unreadableSignalValueIsAFailedRead() throws Exception {
        // An empty RFPower is treated like a failed request and shows the HTTP error toast. A
        // click afterwards still writes 0.
        router.settings().put("RFPower", "");
        OneKeyThroughWallActivity screen = openFromMenu(R.id.btn_settings_signal);
        waitFor(() -> toasted(str(R.string.toast_text_http_error)));
        screen.findViewById(R.id.onekey_throughwall_switchbutton).performClick();
        waitFor(() -> "0".equals(router.settings().get("RFPower")));
    }

    @Test
    public void signalSwitchTurnsBackWhenRequestsFail() throws Exception {
        router.stop();
        OneKeyThroughWallActivity screen = openFromMenu(R.id.btn_settings_signal);
        CheckBox strong = screen.findViewById(R.id.onekey_throughwall_switchbutton);
        waitFor(() -> toasted(str(R.string.toast_text_http_error)));
        // Cleared so that the wait below sees a fresh toast from the write, not the one left by
        // the failed read.
        ShadowToast.reset();

        strong.performClick();
        // The switch is checked immediately, then goes back to unchecked once the write fails.
        assertTrue(strong.isChecked());
        waitFor(() -> toasted(str(R.string.toast_text_http_error)));
        assertFalse(strong.isChecked());
    }
}
