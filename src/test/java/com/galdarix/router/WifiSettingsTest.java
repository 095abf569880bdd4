/*
 * Covers three menu screens against the router: the Wi-Fi name and password, the LAN address with
 * its DHCP pool, and the connected-device list that reloads itself. Tests seed RouterState's last
 * known Wi-Fi values and open the screen from the main menu. They then wait for the read to fill
 * the fields, press Save, and check toasts, alerts and the decoded last request.
 * RouterState.lastAction ends up equal to the encrypt value sent: 4 for a password, 0 for an open
 * network.
 */
package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.router.activity.WifiAuthPasswordActivity;
import com.galdarix.router.activity.WifiAuthUrlActivity;
import com.galdarix.router.activity.WlanUserListActivity;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.util.LoadingDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Wi-Fi name and password, LAN address and connected devices. */
public class WifiSettingsTest extends RouterTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the view through the window's decor view, so both overloads share one lookup.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last request's query, decoded. */
    private Map<String, String> lastQuery() {
        List<String> all = router.requests();
        String request = all.get(all.size() - 1);
        Map<String, String> map = new HashMap<>();
        for (String part : request.substring(request.indexOf('?') + 1).split("&")) {
            // Splitting on '=' at most once keeps any '=' inside a value, and a key without '='
            // maps to an empty string.
            String[] kv = part.split("=", 2);
            // URLDecoder turns '+' into a space, so a literal '+' survives only if the screen sent
            // it as %2B.
            map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    @Test
    public void wifiNameAndPasswordAreReadThenWritten() throws Exception {
        // Stale values are seeded so the test can see the read replace them; lastPassword becomes
        // the router's 12345678.
        RouterState.lastSsid = "Old";
        RouterState.lastPassword = "oldpass1";
        RouterState.lastAction = 4;
        WifiAuthPasswordActivity screen = openFromMenu(R.id.btn_settings_wlan_password_changed);
        waitFor(() -> "HomeWiFi".equals(text(screen, R.id.wifi_key_name)));
        assertEquals("12345678", text(screen, R.id.wifi_key_password));
        assertEquals("12345678", RouterState.lastPassword);

        type(screen, R.id.wifi_key_name, "Birch&Co");
        // The name and password carry &, =, #, + and %, and only come back intact if each is
        // percent-encoded in the query.
        type(screen, R.id.wifi_key_password, "Oak#Elm=8&Yew+2%");
        // Cleared so that the assertion below shows the save set it, to the encrypt value 4 that
        // was sent.
        RouterState.lastAction = -1;
        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> str(R.string.net_set_success).equals(toast()));
        // Map equality also proves that no other keys were sent.
        assertEquals(Map.of("wlan_idx", "0", "encrypt", "4", "wpaAuth", "2", "wpa2Cipher", "2", "pskFormat", "0",
                "pskValue", "Oak#Elm=8&Yew+2%", "ssid", "Birch&Co"), lastQuery());
        assertEquals("Birch&Co", router.settings().get("ssid"));
        assertEquals("Oak#Elm=8&Yew+2%", router.settings().get("pskValue"));
        assertEquals(4, RouterState.lastAction);
    }

    @Test
    public void wifiNameAndPasswordChecksAndOpenNetwork() throws Exception {
        RouterState.lastAction = 4;
        WifiAuthPasswordActivity screen = openFromMenu(R.id.btn_settings_wlan_password_changed);
        waitFor(() -> "HomeWiFi".equals(text(screen, R.id.wifi_key_name)));
        // The request count so far, so the check below proves the rejected attempts sent nothing.
        int sent = router.requests().size();
        View save = screen.findViewById(R.id.button_setup);

        // Empty names and names containing a space are rejected by a toast before any request is
        // made.
        type(screen, R.id.wifi_key_name, "");
        save.performClick();
        assertEquals("WIFI名称不能为空", toast());
        type(screen, R.id.wifi_key_name, "My WiFi");
        save.performClick();
        assertEquals("WIFI名称不能含有空格", toast());
        type(screen, R.id.wifi_key_name, "Office");
        // A 7-character password raises an advisory alert instead of saving.
        type(screen, R.id.wifi_key_password, "short12");
        save.performClick();
        assertEquals("温馨提示，建议密码采取字母加数字组合，长度不少于8位", shadowOf(latestAlert()).getMessage().toString());

        // An empty password saves an open network: only encrypt 0 and the name are sent, and
        // lastAction follows to 0.
        type(screen, R.id.wifi_key_password, "");
        save.performClick();
        waitFor(() -> str(R.string.net_set_success).equals(toast()));
        assertEquals(sent + 1, router.requests().size());
        assertEquals(Map.of("wlan_idx", "0", "encrypt", "0", "ssid", "Office"), lastQuery());
        assertEquals(0, RouterState.lastAction);
    }

    @Test
    public void wifiFieldsKeepTheLastKnownValuesWhenTheReadFails() throws Exception {
        // The router is stopped before the screen opens, so the read fails and the screen falls
        // back on RouterState.
        router.stop();
        RouterState.lastSsid = "Cafe";
        RouterState.lastPassword = "cafepass";
        RouterState.lastAction = 0;
        WifiAuthPasswordActivity screen = openFromMenu(R.id.btn_settings_wlan_password_changed);
        waitFor(() -> str(R.string.net_wifi_open).equals(toast()));
        // The name comes from lastSsid, but with lastAction 0 the password field stays empty even
        // though lastPassword is set.
        assertEquals("Cafe", text(screen, R.id.wifi_key_name));
        assertEquals("", text(screen, R.id.wifi_key_password));
    }

    @Test
    public void lanAddressIsReadThenWrittenWithItsPool() throws Exception {
        // A non-default mask shows that the write echoes the mask that was read rather than a
        // fixed one.
        router.settings().put("mask-rom", "255.255.0.0");
        WifiAuthUrlActivity screen = openFromMenu(R.id.btn_settings_login_url_changed);
        waitFor(() -> "192.168.1.1".equals(text(screen, R.id.edit_admin_url_ip)));

        type(screen, R.id.edit_admin_url_ip, "192.168.5.7");
        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> str(R.string.toast_text_update_success).equals(toast()));
        assertEquals(Map.of("wlan_idx", "0", "ip-rom", "192.168.5.7", "mask-rom", "255.255.0.0",
                "dhcpRangeStart", "192.168.5.100", "dhcpRangeEnd", "192.168.5.200"), lastQuery());
        // A successful change of the LAN address then brings up the reboot prompt.
        waitFor(() -> str(R.string.dlg_msg_router_doreboot).equals(String.valueOf(shadowOf(latestAlert()).getMessage())));
    }

    @Test
    public void lanAddressChecksAndFailedWrite() throws Exception {
        WifiAuthUrlActivity screen = openFromMenu(R.id.btn_settings_login_url_changed);
        waitFor(() -> "192.168.1.1".equals(text(screen, R.id.edit_admin_url_ip)));
        int sent = router.requests().size();
        View save = screen.findViewById(R.id.button_setup);

        // A three-octet address is refused without any toast.
        type(screen, R.id.edit_admin_url_ip, "192.168.1");
        save.performClick();
        assertNull(toast());
        // A last octet of 255 is refused with a toast; neither attempt sent a request.
        type(screen, R.id.edit_admin_url_ip, "192.168.1.255");
        save.performClick();
        assertEquals("最后一位不允许设置为超过254的值", toast());
        assertEquals(sent, router.requests().size());

        // With the router stopped, a valid address fails with the data-error toast.
        router.stop();
        type(screen, R.id.edit_admin_url_ip, "192.168.1.254");
        save.performClick();
        waitFor(() -> str(R.string.toast_text_data_error).equals(toast()));
    }

    @Test
    public void connectedDevicesAreListedAndReloadedEveryTwoSeconds() throws Exception {
        WlanUserListActivity screen = openFromMenu(R.id.btn_settings_router_detail);
        assertEquals("MAC地址", text(screen, R.id.wlan_user_header_mac_address));
        assertEquals("传输速率", text(screen, R.id.wlan_user_header_trans_speed));
        assertEquals("过期时间", text(screen, R.id.wlan_user_header_expiration_time));
        ListView list = screen.findViewById(R.id.list);
        // The adapter is set only once the first read has been answered, so the wait checks for
        // null first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ListAdapter rows = list.getAdapter();
        View first = rows.getView(0, null, list);
        View second = rows.getView(1, null, list);
        assertEquals("00:11:22:33:44:55 150M 3600", text(first, R.id.wlan_user_mac_address) + " "
                + text(first, R.id.wlan_user_trans_speed) + " " + text(first, R.id.wlan_user_expiration_time));
        assertEquals("66:77:88:99:AA:BB 54M 1800", text(second, R.id.wlan_user_mac_address) + " "
                + text(second, R.id.wlan_user_trans_speed) + " " + text(second, R.id.wlan_user_expiration_time));

        // Appending a third device in the same '|'-separated form lets the next timed reload pick
        // it up.
        router.settings().put("wlanUserList", router.settings().get("wlanUserList") + "|CC:CC:CC:CC:CC:CC-11n-1-2-300M-no-60");
        // Letting two seconds of scheduled work run triggers the periodic reload.
        idleFor(2000);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The timed reload leaves no loading dialog behind, unlike the manual refresh below.
        assertNull(LoadingDialog.dialog);
    }

    @Test
    public void connectedDevicesRefreshButtonAndBackStopTheReload() throws Exception {
        WlanUserListActivity screen = openFromMenu(R.id.btn_settings_router_detail);
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        router.settings().put("wlanUserList", "CC:CC:CC:CC:CC:CC-11n-1-2-300M-no-60");
        screen.findViewById(R.id.btn_wlan_user_refresh).performClick();
        // The refresh button shows the loading dialog at once, before its read is answered.
        assertTrue(LoadingDialog.dialog.isShowing());
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Message 1 is the queued periodic reload.
        assertTrue(screen.handler.hasMessages(1));
        screen.findViewById(R.id.btn_wlan_user_back).performClick();
        assertTrue(screen.isFinishing());
        int sent = router.requests().size();
        idleFor(4000);
        // After Back, message 1 is no longer queued, even after 4 seconds, which is two reload
        // periods.
        assertFalse(screen.handler.hasMessages(1));
        // The real-time pause lets any read already in flight land before the count is compared,
        // so a late reload would show up as an extra request.
        Thread.sleep(300);
        assertEquals(sent, router.requests().size());
    }
}
