/*
 * Exercises the WAN settings screen, opened from the main menu after the router's wanDhcp value
 * has been seeded, across its connection modes. Each test chooses a mode the way a user does,
 * through the spinner's popup, and waits for that mode's fields to be read. It then edits them,
 * presses Save and checks the toast, the settings the router now holds and
 * RouterState.lastChannel. The tests also cover which fields are enabled in each sub-mode, and
 * that a field is checked and sent only while enabled. In every test the saved wanDhcp and
 * lastChannel are equal: 0, 1, 3, 4 or 6.
 */
package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdarix.router.activity.SimpleSetActivity;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.view.DropDownSpinner;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WAN settings screen, opened from the main menu's WAN button. */
public class WanSettingsTest extends RouterTestBase {
    /**
     * The toast every rejected field produces; the tests compare against this text rather than a
     * resource.
     */
    private static final String FORMAT = "输入的数据格式有误，请检查";

    private SimpleSetActivity screen;

    /** Opens the screen from the main menu and waits until the mode's read has been answered. */
    private void open(String wanDhcp, BooleanSupplier loaded) throws Exception {
        // The mode must be in the router's settings before the screen opens, because the screen's
        // first request reads it.
        router.settings().put("wanDhcp", wanDhcp);
        screen = openFromMenu(R.id.btn_settings_simple);
        // The read is answered asynchronously, so callers pass the condition that marks it done,
        // usually the last field being filled.
        waitFor(loaded);
    }

    private String text(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private boolean enabled(int id) {
        return screen.findViewById(id).isEnabled();
    }

    /** Opens the spinner's popup and clicks the row at position, as a user does. */
    private void choose(int spinnerId, int position) {
        // Clicking the spinner shows its list in a PopupWindow, and the latest one recorded for
        // the application is that list.
        screen.findViewById(spinnerId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.dropdown_spinner_list);
        // Builds the row view from the adapter and clicks it, so the list's item listener runs as
        // it would on a tap.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    /** Presses Save and returns the toast it leads to. */
    private String save() throws Exception {
        // Counting toasts rather than comparing texts means a save that repeats the previous
        // toast, such as FORMAT twice in a row, is still seen as finished.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean dhcpRead() {
        // The DHCP mode's read asks for hostName, so its appearance among the requests shows that
        // this read was sent.
        return router.requests().stream().anyMatch(r -> r.contains("hostName"));
    }

    private String success() {
        return screen.getString(R.string.net_set_success);
    }

    private long writes() {
        // Counts every write the router has recorded; the tests use it to prove that rejected
        // saves sent nothing.
        return router.requests().stream().filter(r -> r.startsWith("/formMIBSet.htm")).count();
    }

    @Test
    public void staticIpChosenInSpinnerIsReadAndSaved() throws Exception {
        open("1", this::dhcpRead);
        // The first request the screen makes reads the connection mode.
        assertTrue(router.requests().get(0).contains("wanDhcp"));
        assertEquals("动态IP（DHCP）", ((DropDownSpinner) screen.findViewById(R.id.wan_set_spinner)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_dhcp).getVisibility());

        // Position 0 is static IP. Its fields arrive in a separate read, so the test waits for the
        // last one, dns2.
        choose(R.id.wan_set_spinner, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_static_ip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_dhcp).getVisibility());
        waitFor(() -> "8.8.4.4".equals(text(R.id.edit_wan_dns2)));
        assertEquals("10.0.0.2", text(R.id.edit_wan_ip_rom));
        assertEquals("255.255.255.0", text(R.id.edit_wan_mask_rom));
        assertEquals("10.0.0.1", text(R.id.edit_wan_gateway_rom));
        assertEquals("8.8.8.8", text(R.id.edit_wan_dns));

        type(R.id.edit_wan_ip_rom, "10.0.0.5");
        assertEquals(success(), save());
        Map<String, String> s = router.settings();
        assertEquals("0", s.get("wanDhcp"));
        assertEquals("10.0.0.5", s.get("wan-ip-rom"));
        assertEquals("8.8.4.4", s.get("wan-dns2"));
        // lastChannel takes the saved wanDhcp value, here 0.
        assertEquals(0, RouterState.lastChannel);
    }

    @Test
    public void dhcpAndPppoeAreSaved() throws Exception {
        open("1", this::dhcpRead);
        // Reset so that the assertion below shows the save itself set it.
        RouterState.lastChannel = -1;
        // Saving DHCP without changes still writes wanDhcp=1.
        assertEquals(success(), save());
        assertTrue(router.requests().get(router.requests().size() - 1).contains("wanDhcp=1"));
        assertEquals(1, RouterState.lastChannel);

        // Position 2 selects PPPoE, which is saved as wanDhcp 3.
        choose(R.id.wan_set_spinner, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_pppoe).getVisibility());
        waitFor(() -> "pppuser".equals(text(R.id.edit_pppoe_username)));
        assertEquals("ppppass", text(R.id.edit_pppoe_password));
        type(R.id.edit_pppoe_password, "secret");
        assertEquals(success(), save());
        assertEquals("3", router.settings().get("wanDhcp"));
        assertEquals("pppuser", router.settings().get("pppUserName"));
        assertEquals("secret", router.settings().get("pppPassword"));
        assertEquals(3, RouterState.lastChannel);
    }

