/*
 * Tracks Wi-Fi state in the static fields of WifiGatewayHelper and refreshes router data when the
 * phone joins a network. Adapter-state broadcasts only set networkStatus and clear
 * gatewayResolved. On a connection, the gateway is resolved and WAN info is requested, through the
 * splash screen or through queryWanInfo; otherwise a view-changed intent is broadcast. Query
 * results go to ReceiverTaskListener.
 */
package com.galdarix.router.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.galdarix.router.RouterApplication;
import com.galdarix.router.activity.SplashActivity;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.parser.WanInfoMapParser;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.util.WifiGatewayHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Shared by every query this receiver starts; it acts only on tasks of type 1.
     */
    private ITaskFinishListener finishListener = new ReceiverTaskListener(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("ConnectionChangeReceiver", "onReceive >> action : " + action);

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {

            // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so it is handled like
            // the disabling case. Values outside the four cases leave the fields untouched.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.d("ouyang","-WIFI_STATE_CHANGED_ACTION-wifiState"+wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    WifiGatewayHelper.networkStatus = 1;
                    WifiGatewayHelper.gatewayResolved = false;
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    WifiGatewayHelper.networkStatus = 1;
                    WifiGatewayHelper.gatewayResolved = false;
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    WifiGatewayHelper.networkStatus = 1;
                    WifiGatewayHelper.gatewayResolved = false;
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    // Unlike the other cases, gatewayResolved is not cleared here.
                    WifiGatewayHelper.networkStatus = 2;
                    break;
            }

        }
        // Checked separately rather than as an else branch; one intent carries only one action.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                State state = networkInfo.getState();
                // Every state other than CONNECTED, including CONNECTING, takes the disconnected
                // branch.
                boolean isConnected = state == State.CONNECTED;// 当然，这边可以更精确的确定状态
                if (isConnected) {

                    WifiGatewayHelper.networkStatus = 3;
                    WifiGatewayHelper.resolveGateway();

                    Activity activity = RouterApplication.getTopActivity();
                    // When the splash screen is on top, it runs its own WAN request and the
                    // receiver's query is skipped, so only one request is issued.
                    if (activity instanceof SplashActivity) {
                        ((SplashActivity) activity).requestWanInfo();
                    } else {
                        queryWanInfo();
                    }
                } else {

                    WifiGatewayHelper.networkStatus = 2;
                    WifiGatewayHelper.gatewayResolved = false;
                    Intent send = new Intent("com.galdarix.router.view.changed");
                    RouterApplication.appContext.sendBroadcast(send);
                }

            }
        }

    }

    private void queryWanInfo() {
        String url = RouterApi.getUrl(1);
        TaskParams param = new TaskParams();
        param.put("url", url);
        RequestTask task = new RequestTask(new WanInfoMapParser(), false, true);
        task.setTaskFinishListener(finishListener);
        // Type 1 is what ReceiverTaskListener checks before copying encrypt, ssid and pskValue
        // into RouterState.
        task.setType(1);
        task.execute(param);
    }
}
