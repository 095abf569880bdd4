/*
 * Shows the router's WLAN user list and keeps it current. onCreate loads the list once with
 * showWaiting true and starts a loop through the handler: each message 1 reloads quietly and
 * queues the next message 2000 ms later, until the activity is finishing or destroyed. Results go
 * to WlanUserListTaskListener, and the refresh button reloads on demand.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.parser.WlanUserListParser;
import com.galdarix.router.util.RouterApi;

public class WlanUserListActivity extends BaseActivity implements View.OnClickListener{
    private Button refreshButton, backButton;
    ListView userListView;

    private void loadUserList(boolean showWaiting){
    	String url = RouterApi.getUrl(23);
    	WlanUserListParser parser = new WlanUserListParser();
		// showWaiting is passed to RequestTask: true for the first load and the refresh button,
		// false for the timed reloads.
		RequestTask req = new RequestTask(parser, showWaiting);
		TaskParams params = new TaskParams();
		params.put("url", url);
		params.put("httpmethod", "GET");
		req.setTaskFinishListener(new WlanUserListTaskListener(this));
		req.execute(params);
    }

	@Override
	protected int getLayoutId() {
		return R.layout.wlan_user_list;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
		case 1:
			// 自动刷新
			if (!isFinishing()){
				// Each reload queues the next one, so the loop repeats every 2000 ms; the
				// isFinishing check lets it end once the activity closes.
				loadUserList(false);
				Message newMsg = handler.obtainMessage(1);
				handler.sendMessageDelayed(newMsg, 2000);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton){
			finish();
		}else if(v == refreshButton){
			loadUserList(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng统计
		com.umeng.a.f.a(this, "WlanUserListActivity");
		initTitleBar(getIntent().getStringExtra("title"), false);
		userListView = (ListView) findView(R.id.list);
		refreshButton = (Button) findView(R.id.btn_wlan_user_refresh);
		backButton = (Button) findView(R.id.btn_wlan_user_back);
		refreshButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		TextView macAddr = (TextView) findView(R.id.wlan_user_header_mac_address);
		TextView transSpeed = (TextView) findView(R.id.wlan_user_header_trans_speed);
		TextView expirationTime = (TextView) findView(R.id.wlan_user_header_expiration_time);
		// Both format arguments are empty strings, so the headers show only the fixed text of each
		// format string.
		macAddr.setText(String.format(RouterApplication.resources.getString(R.string.macAdress), "", ""));
		transSpeed.setText(String.format(RouterApplication.resources.getString(R.string.transSpeed), "", ""));
		expirationTime.setText(String.format(RouterApplication.resources.getString(R.string.expirationTime), "", ""));
		loadUserList(true);
		// Starts the timed loop; the first automatic reload comes 2000 ms after this initial load
		// is sent.
		handler.sendMessageDelayed(handler.obtainMessage(1), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the queued message 1 stops the reload loop, so no request is started for a
		// destroyed activity.
		if (handler.hasMessages(1)){
			handler.removeMessages(1);
		}
	}
}