    @Test
    public void pptpLoadedFixedAndByNameIsSavedBack() throws Exception {
        // A wanDhcp of 4 opens the screen directly in PPTP; the server name being filled marks the
        // end of that read.
        open("4", () -> "vpn.example.com".equals(text(R.id.edit_pptp_servname)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_pptp).getVisibility());
        assertEquals("10.1.0.2", text(R.id.edit_pptp_ip));
        assertEquals("pptpuser", text(R.id.edit_pptp_username));
        // The loaded settings put PPTP in fixed-address mode with the server given by name, so the
        // address fields and the server name are editable but the server IP is not.
        assertTrue(enabled(R.id.edit_pptp_ip));
        assertTrue(enabled(R.id.edit_pptp_gateway));
        assertTrue(enabled(R.id.edit_pptp_servname));
        assertFalse(enabled(R.id.edit_pptp_servip));

        type(R.id.edit_pptp_gateway, "10.1.0.254");
        RouterState.lastChannel = -1;
        assertEquals(success(), save());
        Map<String, String> s = router.settings();
        assertEquals("4", s.get("wanDhcp"));
        assertEquals("1", s.get("pptp_wan_ip_mode"));
        assertEquals("10.1.0.254", s.get("pptpDefGw"));
        // pptp_wan_ip_mode 1 is the fixed address and pptpGetServMode 1 the by-name lookup shown
        // above. The password, never touched, is written back as loaded.
        assertEquals("1", s.get("pptpGetServMode"));
        assertEquals("vpn.example.com", s.get("pptpServerDomain"));
        assertEquals("pptppass", s.get("pptpPassword"));
        assertEquals(4, RouterState.lastChannel);
    }

    @Test
    public void l2tpChosenInSpinnerIsReadAndSavedWithFixedAddress() throws Exception {
        open("1", this::dhcpRead);
        // Position 4 selects L2TP, saved as wanDhcp 6. As loaded, it takes its address dynamically
        // and reaches the server by IP.
        choose(R.id.wan_set_spinner, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_l2tp).getVisibility());
        waitFor(() -> "10.2.0.9".equals(text(R.id.edit_l2tp_servip)));
        assertFalse(enabled(R.id.edit_l2tp_ip));
        assertTrue(enabled(R.id.edit_l2tp_servip));
        assertFalse(enabled(R.id.edit_l2tp_servname));

