/*
 * Drives the app's session flow against the local RouterStandIn. It covers login validation, the
 * main menu's status title and buttons, the login screen that a failed authorization opens, the
 * reboot dialogs a reply can trigger, cancelling through the loading dialog, and Wi-Fi broadcasts.
 * Most checks read the app's static state (RouterState, WifiGatewayHelper, RequestTask,
 * LoadingDialog) after waitFor lets replies arrive. settle runs after any screen that starts its
 * own read, so that read cannot leak into the next step.
 */
package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.router.activity.AboutActivity;
import com.galdarix.router.activity.LoginActivity;
import com.galdarix.router.activity.MainActivity;
import com.galdarix.router.activity.OneKeyHideSSIDActivity;
import com.galdarix.router.activity.OneKeyThroughWallActivity;
import com.galdarix.router.activity.PSmanagerActivity;
import com.galdarix.router.activity.SimpleSetActivity;
import com.galdarix.router.activity.SleepModeNumberPickerActivity;
import com.galdarix.router.activity.SplashActivity;
import com.galdarix.router.activity.UrlFilterActivity;
import com.galdarix.router.activity.WifiAuthPasswordActivity;
import com.galdarix.router.activity.WifiAuthUrlActivity;
import com.galdarix.router.activity.WlanUserListActivity;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.util.LoadingDialog;
import com.galdarix.router.util.RequestApi;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.util.WifiGatewayHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Login, main menu, login prompt, reboot prompts, loading dialog, connection changes. */
public class SessionTest extends RouterTestBase {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center)).getText().toString();
    }

    @Test
    public void everyDeclaredActivityOpensWithItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest declares exactly sixteen activities; adding one changes this count.
        assertEquals(16, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // Every screen gets both extras, since some read a title and MainActivity reads a
            // type.
            Intent intent = new Intent(app, type).putExtra("title", "t").putExtra("type", 1);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertTrue(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
            // Lets each screen's own read finish before the next screen is built.
            settle();
        }
    }

    @Test
    public void loginChecksFieldsThenOpensMainMenu() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.manager_edit_name);
        EditText password = login.findViewById(R.id.manager_edit_password);
        Button button = login.findViewById(R.id.button_setup);

        button.performClick();
        assertEquals(str(R.string.toast_manager_name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("admin");
        button.performClick();
        assertEquals(str(R.string.toast_manager_password_empty), ShadowToast.getTextOfLatestToast());
        // Both empty-field checks are local: no request reaches the server.
        assertEquals(0, router.requests().size());

        password.setText("wrong");
        button.performClick();
        waitFor(() -> str(R.string.toast_manager_error).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must not leave the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("admin");
        button.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        // HomeWiFi comes from the server's seed, which shows the login reply was parsed into
        // RouterState.
        assertEquals("HomeWiFi", RouterState.lastSsid);
    }

    @Test
    public void mainMenuTitleButtonsAndBack() throws Exception {
        MainActivity main = openMain(1);
        // The title carries the not-connected suffix until a read resolves the gateway.
        assertEquals("路由器助手[未连接]", title(main));
        RouterApi.request(main, 1);
        waitFor(() -> WifiGatewayHelper.gatewayResolved);
        // The title is re-read from the status when this broadcast arrives, so one is sent after
        // each status change.
        main.sendBroadcast(new Intent("com.galdarix.router.view.changed"));
        waitFor(() -> title(main).endsWith("[已连接]"));
        // wifiChecked true moves the suffix to online; it is static, so it is reset right after.
        WifiGatewayHelper.wifiChecked = true;
        main.sendBroadcast(new Intent("com.galdarix.router.view.changed"));
        waitFor(() -> title(main).endsWith("[在线]"));
        WifiGatewayHelper.wifiChecked = false;
        // Asserts that no toast was shown at all, so the update check must produce none.
        assertNull("the update check is silent", ShadowToast.getTextOfLatestToast());

        int[] ids = { R.id.btn_settings_simple, R.id.btn_settings_admin, R.id.btn_settings_ssid_hide,
                R.id.btn_settings_wlan_password_changed, R.id.btn_settings_login_url_changed,
                R.id.btn_settings_wifi_closetime, R.id.btn_settings_router_detail,
                R.id.btn_settings_ip_filter, R.id.btn_settings_signal, R.id.btn_settings_about };
        Class<?>[] screens = { SimpleSetActivity.class, PSmanagerActivity.class, OneKeyHideSSIDActivity.class,
                WifiAuthPasswordActivity.class, WifiAuthUrlActivity.class, SleepModeNumberPickerActivity.class,
                WlanUserListActivity.class, UrlFilterActivity.class, OneKeyThroughWallActivity.class,
                AboutActivity.class };
        for (int i = 0; i < ids.length; i++) {
            Button button = main.findViewById(ids[i]);
            button.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only screens started with a title extra are built, to compare their title with the
            // button text.
            if (next.hasExtra("title")) {
                Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
                assertEquals(button.getText().toString(), title(screen));
                settle();
            }
        }

        main.onBackPressed();
        // The first back press only warns and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void unauthorizedRequestOpensLoginScreen() throws Exception {
        RequestTask.mAuthPassword = "wrong";
        // Type 0 makes MainActivity run its own read, which fails with the wrong password.
        MainActivity main = openMain(0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        waitFor(() -> LoadingDialog.dialog == null);
        // The last AlertDialog shown is still the loading dialog, so no error alert appeared
        // before the login screen opened.
        assertTrue(latestAlert() instanceof ProgressDialog);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        // The failed authorization clears the stored user name.
        assertNull(RequestTask.mAuthName);
    }

    @Test
    public void doRebootReplyAsksToRestartAndRebootingReplyTells() throws Exception {
        openMain(1);
        // Sends a login body directly; the server's reply to it makes the app ask to reboot.
        RequestApi.INSTANCE.performRequest("userName=admin&passWord=admin", false, -1, null, null);
        // The loading dialog is a ProgressDialog, itself an AlertDialog, so it is excluded while
        // waiting for the prompt.
        waitFor(() -> latestAlert() != null && !(latestAlert() instanceof ProgressDialog));
        AlertDialog confirm = latestAlert();
        assertEquals(str(R.string.dlg_msg_router_doreboot), shadowOf(confirm).getMessage().toString());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestAlert() != confirm && !(latestAlert() instanceof ProgressDialog));
        // Confirming sends a request ending in restartRouter=1, which is the last one recorded.
        assertTrue(router.requests().get(router.requests().size() - 1).endsWith("restartRouter=1"));
        assertEquals(str(R.string.dlg_msg_router_rebooting), shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void cancellingTheLoadingDialogCancelsTheRequest() throws Exception {
        MainActivity main = openMain(1);
        // Cleared, so a reply that slipped through would show up as a set SSID.
        RouterState.lastSsid = null;
        RouterApi.request(main, 1);
        assertTrue(LoadingDialog.dialog.isShowing());
        assertEquals(str(R.string.net_loading), shadowOf(LoadingDialog.dialog).getMessage().toString());

        // Cancelled right after the request is queued, before any reply is delivered on the
        // looper.
        LoadingDialog.dialog.cancel();
        // Gives the reply time to come back, so the checks below show it was ignored and not
        // merely late.
        settle();
        assertNull(LoadingDialog.dialog);
        assertNull("the reply is dropped", RouterState.lastSsid);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static Intent wifiState(int state) {
        return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
    }

    private static Intent network(NetworkInfo.State state) {
        // A Wi-Fi-type network info with its availability flag set and the given state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void connectionChangesUpdateStatusAndMainMenuTitle() throws Exception {
        MainActivity main = openMain(1);
        main.sendBroadcast(wifiState(WifiManager.WIFI_STATE_DISABLED));
        // Status 1 for Wi-Fi disabled, 2 for enabled but not connected, 3 for connected.
        waitFor(() -> WifiGatewayHelper.networkStatus == 1);
        main.sendBroadcast(wifiState(WifiManager.WIFI_STATE_ENABLED));
        waitFor(() -> WifiGatewayHelper.networkStatus == 2);

        RouterState.lastSsid = null;
        // A connected broadcast triggers a read, so both the title and lastSsid change.
        main.sendBroadcast(network(NetworkInfo.State.CONNECTED));
        waitFor(() -> title(main).endsWith("[已连接]"));
        assertEquals(3, WifiGatewayHelper.networkStatus);
        assertEquals("HomeWiFi", RouterState.lastSsid);

        main.sendBroadcast(network(NetworkInfo.State.DISCONNECTED));
        waitFor(() -> title(main).endsWith("[未连接]"));
        // Disconnecting drops the status back to 2, enabled but not connected.
        assertEquals(2, WifiGatewayHelper.networkStatus);
    }

    @Test
    public void connectingWhileSplashIsShownRunsSplashsOwnRead() throws Exception {
        // With Wi-Fi off, splash must send nothing when it starts.
        joinWifi(false, 3);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, router.requests().size());

        joinWifi(true, 3);
        // The connected broadcast makes splash run its read and navigate.
        splash.sendBroadcast(network(NetworkInfo.State.CONNECTED));
        waitFor(() -> splash.hasNavigated);
        // Advances past splash's delayed start of the main menu.
        idleFor(2000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
