/*
 * Runs the home screen: buttons that open settings screens, confirmation dialogs before factory
 * reset and restart, and a dialing dialog. On creation it checks for updates and installs the
 * auth-needed callback. Unless launched with type 1, it also fetches router info as request type
 * 1. It registers two receivers: one for wifi and connectivity changes, and one for a view-changed
 * broadcast that refreshes the title. The title shows one of three connection suffixes chosen from
 * two static gateway flags. A second back press within two seconds exits the whole app.
 */
package com.galdarix.router.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.service.ConnectionChangeReceiver;
import com.galdarix.router.util.DialogHelper;
import com.galdarix.router.util.PrefsUtil;
import com.galdarix.router.util.RequestApi;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.util.RouterUrls;
import com.galdarix.router.util.UpdateManager;
import com.galdarix.router.util.WifiGatewayHelper;

import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, ITaskFinishListener {
    private Button simpleSetButton;
    private Button adminSetButton;
    private Button extraButton;
    private Button ssidHideButton;
    private Button wlanPasswordButton;
    private Button loginUrlButton;
    private Button wifiCloseTimeButton;
    private Button routerDetailButton;
    private Button ipFilterButton;
    private Button dialButton;
    private Button restoreFactoryButton;
    private Button signalButton;
    private Button restartButton;
    private Button webButton;
    private Button aboutButton;
    /**
     * Type extra from the launch intent. A value of 1 means the login screen already fetched the
     * router info.
     */
    private int launchType;
    /**
     * Time of the previous back press in milliseconds. It is zero until the first press.
     */
    private long lastBackPressTime;
    private ConnectionChangeReceiver connectionReceiver;
    private ViewReceiver viewReceiver;

    /**
     * Builds a query such as pppConnect=1 for mode 1 and sends it with the fixed arguments false
     * and -1. It passes a result listener and an HTTP error listener.
     */
    final void startPppConnect(int mode) {
        String url = "pppConnect=" + mode;
        RequestApi.INSTANCE.performRequest(url, false, -1, new MainResultToastListener(this), new MainHttpErrorListener(this));
    }

    /**
     * Needs titleView, which initTitleBar sets. wifiChecked is read only once the gateway is
     * resolved: resolved and checked picks the first suffix, resolved alone picks the second, and
     * unresolved picks the third.
     */
    final void refreshTitle() {
        String title = getResources().getString(R.string.app_name);

        if(WifiGatewayHelper.gatewayResolved) {
            if(WifiGatewayHelper.wifiChecked) {
                titleView.setText(title + "[在线]");
            } else {
                titleView.setText(title + "[已连接]");
            }
        } else {
            titleView.setText(title + "[未连接]");
        }
    }

    private void registerConnectionReceiver() {
        // The null check stops the same receiver from being registered twice.
        if(connectionReceiver == null) {
            connectionReceiver = new ConnectionChangeReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, mFilter);
        }
    }

    private void unregisterConnectionReceiver() {
        if(connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
    }

    private final void registerAuthCallback() {
        // The callback is a static field on the request class, so the most recently created main
        // screen holds it.
        RequestTask.mRequestTaskAuthNeededCallback = new MainAuthNeededListener(this);
    }

    /**
     * The positive, neutral and negative buttons each get their own listener, and their texts come
     * from the dialing string resources.
     */
    private void showDialingDialog() {
        AlertDialog dialog = DialogHelper.newBuilder(this).create();
        dialog.setTitle(R.string.dlg_msg_dailing_code_title);
        dialog.setMessage(getResources().getString(R.string.dlg_msg_dailing_code_msg));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.dlg_msg_dailing_code_dailing), new MainDialogPositiveListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.dlg_msg_dailing_code_offline), new MainDialogNeutralListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new MainDialogNoopListener(this));
        dialog.show();
    }

    private void requestRouterInfo() {
        // Passes this activity and request type 1, the type that onTaskFinished handles.
        RouterApi.request(this, 1);
    }

    private void onWlanInfoLoaded() {

    }

    @Override
    public void onBackPressed() {
        // Exits when the previous press was less than 2000 ms ago. Presses at 10000 and 11500
        // exit, since 12000 > 11500, but presses at 10000 and 12500 only show the toast.
        if(lastBackPressTime + 2000 > System.currentTimeMillis()) {
            RouterApplication.exitApp();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }

        // Updated after every press, toast or not, so each press starts a new two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // Each button is matched by reference against the fields set in onCreate.
        if (v == simpleSetButton) {
            startActivity(new Intent(this, SimpleSetActivity.class));
        } else if (v == adminSetButton) {
            startActivity(new Intent(this, PSmanagerActivity.class));
        } else if (v == extraButton) {

        } else if (v == ssidHideButton) {
            // Passes the stored hidden-SSID flag, written by onTaskFinished and by the login
            // screen, so the hide screen opens with the current state.
            boolean isChecked = PrefsUtil.getBoolean(this, "_pref.show.ssid", false);
            Intent intent = new Intent(this, OneKeyHideSSIDActivity.class);
            intent.putExtra("title", ssidHideButton.getText());
            intent.putExtra("_extra.ket.enable", isChecked);
            startActivity(intent);
        } else if (v == wlanPasswordButton) {
            startActivity(new Intent(this, WifiAuthPasswordActivity.class));
        } else if (v == loginUrlButton) {
            Intent i = new Intent(this, WifiAuthUrlActivity.class);
            i.putExtra("title", loginUrlButton.getText());
            startActivity(i);
        } else if(v == wifiCloseTimeButton) {
            Intent i = new Intent(this, SleepModeNumberPickerActivity.class);
            i.putExtra("title", wifiCloseTimeButton.getText());
            startActivity(i);
        } else if(v == routerDetailButton) {
            Intent i = new Intent(this, WlanUserListActivity.class);
            i.putExtra("title", routerDetailButton.getText());
            startActivity(i);
        } else if(v == ipFilterButton) {
            Intent i = new Intent(this, UrlFilterActivity.class);
            i.putExtra("title", ipFilterButton.getText());
            startActivity(i);
        } else if(v == restoreFactoryButton) {
            // Reset and restart go through a confirmation dialog. Its text is ask_sure_to_perform
            // filled in with the button label.
            String content = String.format(getString(R.string.ask_sure_to_perform), restoreFactoryButton.getText());
            DialogHelper.showDialog(this, getString(R.string.tip), content, R.string.ok, R.string.cancel, new MainResetConfirmListener(this));
        } else if(v == signalButton) {
            Intent i = new Intent(this, OneKeyThroughWallActivity.class);
            i.putExtra("title", signalButton.getText());
            startActivity(i);
        } else if(v == restartButton) {
            String content = String.format(getString(R.string.ask_sure_to_perform), restartButton.getText());
            DialogHelper.showDialog(this, getString(R.string.tip), content, R.string.ok, R.string.cancel, new MainRestartConfirmListener(this));
        } else if(v == webButton) {
            // Opens home.htm under the shared base URL in the web screen, titled with the button
            // label.
            String url = RouterUrls.baseUrl + "home.htm";
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_url", url);
            intent.putExtra("web_title", webButton.getText());
            startActivity(intent);
        } else if(v == dialButton) {
            showDialingDialog();
        } else if(v == aboutButton) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.a.f.a(this, "MainActivity");
        UpdateManager.getInstance().checkUpdate(this, true);
        launchType = getIntent().getIntExtra("type", 0);
        // Set here because this class keeps the base layout id of -1, so the base onCreate
        // inflated nothing. initTitleBar and the findViewById calls below need this layout in
        // place.
        setContentView(R.layout.main);
        // Passing true hides both title sides, so the home screen gets no left-side control or
        // listener.
        initTitleBar(getResources().getString(R.string.app_name), true);
        simpleSetButton = (Button)findViewById(R.id.btn_settings_simple);
        adminSetButton = (Button)findViewById(R.id.btn_settings_admin);
        ssidHideButton = (Button)findViewById(R.id.btn_settings_ssid_hide);
        wlanPasswordButton = (Button)findViewById(R.id.btn_settings_wlan_password_changed);
        loginUrlButton = (Button)findViewById(R.id.btn_settings_login_url_changed);
        wifiCloseTimeButton = (Button)findViewById(R.id.btn_settings_wifi_closetime);
        routerDetailButton = (Button)findViewById(R.id.btn_settings_router_detail);
        ipFilterButton = (Button)findViewById(R.id.btn_settings_ip_filter);
        restoreFactoryButton = (Button)findViewById(R.id.btn_settings_restore_factory);
        signalButton = (Button)findViewById(R.id.btn_settings_signal);
        restartButton = (Button)findViewById(R.id.btn_settings_router_restart);
        webButton = (Button)findViewById(R.id.btn_settings_web);
        dialButton = (Button)findViewById(R.id.btn_settings_dial);
        aboutButton = (Button)findViewById(R.id.btn_settings_about);

        simpleSetButton.setOnClickListener(this);
        adminSetButton.setOnClickListener(this);
        ssidHideButton.setOnClickListener(this);
        wlanPasswordButton.setOnClickListener(this);
        loginUrlButton.setOnClickListener(this);
        wifiCloseTimeButton.setOnClickListener(this);
        routerDetailButton.setOnClickListener(this);
        ipFilterButton.setOnClickListener(this);
        restoreFactoryButton.setOnClickListener(this);
        signalButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        webButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        // Installed before the info request below, so the callback is already set when that
        // request runs.
        registerAuthCallback();

        // Skipped after login, because login already copied the same fields into shared state.
        if(launchType != 1) {
            requestRouterInfo();
        }

        // The view-changed broadcast triggers refreshTitle, so the title can change while the
        // screen is showing.
        viewReceiver = new ViewReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.router.view.changed");
        registerReceiver(viewReceiver, filter);
        registerConnectionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both receivers registered in onCreate.
        unregisterReceiver(viewReceiver);
        unregisterConnectionReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so the title reflects the current gateway flags.
        refreshTitle();
    }

    @Override
    public void onTaskFinished(TaskResult result) {
        // Unlike the login screen, any non-200 code or empty body here shows the network failure
        // toast.
        if(result.stateCode == 200 && result.retObj != null) {
            if(result.retObj instanceof Map) {
                Map map = (Map)result.retObj;

                if(result.task.getType() == 1) {
                    RouterState.lastSsid = (String)map.get("ssid");
                    RouterState.lastPassword = (String)map.get("pskValue");
                    onWlanInfoLoaded();

                    // Parse failures are caught one field at a time, so a bad channel value does
                    // not stop the action value or the hidden flag from being stored.
                    try {
                        RouterState.lastChannel = Integer.parseInt((String)map.get("wanDhcp"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        RouterState.lastAction = Integer.parseInt((String)map.get("encrypt"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean hidden = "1".equals(map.get("hiddenSSID"));
                    PrefsUtil.putBoolean(this, "_pref.show.ssid", hidden);
                }
            }
        } else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the activity whose title it refreshes. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    public static class ViewReceiver extends BroadcastReceiver {
        final MainActivity activity;

        public ViewReceiver(MainActivity mainActivity) {
            activity = mainActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.refreshTitle();
        }
    }
}
