/*
 * Lets the user set the Wi-Fi name and password and sends them through RouterApi. On creation the
 * fields are filled from values cached in RouterState, then a type-14 request is sent; a Map reply
 * to it refreshes the cache and the fields. Submitting validates the name and password, picks open
 * or keyed security, and writes with the request type from encryptCode. Write replies of "ok",
 * "doreboot" or "rebooting" record the mode applied in RouterState.lastAction.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.DialogHelper;
import com.galdarix.router.util.RouterApi;

import java.util.HashMap;
import java.util.Map;

public class WifiAuthPasswordActivity extends BaseActivity implements
		View.OnClickListener, ITaskFinishListener {
	public EditText wifiNameEdit, wifiPasswordEdit;
	public Button submitButton;
	/**
	 * Index 0 to 4 into RouterApi.encryptIndexes; encryptCode turns it into request types 11 to
	 * 15.
	 */
	public int encryptIndex = 0;
	private static int[] radioButtonIds = {
		R.id.radiobutton_item1, R.id.radiobutton_item2,
		R.id.radiobutton_item3
	};

    /**
     * Adds 11 to the index: index 3 gives 14, and any value outside 1 to 4 falls back to 11, the
     * same as 0.
     */
    private int encryptCode(){
    	int code = 11;
    	if (encryptIndex != 0){
    		if (encryptIndex == 1){
    			code = 12;
    		}else if (encryptIndex == 2){
    			code = 13;
    		}else if (encryptIndex == 3){
    			code = 14;
    		}else if (encryptIndex == 4){
    			code = 15;
    		}
    	}
    	return code;
    }

    /**
     * Sends a request only for a non-zero index, so open mode (0) triggers nothing here.
     */
    private void applyWifiSecurity(){
		if (encryptIndex != 0) {
			RouterApi.request(this, encryptCode());
		}
	}

    private void submitWifiSettings(){
		HashMap<String,String> params = new HashMap<String,String>();
		String ssid = wifiNameEdit.getText().toString();
		String pskValue = wifiPasswordEdit.getText().toString();
		// An empty name or a name containing a space shows a toast and sends nothing.
		if (TextUtils.isEmpty(ssid)) {
			Toast.makeText(WifiAuthPasswordActivity.this, "WIFI名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (ssid.contains(" ")) {
			Toast.makeText(WifiAuthPasswordActivity.this, "WIFI名称不能含有空格", Toast.LENGTH_SHORT).show();
		} else {
			// An empty password switches to open authentication: index 0, request type 11, with
			// only encrypt and ssid in params.
			if (TextUtils.isEmpty(pskValue)){
    			// 改为开放认证
    			encryptIndex = 0;
    			params.put("encrypt", String.valueOf(RouterApi.encryptIndexes[0]));
    		}else{
    			// A password shorter than 8 characters stops the submit with a dialog; no request
    			// is sent and encryptIndex keeps its value.
    			if (pskValue.length() < 8) {
					DialogHelper.showDialog(WifiAuthPasswordActivity.this, "提示", "温馨提示，建议密码采取字母加数字组合，长度不少于8位", R.string.ok, null);
    				return;
    			}
				// 修改预共享密钥
    			encryptIndex = 3;
    			params.put("encrypt", String.valueOf(RouterApi.encryptIndexes[3]));
    			// These fixed values go with the password only in keyed mode, which uses request
    			// type 14 from index 3.
    			params.put("wpaAuth", String.valueOf(2));
    			params.put("wpa2Cipher", String.valueOf(2));
    			params.put("pskFormat", "0"); 
    			params.put("pskValue", pskValue);
    		}
    		params.put("ssid", ssid);
    		// The request type follows encryptIndex, set by the open or keyed choice above.
    		RouterApi.requestWrite(this, encryptCode(), params);
		}
	}

    /**
     * Reads only the static cache in RouterState. A null ssid leaves the name field as it is; the
     * password is cleared when the last action was open mode or when no password is cached.
     */
    public void fillFields(){
    	if (RouterState.lastSsid != null){
    		wifiNameEdit.setText(RouterState.lastSsid);
    	}
    	if (RouterState.lastAction == RouterApi.encryptIndexes[0]){
    		// 开放认证，空密码
    		wifiPasswordEdit.setText("");
    	}else if (RouterState.lastPassword != null && RouterState.lastPassword.length() > 0){
    		wifiPasswordEdit.setText(RouterState.lastPassword);
    	}else{
    		wifiPasswordEdit.setText("");
    	}
    }
    
	@Override
	public void onClick(View v) {
		if (v == submitButton){
			submitWifiSettings();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng统计
		com.umeng.a.f.a(this, "WifiAuthPasswordActivity");
		setContentView(R.layout.wifi_password_set2);
		initTitleBar(getResources().getString(R.string.settings_wan_password_changed), false);
		wifiNameEdit = (EditText) findViewById(R.id.wifi_key_name);
		wifiPasswordEdit = (EditText) findViewById(R.id.wifi_key_password);
		submitButton = (Button) findViewById(R.id.button_setup);
	    submitButton.setOnClickListener(this);
	    fillFields();
	    // fillFields runs first so cached values show at once; index 3 then makes
	    // applyWifiSecurity send request type 14.
	    encryptIndex = 3;
	    applyWifiSecurity();
	}
	
	@Override
	public void onTaskFinished(TaskResult taskResult) {
		// Results whose stateCode is not 200 are ignored without a message.
		if (taskResult.stateCode == 200) {
			if (taskResult.retObj != null) {
				if (taskResult.retObj instanceof String) {
					String result = (String) taskResult.retObj;
					if ("ok".equals(result) || "doreboot".equals(result)
							|| "rebooting".equals(result)) {
						// Reverses encryptCode: types 11 to 15 become indexes 0 to 4, and the
						// index picks the value stored as lastAction. Example: a type-11 write
						// after an empty password sets index 0, so fillFields later clears the
						// password.
						if (taskResult.task.getType() == 11) {
							encryptIndex = 0;
						    RouterState.lastAction = RouterApi.encryptIndexes[encryptIndex];
						} else if (taskResult.task.getType() == 12) {
							encryptIndex = 1;
						    RouterState.lastAction = RouterApi.encryptIndexes[encryptIndex];
						} else if (taskResult.task.getType() == 13) {
							encryptIndex = 2;
						    RouterState.lastAction = RouterApi.encryptIndexes[encryptIndex];
						} else if (taskResult.task.getType() == 14) {
							encryptIndex = 3;
						    RouterState.lastAction = RouterApi.encryptIndexes[encryptIndex];
						} else if(taskResult.task.getType() == 15) {
							encryptIndex = 4;
						    RouterState.lastAction = RouterApi.encryptIndexes[encryptIndex];
						}
						// The success toast shows for all three replies, including a task type
						// outside 11 to 15 that left lastAction unchanged.
						Toast.makeText(WifiAuthPasswordActivity.this, R.string.net_set_success, Toast.LENGTH_SHORT).show();
					}
				} else if (taskResult.retObj instanceof Map){
		    		Map<String,String> params = (Map<String,String>) taskResult.retObj;
		    		// Only type-14 Map replies update the cache; a missing "ssid" or "pskValue"
		    		// key stores null.
		    		if (taskResult.task.getType() == 14){
						RouterState.lastSsid = params.get("ssid");
						RouterState.lastPassword = params.get("pskValue");
						fillFields();
		    		}
				}
			}
		}
	}
}
