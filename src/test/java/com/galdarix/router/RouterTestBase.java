/*
 * Gives every router test a fresh RouterStandIn server on port 80 and a Robolectric Wi-Fi state
 * whose DHCP gateway points at it, with admin credentials placed in RequestTask's static fields.
 * Subclasses drive activities through the helpers here. Requests run on their own threads while
 * replies are posted to the main looper, so waitFor and settle alternate looper idling with real
 * sleeps. Teardown must settle before stopping the server, then clear the static state the app
 * keeps between tests.
 */
package com.galdarix.router;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.galdarix.router.activity.MainActivity;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.util.LoadingDialog;
import com.galdarix.router.util.WifiGatewayHelper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import router.RouterStandIn;

/**
 * Starts the router stand-in on 127.0.0.1:80 and joins the Wi-Fi whose gateway is 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RouterTestBase {
    protected RouterStandIn router;
    protected WifiManager wifi;

    @Before
    public void startRouter() throws Exception {
        // A new server for each test, seeded from the default file, so settings one test changes
        // never reach the next.
        router = new RouterStandIn(80, Paths.get(RouterStandIn.DEFAULT_SEED)).start();
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Network id 3 is any id other than -1, so the app sees Wi-Fi on and joined.
        joinWifi(true, 3);
        // RequestTask sends these static credentials with each request. Tests that need a failed
        // login overwrite them after this runs.
        RequestTask.mAuthName = "admin";
        RequestTask.mAuthPassword = "admin";
    }

    @After
    public void stopRouter() throws InterruptedException {
        // Lets every reply and login prompt land: a request left waiting for one blocks the next.
        settle();
        router.stop();
        // Each of these is static, so it is reset here or its value would carry into the next test
        // in the same runtime.
        RouterApplication.finishAllActivities();
        LoadingDialog.dismissDialog();
        RequestTask.mRequestTaskAuthNeededCallback = null;
        WifiGatewayHelper.gatewayResolved = false;
    }

    /** Wi-Fi on or off; networkId -1 means on but joined to no network. */
    protected void joinWifi(boolean enabled, int networkId) {
        wifi.setWifiEnabled(enabled);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the address in little-endian byte order, so this int reads as 127.0.0.1.
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The main menu; type 1 is how the login screen opens it, without its own router-info read. */
    protected static MainActivity openMain(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens the main menu, taps the button and shows the screen it starts. */
    protected static <T extends Activity> T openFromMenu(int buttonId) throws ClassNotFoundException {
        MainActivity main = openMain(1);
        main.findViewById(buttonId).performClick();
        return startNext(main);
    }

    /** How many writes (formMIBSet.htm) the stand-in has received. */
    protected long sets() {
        // Counts by request path, so a test can check that a refused save sent nothing even while
        // reads went through.
        return router.requests().stream().filter(r -> r.startsWith("/formMIBSet.htm")).count();
    }

    /** Runs the main looper until the condition holds, while requests run on their threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all; past that the wait ends in a failed assertion instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs callbacks already posted to the main thread, which is where replies from the
            // request threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // A real sleep, because request threads need wall-clock time; idling the looper alone
            // would never see their replies.
            Thread.sleep(20);
        }
    }

    /** Waits until the stand-in has had no new request for 300 ms, so no reply is left in flight. */
    protected void settle() throws InterruptedException {
        // Starting at -1 forces at least one quiet window even with no requests yet. Example: 4
        // requests are seen and 2 more arrive during the window, so it loops again and stops only
        // after a full 300 ms with the count still at 6.
        int seen = -1;
        while (seen != router.requests().size()) {
            seen = router.requests().size();
            long quiet = System.currentTimeMillis() + 300;
            // Waiting through waitFor keeps idling the looper, so a reply handled in the window
            // can trigger a follow-up request, which the next pass then counts.
            waitFor(() -> System.currentTimeMillis() > quiet);
        }
    }

    protected static void idleFor(long millis) {
        // Advances the looper's fake clock, which fires delayed posts without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        // Takes the next recorded started intent off Robolectric's record; if nothing was started
        // it is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is resolved by name from the intent, so the caller's T must match the screen
        // actually started or the cast fails at use.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