        // Row 1 of the address-mode spinner switches to a fixed address, which enables the address
        // and subnet fields.
        choose(R.id.spinner_l2tp_ip_mode, 1);
        assertTrue(enabled(R.id.edit_l2tp_ip));
        assertTrue(enabled(R.id.edit_l2tp_subnet));
        type(R.id.edit_l2tp_ip, "10.2.0.7");
        assertEquals(success(), save());
        Map<String, String> s = router.settings();
        assertEquals("6", s.get("wanDhcp"));
        assertEquals("1", s.get("l2tp_wan_ip_mode"));
        assertEquals("10.2.0.7", s.get("l2tpIp"));
        // l2tpGetServMode 0 is the by-IP lookup, so the server IP read earlier is sent.
        assertEquals("0", s.get("l2tpGetServMode"));
        assertEquals("10.2.0.9", s.get("l2tpServerIp"));
        assertEquals("l2tpuser", s.get("l2tpUserName"));
        assertEquals(6, RouterState.lastChannel);
    }

    @Test
    public void staticIpFieldsAreCheckedAndDnsRulesApply() throws Exception {
        open("0", () -> "8.8.4.4".equals(text(R.id.edit_wan_dns2)));

        // An octet of 256 is out of range, so the save is rejected.
        type(R.id.edit_wan_gateway_rom, "10.0.0.256");
        assertEquals(FORMAT, save());
        type(R.id.edit_wan_gateway_rom, "10.0.0.1");
        // An invalid first DNS with an empty second one is also rejected.
        type(R.id.edit_wan_dns, "dns");
        type(R.id.edit_wan_dns2, "");
        assertEquals(FORMAT, save());

        type(R.id.edit_wan_dns, "1.1.1.1");
        // With a valid first DNS and an empty second, the second is both saved and shown as
        // 0.0.0.0.
        assertEquals(success(), save());
        assertEquals("1.1.1.1", router.settings().get("wan-dns1"));
        assertEquals("0.0.0.0", router.settings().get("wan-dns2"));
        assertEquals("0.0.0.0", text(R.id.edit_wan_dns2));

        type(R.id.edit_wan_dns, "");
        type(R.id.edit_wan_dns2, "9.9.9.9");
        assertEquals(success(), save());
        assertEquals("9.9.9.9", router.settings().get("wan-dns1"));
        assertEquals("0.0.0.0", router.settings().get("wan-dns2"));
        assertEquals("0.0.0.0", text(R.id.edit_wan_dns));
        // Only the two accepted saves reached the router; the two rejected ones sent nothing.
        assertEquals(2, writes());
    }

    @Test
    public void pptpChecksAddressesOnlyWhenFixedAndServerIpOnlyByIp() throws Exception {
        open("4", () -> "vpn.example.com".equals(text(R.id.edit_pptp_servname)));

        // In fixed mode, a three-octet address fails the check.
        type(R.id.edit_pptp_ip, "10.1.0");
        assertEquals(FORMAT, save());

        // An invalid server IP passes while the server is looked up by name, and switching to a
        // dynamic address disables the address field and skips its check.
        type(R.id.edit_pptp_servip, "server");
        choose(R.id.spinner_pptp_ipmode, 0);
        assertFalse(enabled(R.id.edit_pptp_ip));
        assertEquals(success(), save());
        assertEquals("0", router.settings().get("pptp_wan_ip_mode"));
        // Neither the malformed address nor the invalid server IP was written, because both fields
        // were inactive, so the router keeps its loaded values.
        assertEquals("10.1.0.2", router.settings().get("pptpIp"));
        assertEquals("10.1.0.9", router.settings().get("pptpServerIp"));

        // Switching the lookup to by-IP makes the bad server IP count again, so this save is
        // refused and the write count stays at one.
        choose(R.id.edit_pptp_servmode, 0);
        assertTrue(enabled(R.id.edit_pptp_servip));
        assertFalse(enabled(R.id.edit_pptp_servname));
        assertEquals(FORMAT, save());
        assertEquals(1, writes());
    }

    @Test
    public void failedRequestShowsNetFailed() throws Exception {
        open("3", () -> "pppuser".equals(text(R.id.edit_pppoe_username)));
        // Stopping the router after the read makes the save's request fail.
        router.stop();
        assertEquals(screen.getString(R.string.net_failed), save());
    }
}
