/*
 * Drives the main menu buttons under Robolectric and checks two sides of each action. The test
 * router's request log and settings map show what was sent, and the latest alert and toast show
 * what the user saw. Dialog answers go through press, writes are found with sent, and alert text
 * is matched with alertSays. Checks that wait on a request use waitFor with a condition. Checks
 * that nothing was sent first idle for 500 and then inspect the request log.
 */
package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.router.activity.AboutActivity;
import com.galdarix.router.activity.MainActivity;
import com.galdarix.router.activity.WebActivity;
import com.galdarix.router.util.UpdateManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's restore, restart, dial, web console and About buttons. */
public class MainMenuActionsTest extends RouterTestBase {

    /**
     * idleFor(0) right after the click lets work posted by the click run before the next check.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idleFor(0);
    }

    /**
     * Matches a substring in any formMIBSet.htm request, so "resetFactory=1" is found wherever it
     * sits in the query.
     */
    private boolean sent(String param) {
        return router.requests().stream().anyMatch(r -> r.startsWith("/formMIBSet.htm") && r.contains(param));
    }

    /**
     * Returns false for a missing or hidden alert. The message must equal the string resource
     * exactly.
     */
    private boolean alertSays(int id) {
        AlertDialog alert = latestAlert();
        return alert != null && alert.isShowing() && str(id).equals(shadowOf(alert).getMessage().toString());
    }

    @Test
    public void restoreFactoryAsksByLabelThenResetsRouterAndShowsRebooting() throws Exception {
        // Changing ssid first makes the reset visible: afterwards the ssid must read HomeWiFi
        // again.
        router.settings().put("ssid", "Changed");
        MainActivity main = openMain(1);
        main.findViewById(R.id.btn_settings_restore_factory).performClick();
        // The confirmation text is compared as a literal, so editing that string resource breaks
        // this line.
        assertEquals("确定要恢复出厂设置吗？", shadowOf(latestAlert()).getMessage().toString());
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        idleFor(500);
        // The negative button must leave the request log completely empty, even after idling.
        assertTrue(router.requests().isEmpty());

        main.findViewById(R.id.btn_settings_restore_factory).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> alertSays(R.string.dlg_msg_router_rebooting));
        assertTrue(sent("resetFactory=1"));
        assertEquals("HomeWiFi", router.settings().get("ssid"));
    }

    @Test
    public void restartConfirmsThenSendsRestartAndShowsRebooting() throws Exception {
        MainActivity main = openMain(1);
        main.findViewById(R.id.btn_settings_router_restart).performClick();
        assertEquals("确定要重启路由器吗？", shadowOf(latestAlert()).getMessage().toString());
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> alertSays(R.string.dlg_msg_router_rebooting));
        assertTrue(sent("restartRouter=1"));
    }

    @Test
    public void dialDialogDialsGoesOfflineCancelsAndReportsFailure() throws Exception {
        MainActivity main = openMain(1);
        View dial = main.findViewById(R.id.btn_settings_dial);
        dial.performClick();
        AlertDialog dialog = latestAlert();
        assertEquals(str(R.string.dlg_msg_dailing_code_msg), shadowOf(dialog).getMessage().toString());
        // The positive button goes through MainDialogPositiveListener with 1 and the neutral
        // button through MainDialogNeutralListener with 0. pppConnect on the router shows which
        // value arrived.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> str(R.string.common_oper_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", router.settings().get("pppConnect"));

        dial.performClick();
        press(latestAlert(), AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> "0".equals(router.settings().get("pppConnect")));

        // Counting requests before the negative press proves that this button sends nothing at
        // all.
        int count = router.requests().size();
        dial.performClick();
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        idleFor(500);
        assertEquals(count, router.requests().size());

        // With the router stopped, the same positive press ends in the HTTP error toast instead of
        // the success toast.
        router.stop();
        dial.performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> str(R.string.toast_text_http_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webConsoleLoadsHomePageAndFollowsPageCallbacks() throws Exception {
        WebActivity web = openFromMenu(R.id.btn_settings_web);
        WebView view = web.findViewById(R.id.webview);
        ImageView back = web.findViewById(R.id.layout_bottom_webview_goback);
        ImageView forward = web.findViewById(R.id.layout_bottom_webview_goforward);
        View refresh = web.findViewById(R.id.layout_bottom_webview_refresh);
        View progress = web.findViewById(R.id.layout_bottom_webview_progress);
        assertEquals("http://127.0.0.1/home.htm", shadowOf(view).getLastLoadedUrl());
        assertEquals("路由器管理页面", web.titleView.getText().toString());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Page callbacks are called by hand. onPageStarted shows the progress view, hides refresh
        // and swaps the back icon to the cancel drawable.
        client.onPageStarted(view, "http://127.0.0.1/home.htm", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertEquals(R.drawable.bg_feedback_head_cancle, shadowOf(back.getDrawable()).getCreatedFromResId());

        // Two history entries with the current page last make canGoBack true and canGoForward
        // false. onPageFinished copies these into the enabled state of the back and forward
        // buttons.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/home.htm");
        client.onPageFinished(view, "http://127.0.0.1/home.htm");
        assertEquals(view.getTitle(), web.titleView.getText().toString());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // performClick runs the click listener even on a disabled view, so the disabled forward
        // button still records one goForward.
        back.performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        forward.performClick();
        assertEquals(1, shadowOf(view).getGoForwardInvocations());
        refresh.performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());

        boolean[] confirmed = {false};
        // onJsAlert must return true, show the message in an alert, and confirm the JsResult while
        // that alert is still showing.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "http://127.0.0.1/home.htm", "Saved", result));
        assertEquals("Saved", shadowOf(latestAlert()).getMessage().toString());
        assertTrue(latestAlert().isShowing());
        assertTrue(confirmed[0]);
    }

    @Test
    public void aboutShowsVersionAndUpdateStateChecksForUpdateAndOpensHelp() throws Exception {
        resetUpdateManager();
        try {
            AboutActivity about = openFromMenu(R.id.btn_settings_about);
            TextView state = about.findViewById(R.id.about_no_update);
            assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_appversion)).getText().toString());
            assertEquals(str(R.string.no_update), state.getText().toString());

            ((View) about.findViewById(R.id.about_update).getParent()).performClick();
            assertEquals("正在检查，请稍候...", ShadowToast.getTextOfLatestToast());
            UpdateManager.getInstance().a(0, new com.umeng.update.p());
            // The label changes twice: it reads has_update immediately after the call, and
            // no_update only after the main looper runs its queued work.
            assertEquals(str(R.string.has_update), state.getText().toString());
            idleFor(0); // the update stand-in's answer: no update
            assertEquals(str(R.string.no_update), state.getText().toString());

            about.findViewById(R.id.about_help).performClick();
            // Help opens as a dialog whose content view is a ScrollView.
            Dialog help = ShadowDialog.getLatestDialog();
            assertTrue(help.isShowing());
            assertTrue(((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView);

            // A newly opened About screen shows has_update from the start, so this state outlives
            // the activity. That is why the reset in finally is needed to keep it out of other
            // tests.
            AboutActivity again = openFromMenu(R.id.btn_settings_about);
            assertEquals(str(R.string.has_update), ((TextView) again.findViewById(R.id.about_no_update)).getText().toString());
        } finally {
            resetUpdateManager();
        }
    }

    /** UpdateManager is a process-wide singleton: start and leave it fresh. */
    private static void resetUpdateManager() throws Exception {
        // Depends on a static field named instance. Renaming that field makes getDeclaredField
        // throw NoSuchFieldException and fail the test.
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
