/*
 * Lets the user change the router's LAN IP address. On creation it requests the current LAN info
 * with a WanInfoMapParser. Saving validates the IP, derives a DHCP range from .100 to .200 within
 * the same prefix, and sends it with the known netmask as a GET whose result goes to
 * WifiAuthUrlRebootListener.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.parser.WanInfoMapParser;
import com.galdarix.router.util.InputValidator;
import com.galdarix.router.util.ParseUtil;
import com.galdarix.router.util.RouterUrls;

public class WifiAuthUrlActivity extends BaseActivity implements View.OnClickListener, ITaskFinishListener {
    String netmask;
    EditText ipEdit;
    private Button saveButton;

    private void loadLanInfo(){
    	String url = RouterUrls.getUrl + "?wlan_idx=0"
    			+ "&ip-rom&mask-rom&dhcpRangeStart&dhcpRangeEnd";
    	WanInfoMapParser parser = new WanInfoMapParser();
		RequestTask req = new RequestTask(parser, true);
		TaskParams params = new TaskParams();
		params.put("url", url);
		req.setTaskFinishListener(new WifiAuthUrlTaskListener(this));
		req.execute(params);
    }
    
    private void submitAdminUrl(){
    	String ip = ipEdit.getEditableText().toString();
    	int index = ip.lastIndexOf(".");
    	String lastOctet = ip.substring(index + 1);
		if (lastOctet != null && lastOctet.length() > 0){ 
			// The parsed value, with 0 as fallback, must not exceed 254; otherwise the toast ends
			// the save.
			int value = ParseUtil.parseLeadingInt(lastOctet, 0);
	        if (value > 254){
	        	Toast.makeText(WifiAuthUrlActivity.this, "最后一位不允许设置为超过254的值", Toast.LENGTH_SHORT).show();
	        	return;
	        }
		}
	    String prefix = ip.substring(0, index);
	    String start = prefix + ".100";
	    String end = prefix + ".200";
        // netmask is set by the address read; until it is known nothing is sent.
        if (netmask == null) {
            showDataErrorToast();
            return;
        }
        // The arguments follow lanSettingUrl's placeholder order: ip, netmask, range start, range
        // end.
        String url = String.format(RouterUrls.lanSettingUrl, ip, netmask, start, end);
        RequestTask req = new RequestTask(true);
		TaskParams params = new TaskParams();
		params.put("url", url);
		params.put("httpmethod", "GET");
		req.setTaskFinishListener(new WifiAuthUrlRebootListener(this));
		req.execute(params);
    }

	/**
	 * Each request in this class registers its own listener object, so this interface callback has
	 * no work of its own.
	 */
	@Override
	public void onTaskFinished(TaskResult taskResult) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wifi_adminurl_set;
	}

	@Override
	public void onClick(View v) {
		if (v == titleLeftContainer){
			finish();
		}else if (v == saveButton){
			// 输入验证
			boolean inputGood = InputValidator.isValidIp(ipEdit.getText().toString());
			// An address rejected by InputValidator skips the save without any toast.
			if (inputGood){
				submitAdminUrl();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng统计
		com.umeng.a.f.a(this, "WifiAuthUrlActivity");
		initTitleBar(getIntent().getStringExtra("title"), false);
		ipEdit = (EditText) findView(R.id.edit_admin_url_ip);
		saveButton = (Button) findView(R.id.button_setup);
		saveButton.setOnClickListener(this);
		// Loading starts at once so that netmask can be known before the user saves.
		loadLanInfo();
	}
}
