/*
 * Starts the launcher activity from the manifest's launch intent and checks where it leads. It
 * goes to the main menu once a read succeeds, to the login screen when no credentials are set, and
 * nowhere, with a toast, when Wi-Fi is off or not joined. launch casts the result to
 * SplashActivity, so the launcher must be that class.
 */
package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.router.activity.LoginActivity;
import com.galdarix.router.activity.MainActivity;
import com.galdarix.router.activity.SplashActivity;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher activity, as Android starts it. */
public class StartTest extends RouterTestBase {

    private SplashActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the test follows whichever activity is declared as the
        // launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return (SplashActivity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launcherShowsVersionThenOpensMainMenuWithRouterInfo() throws Exception {
        // Seeded so the read stores the matching preference that is checked at the end.
        router.settings().put("hiddenSSID", "1");
        SplashActivity splash = launch();
        assertEquals("版本：1.0", ((TextView) splash.findViewById(R.id.text_version)).getText().toString());

        waitFor(() -> "HomeWiFi".equals(RouterState.lastSsid));
        // Advances the fake clock past splash's delay before the main menu is started.
        idleFor(2000);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        // Splash finishes itself after starting the main menu.
        assertTrue(splash.isFinishing());
        MainActivity main = startNext(splash);
        System.out.println("Started " + splash.getLocalClassName() + ", then " + main.getLocalClassName()
                + ": " + main.titleView.getText() + ", SSID " + RouterState.lastSsid);
        // These values come from the default seed and show that the whole router-info reply was
        // stored.
        assertEquals("12345678", RouterState.lastPassword);
        assertEquals(1, RouterState.lastChannel);
        assertEquals(4, RouterState.lastAction);
        assertTrue(PrefsUtil.getBoolean(splash, "_pref.show.ssid", false));
    }

    @Test
    public void withoutCredentialsTheLoginScreenOpens() throws Exception {
        RequestTask.mAuthName = null;
        RequestTask.mAuthPassword = null;
        SplashActivity splash = launch();
        // With no credentials, exactly one request is sent.
        waitFor(() -> router.requests().size() == 1);
        waitFor(() -> {
            // Each pass moves the fake clock by 2 seconds, so a delayed navigation happens within
            // a few passes.
            idleFor(2000);
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        System.out.println("Started " + splash.getLocalClassName() + ", then " + startNext(splash).getLocalClassName());
    }

    @Test
    public void wifiOffOrNotJoinedToastsAndSendsNothing() throws Exception {
        joinWifi(false, 3);
        launch();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_wifi_close), ShadowToast.getTextOfLatestToast());
        // Being joined to no network gets a different toast from Wi-Fi being off.
        joinWifi(true, -1);
        launch();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_wifi_open), ShadowToast.getTextOfLatestToast());
        // Neither case contacts the server.
        assertEquals(0, router.requests().size());
    }
}
