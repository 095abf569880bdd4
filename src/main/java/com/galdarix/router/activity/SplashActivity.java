/*
 * A splash screen that keeps a connectivity receiver registered while it exists, shows a toast for
 * network status 1 or 2, and otherwise sends one WAN info request with itself as the listener.
 * onTaskFinished copies Wi-Fi values from the reply into RouterState and preferences, then posts
 * the next-step message through splashHandler, timed against startTime. hasNavigated stops a
 * successful reply from posting message 1 more than once.
 */
package com.galdarix.router.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.parser.WanInfoMapParser;
import com.galdarix.router.service.ConnectionChangeReceiver;
import com.galdarix.router.util.AppUtil;
import com.galdarix.router.util.PrefsUtil;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.util.WifiGatewayHelper;

import java.util.Map;

/**
 * First screen. It checks Wi-Fi, requests WAN info and, at least 2 seconds after onCreate, posts
 * message 1 or 2 to splashHandler.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener,
		ITaskFinishListener {
	private ConnectionChangeReceiver connectionReceiver;
	public Handler splashHandler;
	public long startTime;
	public boolean hasNavigated;

	/**
	 * The handler is bound to the main looper here, so messages posted from onTaskFinished are
	 * handled on the UI thread.
	 */
	public SplashActivity() {
		this.hasNavigated = false;
		this.splashHandler = new SplashHandler(this, Looper.getMainLooper());
	}

	/**
	 * Registers at most once per instance, since the field is never reset to null.
	 */
	private void registerNetworkReceiver() {
		if (this.connectionReceiver == null) {
			this.connectionReceiver = new ConnectionChangeReceiver();

			IntentFilter filter = new IntentFilter();

			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(this.connectionReceiver, filter);
		}
	}

	private void unregisterNetworkReceiver() {
		if (this.connectionReceiver != null)
			unregisterReceiver(this.connectionReceiver);
	}

	/**
	 * Type 1 marks the task, so onTaskFinished knows to copy the Wi-Fi fields from its map.
	 */
	public void requestWanInfo() {
		String url = RouterApi.getUrl(1);
		TaskParams params = new TaskParams();

		params.put("url", url);

		RequestTask task = new RequestTask(new WanInfoMapParser(), false, true);

		task.setTaskFinishListener(this);
		task.setType(1);
		task.execute(params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RouterApplication.exitApp();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.f.c(this);

		com.umeng.a.f.a(this, "SplashActivity");

		setContentView(R.layout.layout_splash);

		TextView textVersion = (TextView) findViewById(R.id.text_version);
		String version = getResources()
				.getString(R.string.login_text_version);
		textVersion.setText(version
				+ AppUtil.getVersionName(this));
		// startTime is taken before the network check, so the 2-second minimum counts from screen
		// creation.
		this.startTime = System.currentTimeMillis();

		registerNetworkReceiver();

		WifiGatewayHelper.checkWifiState(RouterApplication.appContext);
		// For status 1 or 2 only a toast is shown and no request is sent, so no reply to this
		// screen's request reaches onTaskFinished.
		if (WifiGatewayHelper.networkStatus == 1)//无线局域网WIFI未开启
			Toast.makeText(RouterApplication.appContext,
					R.string.net_wifi_close, Toast.LENGTH_SHORT).show();
		else
			if (WifiGatewayHelper.networkStatus == 2)//非路由器局域网
				Toast.makeText(RouterApplication.appContext,
						R.string.net_wifi_open, Toast.LENGTH_SHORT).show();
			else
				requestWanInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterNetworkReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onTaskFinished(TaskResult result) {
		// The elapsed time sets the delay: a reply after 500 ms waits 1500 ms more, while one
		// after 2500 ms is posted at once.
		long interval = System.currentTimeMillis() - this.startTime;

		// Only a 200 with a body, or a 401, leads to a message. A 401 posts message 2 with the
		// same delay but without the hasNavigated guard, and any other result posts nothing.
		if ((result.stateCode == 200) && (result.retObj != null)) {
			if (result.retObj instanceof Map) {
				Map<String, String> info = (Map<String, String>) result.retObj;
				if (result.task.getType() == 1) {
					// Keys absent from the map are stored as null. A missing or non-numeric
					// wanDhcp or encrypt keeps the previous RouterState value, because the
					// exception is only printed.
					RouterState.lastSsid = info
							.get("ssid");
					RouterState.lastPassword = info
							.get("pskValue");
					try {
						RouterState.lastChannel = Integer.parseInt(info
								.get("wanDhcp"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						RouterState.lastAction = Integer.parseInt(info
								.get("encrypt"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only the exact string "1" stores true; any other value or a missing key
					// stores false.
					boolean hidden = "1".equals(info
							.get("hiddenSSID"));
					PrefsUtil.putBoolean(
							this, "_pref.show.ssid", hidden);
				}
			}

			// Any 200 reply with a non-null body posts message 1, even one that is not a map or
			// not type 1.
			if (!this.hasNavigated) {
				if (interval < 2000L)
					this.splashHandler.sendEmptyMessageDelayed(1, 2000L - interval);
				else
					this.splashHandler.sendEmptyMessage(1);
				this.hasNavigated = true;
			}
		} else if (result.stateCode == 401)
			if (interval < 2000L)
				this.splashHandler.sendEmptyMessageDelayed(2, 2000L - interval);
			else
				this.splashHandler.sendEmptyMessage(2);
	}
}
