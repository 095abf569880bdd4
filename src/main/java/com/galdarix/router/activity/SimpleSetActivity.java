/*
 * Provides the router's quick WAN setup screen, where the user picks one of five connection modes,
 * sees the router's current values and submits new ones. onCreate binds every mode's views and
 * sends read task 1; onTaskFinished maps that reply's wanDhcp value to a mode index through
 * RouterApi.wanIndexes, shows that mode's layout and sends the mode's own read task (3 to 7),
 * whose reply then fills the inputs. Submitting calls buildSettingsMap, which fills both the key
 * map and validationResults; isInputValid then reads that list before the write is sent with the
 * same task type. A success string in the write's reply updates connectionType and
 * RouterState.lastChannel.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.util.InputValidator;
import com.galdarix.router.util.PrefsUtil;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.view.DropDownSpinner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Registers itself as the click listener and as the RouterApi callback, so both button presses and
 * every read or write reply for this screen come back to this instance.
 */
public class SimpleSetActivity extends BaseActivity implements OnClickListener, ITaskFinishListener {
	/** 连接方式选择及各连接方式的界面 */
	DropDownSpinner wanModeSpinner;
	/**
	 * One layout per mode, indexed like connectionType; showLayoutForMode keeps at most one of
	 * them visible.
	 */
	private LinearLayout staticIpLayout;
	private LinearLayout dhcpLayout;
	private LinearLayout pppoeLayout;
	private LinearLayout pptpLayout;
	private LinearLayout l2tpLayout;

	/** 静态IP相关的输入控件 */
	private EditText wanIpInput;
	private EditText wanMaskInput;
	private EditText wanGatewayInput;
	private EditText wanDns1Input;
	private EditText wanDns2Input;

	/** pppoe相关的输入控件 */
	private EditText pppoeUserNameInput;
	private EditText pppoePasswordInput;

	/** pptp相关的输入控件 */
	DropDownSpinner pptpIpModeSpinner;
	private EditText pptpIpInput;
	private EditText pptpSubnetInput;
	private EditText pptpGatewayInput;
	private TextView pptpIpLabel;
	private TextView pptpSubnetLabel;
	private TextView pptpGatewayLabel;
	DropDownSpinner pptpServModeSpinner;
	private TextView pptpServerNameLabel;
	private EditText pptpServerNameInput;
	private TextView pptpServerIpLabel;
	private EditText pptpServerIpInput;
	private EditText pptpUserNameInput;
	private EditText pptpUserPasswordInput;

	/** l2tp相关的输入控件 */
	DropDownSpinner l2tpIpModeSpinner;
	private EditText l2tpIpInput;
	private EditText l2tpSubnetInput;
	private EditText l2tpGatewayInput;
	private TextView l2tpIpLabel;
	private TextView l2tpSubnetLabel;
	private TextView l2tpGatewayLabel;
	DropDownSpinner l2tpServModeSpinner;
	private TextView l2tpServerNameLabel;
	private EditText l2tpServerNameInput;
	private TextView l2tpServerIpLabel;
	private EditText l2tpServerIpInput;
	private EditText l2tpUserNameInput;
	private EditText l2tpUserPasswordInput;
	/** 相关按键 */
	public Button setupButton;
	/** 当前所选择的连接方式，0—静态ip，1—dhcp，2--pppoe，3--pptp，4--l2tp */
	public int connectionType = 0;

	/** 对用户输入数据合法性的记录 */
	private LinkedList validationResults = new LinkedList();

	/**
	 * Appends the isValidIp result of one field to validationResults; buildSettingsMap clears the
	 * list first, so the list only holds entries from the current submit.
	 */
	private void recordValidation(String thisInput) {
		boolean valid = InputValidator.isValidIp(thisInput);
		validationResults.add(valid);
	}

	/**
	 * 显示特定连接方式的设置界面
	 * @param mode 0--静态ip, 1--dhcp, 2--pppoe, 3--pptp, 4--l2tp
	 */
	final void showLayoutForMode(int mode) {
		// The button is enabled on every call, whatever the mode, before the matching layout is
		// chosen.
		setupButton.setEnabled(true);
		// A mode outside 0 to 4 leaves every layout's visibility as it was.
		if (mode == 0) {
			staticIpLayout.setVisibility(View.VISIBLE);
			dhcpLayout.setVisibility(View.GONE);
			pppoeLayout.setVisibility(View.GONE);
			pptpLayout.setVisibility(View.GONE);
			l2tpLayout.setVisibility(View.GONE);
		} else if (mode == 1) {
			staticIpLayout.setVisibility(View.GONE);
			dhcpLayout.setVisibility(View.VISIBLE);
			pppoeLayout.setVisibility(View.GONE);
			pptpLayout.setVisibility(View.GONE);
			l2tpLayout.setVisibility(View.GONE);
		} else if (mode == 2) {
			staticIpLayout.setVisibility(View.GONE);
			dhcpLayout.setVisibility(View.GONE);
			pppoeLayout.setVisibility(View.VISIBLE);
			pptpLayout.setVisibility(View.GONE);
			l2tpLayout.setVisibility(View.GONE);
		} else if (mode == 3) {
			//pptp
			staticIpLayout.setVisibility(View.GONE);
			dhcpLayout.setVisibility(View.GONE);
			pppoeLayout.setVisibility(View.GONE);
			pptpLayout.setVisibility(View.VISIBLE);
			l2tpLayout.setVisibility(View.GONE);
		} else if (mode == 4) {
			//L2tp
			staticIpLayout.setVisibility(View.GONE);
			dhcpLayout.setVisibility(View.GONE);
			pppoeLayout.setVisibility(View.GONE);
			pptpLayout.setVisibility(View.GONE);
			l2tpLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		// The layout must contain all the ids looked up in onCreate and the bind methods, or the
		// casts and later calls fail.
		return R.layout.layout_wlanset;
	}

	@Override
	public void onClick(View view) {
		// Only the setup button starts a submit; any other view that reports a click here is
		// ignored.
		if (view == setupButton) {
			submitSettings();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.f.a(this, "SimpleSetActivity");
		initTitleBar(getResources().getString(R.string.settings_wan_simple_set), false);
		setupButton = (Button) this.findViewById(R.id.button_setup);
		setupButton.setOnClickListener(this);

		wanModeSpinner = (DropDownSpinner) findViewById(R.id.wan_set_spinner);
		// The entry at spinner position i must describe mode i, because a load calls
		// setSelection(connectionType) with the index found in RouterApi.wanIndexes.
		String[] connMode = getResources().getStringArray(R.array.wandhcp);
		wanModeSpinner.setAdapter(connMode);
		staticIpLayout = (LinearLayout) findViewById(R.id.layout_static_ip);
		dhcpLayout = (LinearLayout) findViewById(R.id.layout_dhcp);
		pppoeLayout = (LinearLayout) findViewById(R.id.layout_pppoe);
		pptpLayout = (LinearLayout) findViewById(R.id.layout_pptp);
		l2tpLayout = (LinearLayout) findViewById(R.id.layout_l2tp);
		// Selection changes are passed to SimpleSetSpinnerListener, which gets this activity as
		// its argument.
		wanModeSpinner.setOnItemSelectedListener(new SimpleSetSpinnerListener(this));

		//初试化各个连接方式相关的输入控件
		bindWanViews();
		// The bind calls must come after the five layout lookups above, since each one searches
		// inside its own layout field.
		bindNoViews();
		bindPppoeViews();
		bindPptpViews();
		bindL2tpViews();

		//在界面显示的同时，开始读取配置数据
		loadWanSettings();
	}

	/**
	 * 发送向路由器请求WAN口配置信息的http请求
	 */
	private void loadWanSettings() {
		// Task 1 reads the WAN configuration; its Map reply also carries ssid, pskValue and
		// encrypt, which onTaskFinished stores in RouterState.
		RouterApi.request(this, 1);
	}

	/** 静态ip的各输入控件绑定 */
	private void bindWanViews() {
		// Lookups are scoped to staticIpLayout, so ids that also occur in other layouts resolve to
		// the static IP copies.
		wanIpInput = (EditText) staticIpLayout.findViewById(R.id.edit_wan_ip_rom);
		wanMaskInput = (EditText) staticIpLayout.findViewById(R.id.edit_wan_mask_rom);
		wanGatewayInput = (EditText) staticIpLayout.findViewById(R.id.edit_wan_gateway_rom);
		wanDns1Input = (EditText) staticIpLayout.findViewById(R.id.edit_wan_dns);
		wanDns2Input = (EditText) staticIpLayout.findViewById(R.id.edit_wan_dns2);
	}

	/** dhcp没有需要绑定的输入控件 */
	private void bindNoViews() {
	}

	/** pppoe的各输入控件绑定 */
	private void bindPppoeViews() {
		pppoeUserNameInput = (EditText) pppoeLayout.findViewById(R.id.edit_pppoe_username);
		pppoePasswordInput = (EditText) pppoeLayout.findViewById(R.id.edit_pppoe_password);
	}

	/** pptp的各输入控件绑定 */
	private void bindPptpViews() {
		// PPTP views are looked up inside pptpLayout; the L2TP set below mirrors them with l2tp
		// ids.
		pptpIpModeSpinner = (DropDownSpinner) pptpLayout.findViewById(R.id.spinner_pptp_ipmode);
		pptpIpInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_ip);
		pptpIpLabel = (TextView) pptpLayout.findViewById(R.id.text_pptp_ip);
		pptpSubnetInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_subnet);
		pptpSubnetLabel = (TextView) pptpLayout.findViewById(R.id.text_pptp_subnet);
		pptpGatewayInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_gateway);
		pptpGatewayLabel = (TextView) pptpLayout.findViewById(R.id.text_pptp_gateway);
		pptpServModeSpinner = (DropDownSpinner) pptpLayout.findViewById(R.id.edit_pptp_servmode);
		pptpServerNameInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_servname);
		pptpServerNameLabel = (TextView) pptpLayout.findViewById(R.id.text_pptp_servname);
		pptpServerIpInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_servip);
		pptpServerIpLabel = (TextView) pptpLayout.findViewById(R.id.text_pptp_servip);
		pptpUserNameInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_username);
		pptpUserPasswordInput = (EditText) pptpLayout.findViewById(R.id.edit_pptp_userpassword);

		// The ipmode array is read by position: 0 is automatic and 1 is fixed, as in
		// updatePptpIpMode and buildSettingsMap.
		String[] ipMode = this.getResources().getStringArray(R.array.ipmode);
		pptpIpModeSpinner.setAdapter(ipMode);
		pptpIpModeSpinner.setOnItemSelectedListener(new SimpleSetSpinnerListener(this));
		// The servmode array is read by position: 0 means the server is given by IP and 1 by name.
		String[] servMode = this.getResources().getStringArray(R.array.servmode);
		pptpServModeSpinner.setAdapter(servMode);
		pptpServModeSpinner.setOnItemSelectedListener(new SimpleSetSpinnerListener(this));

		// Run once here so the enabled state of the fields matches the spinners' initial
		// selections before any data arrives.
		updatePptpIpMode();
		updatePptpServerMode();

	}

	/**
	 * 根据服务器模式更新界面
	 */
	final void updatePptpServerMode() {
		// Only positions 0 and 1 are handled; any other position leaves the enabled state
		// unchanged.
		if (pptpServModeSpinner.getSelectedItemPosition() == 0) {
			//如果选择的是Server IP地址
			pptpServerNameInput.setEnabled(false);
			pptpServerNameLabel.setEnabled(false);
			pptpServerIpInput.setEnabled(true);
			pptpServerIpLabel.setEnabled(true);
		} else if (pptpServModeSpinner.getSelectedItemPosition() == 1) {
			pptpServerNameInput.setEnabled(true);
			pptpServerNameLabel.setEnabled(true);
			pptpServerIpInput.setEnabled(false);
			pptpServerIpLabel.setEnabled(false);
		}
	}

	/**
	 * 根据IP地址来源选项更新界面
	 */
	final void updatePptpIpMode() {
		// Automatic mode greys out the IP, subnet and gateway fields and their labels; in that
		// mode buildSettingsMap does not read them.
		if (pptpIpModeSpinner.getSelectedItemPosition() == 0) {
			// Auto，切换到自动获取模式
			pptpIpInput.setEnabled(false);
			pptpIpLabel.setEnabled(false);
			pptpSubnetInput.setEnabled(false);
			pptpSubnetLabel.setEnabled(false);
			pptpGatewayInput.setEnabled(false);
			pptpGatewayLabel.setEnabled(false);
		} else if (pptpIpModeSpinner.getSelectedItemPosition() == 1) {
			// Fixed，切换到手动模式
			pptpIpInput.setEnabled(true);
			pptpIpLabel.setEnabled(true);
			pptpSubnetInput.setEnabled(true);
			pptpSubnetLabel.setEnabled(true);
			pptpGatewayInput.setEnabled(true);
			pptpGatewayLabel.setEnabled(true);
		}
	}

	/**
	 * l2tp的各输入控件绑定
	 */
	private void bindL2tpViews() {
		// Same binding as for PPTP, scoped to l2tpLayout.
		l2tpIpModeSpinner = (DropDownSpinner) l2tpLayout.findViewById(R.id.spinner_l2tp_ip_mode);
		l2tpIpInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_ip);
		l2tpIpLabel = (TextView) l2tpLayout.findViewById(R.id.text_l2tp_ip);
		l2tpSubnetInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_subnet);
		l2tpSubnetLabel = (TextView) l2tpLayout.findViewById(R.id.text_l2tp_subnet);
		l2tpGatewayInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_gateway);
		l2tpGatewayLabel = (TextView) l2tpLayout.findViewById(R.id.text_l2tp_gateway);
		l2tpServModeSpinner = (DropDownSpinner) l2tpLayout.findViewById(R.id.spinner_l2tp_servmode);
		l2tpServerNameLabel = (TextView) l2tpLayout.findViewById(R.id.text_l2tp_servname);
		l2tpServerNameInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_servname);
		l2tpServerIpLabel = (TextView) l2tpLayout.findViewById(R.id.text_l2tp_servip);
		l2tpServerIpInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_servip);
		l2tpUserNameInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_username);
		l2tpUserPasswordInput = (EditText) l2tpLayout.findViewById(R.id.edit_l2tp_userpassword);
		// The same two arrays and the same position meanings as for PPTP.
		String[] ipMode = this.getResources().getStringArray(R.array.ipmode);
		l2tpIpModeSpinner.setAdapter(ipMode);
		l2tpIpModeSpinner.setOnItemSelectedListener(new SimpleSetSpinnerListener(this));
		String[] servMode = this.getResources().getStringArray(R.array.servmode);
		l2tpServModeSpinner.setAdapter(servMode);
		l2tpServModeSpinner.setOnItemSelectedListener(new SimpleSetSpinnerListener(this));
		updateL2tpIpMode();
		updateL2tpServerMode();
	}

	/**
	 * 根据服务器模式更新界面
	 */
	final void updateL2tpServerMode() {
		// Position 0 enables the server IP field, position 1 enables the server name field; other
		// positions change nothing.
		if (l2tpServModeSpinner.getSelectedItemPosition() == 0) {
			//如果选择的是Server IP地址
			l2tpServerNameInput.setEnabled(false);
			l2tpServerNameLabel.setEnabled(false);
			l2tpServerIpInput.setEnabled(true);
			l2tpServerIpLabel.setEnabled(true);
		} else if (l2tpServModeSpinner.getSelectedItemPosition() == 1) {
			l2tpServerNameInput.setEnabled(true);
			l2tpServerNameLabel.setEnabled(true);
			l2tpServerIpInput.setEnabled(false);
			l2tpServerIpLabel.setEnabled(false);
		}
	}

	/**
	 * 根据IP地址来源选项更新界面
	 */
	final void updateL2tpIpMode() {
		// Position 0 (automatic) disables the fixed address fields, and position 1 enables them.
		if (l2tpIpModeSpinner.getSelectedItemPosition() == 0) {
			// Auto，切换到自动获取模式
			l2tpIpInput.setEnabled(false);
			l2tpIpLabel.setEnabled(false);
			l2tpSubnetInput.setEnabled(false);
			l2tpSubnetLabel.setEnabled(false);
			l2tpGatewayInput.setEnabled(false);
			l2tpGatewayLabel.setEnabled(false);
		} else if (l2tpIpModeSpinner.getSelectedItemPosition() == 1) {
			// Fixed，切换到手动模式
			l2tpIpInput.setEnabled(true);
			l2tpIpLabel.setEnabled(true);
			l2tpSubnetInput.setEnabled(true);
			l2tpSubnetLabel.setEnabled(true);
			l2tpGatewayInput.setEnabled(true);
			l2tpGatewayLabel.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 请求读取当前所选连接方式的配置信息
	 */
	final void applyConnectionMode() {
		// Sends the read task for the current connectionType (3 to 7, see getTaskType); the Map
		// reply fills that mode's inputs in onTaskFinished.
		RouterApi.request(this, getTaskType());
	}

	/**
	 * 校验用户输入，合法时向路由器提交当前连接方式的设置
	 */
	private void submitSettings() {
		// The map is built before isInputValid runs, because building it is what fills
		// validationResults; in the other order the check would read the previous submit's
		// entries. buildSettingsMap returns a new map on every call, so the null test never fails.
		HashMap pairs = buildSettingsMap();
		if (isInputValid() && pairs != null) {
			// The write uses the same task type as the mode's read, and the reply is a String
			// handled in onTaskFinished.
			RouterApi.requestWrite(this, getTaskType(), pairs);
		} else {
			Toast.makeText(this, "输入的数据格式有误，请检查", Toast.LENGTH_SHORT).show();
		}
	}

	/** 当前连接方式对应的任务类型：3--静态ip，4--dhcp，5--pppoe，6--pptp，7--l2tp */
	private int getTaskType() {
		// Maps mode index to task type by adding three; for example connectionType 3 (PPTP) gives
		// 6. An out-of-range index keeps the default 3, the static IP task.
		int taskType = 3;
		if (connectionType == 0)
			taskType = 3;
		else if (connectionType == 1)
			taskType = 4;
		else if (connectionType == 2)
			taskType = 5;
		else if (connectionType == 3)
			taskType = 6;
		else if (connectionType == 4)
			taskType = 7;
		return taskType;
	}

	/** 用户输入内容是否合理 */
	private boolean isInputValid() {
		// An empty list yields true, so DHCP and PPPoE, which record nothing, always pass. For
		// entries [true, false, true] the loop stops at index 1 and returns false.
		boolean valid = true;
		int count = validationResults.size();
		for (int i = 0; i < count; ++i) {
			// Entries are Booleans autoboxed by recordValidation or by the DNS branch.
			valid = (Boolean) validationResults.get(i);
			if (!valid) {
				break;
			}
		}

		return valid;
	}

	/** 构件待发送的要路由器应用的数据 */
	private HashMap buildSettingsMap() {
		// Cleared on each build so the results of an earlier submit cannot affect this one.
		validationResults.clear();
		HashMap pairs = new HashMap();
		if (connectionType == 0) {
			// wanDhcp carries the router's value from RouterApi.wanIndexes rather than the mode
			// index; the load path maps that value back to an index with the same array.
			pairs.put("wanDhcp", String.valueOf(RouterApi.wanIndexes[connectionType]));
			String thisInput = wanIpInput.getText().toString();
			pairs.put("wan-ip-rom", thisInput);
			recordValidation(thisInput);

			thisInput = wanMaskInput.getText().toString();
			pairs.put("wan-mask-rom", thisInput);
			recordValidation(thisInput);

			thisInput = wanGatewayInput.getText().toString();
			pairs.put("wan-gateway-rom", thisInput);
			recordValidation(thisInput);

			String dns1 = wanDns1Input.getText().toString();
			String dns2 = wanDns2Input.getText().toString();
			boolean validOfDns1 = InputValidator.isValidIp(dns1);
			boolean validOfDns2 = InputValidator.isValidIp(dns2);
			if (!validOfDns1 && !validOfDns2) {
				//两个都不合法
				validationResults.add(false);
			} else {
				if (validOfDns1 && validOfDns2) {
					pairs.put("wan-dns1", dns1);
					pairs.put("wan-dns2", dns2);
				} else if (validOfDns1) {
					//第一个合法
					pairs.put("wan-dns1", dns1);
					if (dns2 == null || dns2.trim().length() == 0) {
						dns2 = "0.0.0.0";
						wanDns2Input.setText("0.0.0.0");
					}
					pairs.put("wan-dns2", dns2);
				} else if (validOfDns2) {
					//第二个合法
					if (dns1 == null || dns1.trim().length() == 0) {
						dns1 = "0.0.0.0";
						wanDns1Input.setText("0.0.0.0");
					}
					pairs.put("wan-dns2", dns1);
					pairs.put("wan-dns1", dns2);
				}
				// A single true entry stands for the whole DNS pair.
				validationResults.add(true);
			}
		} else if (connectionType == 1) {
			// DHCP needs no further fields; only the mode value is sent.
			pairs.put("wanDhcp", String.valueOf(RouterApi.wanIndexes[connectionType]));
		} else if (connectionType == 2) {
			pairs.put("wanDhcp", String.valueOf(RouterApi.wanIndexes[connectionType]));
			// PPPoE credentials are sent as typed and add no validation entries.
			String thisInput = pppoeUserNameInput.getText().toString();
			pairs.put("pppUserName", thisInput);
			thisInput = pppoePasswordInput.getText().toString();
			pairs.put("pppPassword", thisInput);
		} else if (connectionType == 3) {
			// pptp
			pairs.put("wanDhcp", String.valueOf(RouterApi.wanIndexes[connectionType]));
			// The spinner position itself is sent as the IP mode. Only fixed mode (1) sends and
			// validates the address, subnet and gateway; automatic mode leaves those keys out.
			int ipModeIndex = pptpIpModeSpinner.getSelectedItemPosition();
			pairs.put("pptp_wan_ip_mode", String.valueOf(ipModeIndex));
			if (ipModeIndex == 1) {
				//手动
				String thisInput = pptpIpInput.getText().toString();
				String subnetInput = pptpSubnetInput.getText().toString();
				String gatewayInput = pptpGatewayInput.getText().toString();
				pairs.put("pptpIp", thisInput);
				pairs.put("pptpSubnet", subnetInput);
				pairs.put("pptpDefGw", gatewayInput);
				recordValidation(thisInput);
				recordValidation(subnetInput);
				recordValidation(gatewayInput);
			}
			
			// Server mode 0 sends the server IP and validates it; any other position sends the
			// server name without a check.
			int servModeIndex = pptpServModeSpinner.getSelectedItemPosition();
			pairs.put("pptpGetServMode", String.valueOf(servModeIndex));
			if (servModeIndex == 0) {
				//Server IP地址
				String servIpInput = pptpServerIpInput.getText().toString();
				pairs.put("pptpServerIp", servIpInput);
				recordValidation(servIpInput);
			} else {
				String servDomainInput = pptpServerNameInput.getText().toString();
				pairs.put("pptpServerDomain", servDomainInput);
			}
			// User name and password are added in both server modes and are not validated.
			String userNameInput = pptpUserNameInput.getText().toString();
			pairs.put("pptpUserName", userNameInput);
			String pswInput = pptpUserPasswordInput.getText().toString();
			pairs.put("pptpPassword", pswInput);
		} else if (connectionType == 4) {
			pairs.put("wanDhcp", String.valueOf(RouterApi.wanIndexes[connectionType]));
			// The L2TP branch builds the same keys as PPTP, with an l2tp prefix, under the same
			// rules.
			int ipModeIndex = l2tpIpModeSpinner.getSelectedItemPosition();
			pairs.put("l2tp_wan_ip_mode", String.valueOf(ipModeIndex));
			if (ipModeIndex == 1) {
				//手动
				String thisInput = l2tpIpInput.getText().toString();
				String subnetInput = l2tpSubnetInput.getText().toString();
				String gatewayInput = l2tpGatewayInput.getText().toString();
				pairs.put("l2tpIp", thisInput);
				pairs.put("l2tpSubnet", subnetInput);
				pairs.put("l2tpDefGw", gatewayInput);
				recordValidation(thisInput);
				recordValidation(subnetInput);
				recordValidation(gatewayInput);
			}
			int servModeIndex = l2tpServModeSpinner.getSelectedItemPosition();
			pairs.put("l2tpGetServMode", String.valueOf(servModeIndex));
			if (servModeIndex == 0) {
				//Server IP地址
				String servIpInput = l2tpServerIpInput.getText().toString();
				pairs.put("l2tpServerIp", servIpInput);
				recordValidation(servIpInput);
			} else {
				String servDomainInput = l2tpServerNameInput.getText().toString();
				pairs.put("l2tpServerDomain", servDomainInput);
			}
			String userNameInput = l2tpUserNameInput.getText().toString();
			pairs.put("l2tpUserName", userNameInput);
			String pswInput = l2tpUserPasswordInput.getText().toString();
			pairs.put("l2tpPassword", pswInput);
		}

		// The map only holds keys for the current mode; the write sends these keys alone.
		return pairs;
	}

	@Override
	public void onTaskFinished(TaskResult result) {
		// A status other than 200, or a null retObj, shows the failure toast. A 200 reply whose
		// retObj is neither a String nor a Map is ignored.
		if (result.stateCode == 200 && result.retObj != null) {
			if (result.retObj instanceof String) {
				String ret = (String) result.retObj;
				// These three replies count as a successful write; any other String reply does
				// nothing and shows nothing.
				if ("ok".equals(ret)
						|| "doreboot".equals(ret)
						|| "rebooting".equals(ret)) {
					// Derives the mode back from the finished task's type (3 gives 0, up to 7
					// gives 4) and stores the matching wanIndexes value as
					// RouterState.lastChannel.
					if (result.task.getType() == 3) {
						connectionType = 0;
						RouterState.lastChannel = RouterApi.wanIndexes[connectionType];
					} else if (result.task.getType() == 4) {
						connectionType = 1;
						RouterState.lastChannel = RouterApi.wanIndexes[connectionType];
					} else if (result.task.getType() == 5) {
						connectionType = 2;
						RouterState.lastChannel = RouterApi.wanIndexes[connectionType];
					} else if (result.task.getType() == 6) {
						connectionType = 3;
						RouterState.lastChannel = RouterApi.wanIndexes[connectionType];
					} else if (result.task.getType() == 7) {
						connectionType = 4;
						RouterState.lastChannel = RouterApi.wanIndexes[connectionType];
					}

					Toast.makeText(this, R.string.net_set_success, Toast.LENGTH_SHORT).show();
				}
			} else if (result.retObj instanceof Map) {
				Map pairs = (Map) result.retObj;
				// Task 1 is the first read. It copies ssid, pskValue, wanDhcp and encrypt into
				// RouterState before choosing which mode to show.
				if (result.task.getType() == 1) {
					RouterState.lastSsid = (String) pairs.get("ssid");
					RouterState.lastPassword = (String) pairs.get("pskValue");
					try {
						// A missing or non-numeric value throws inside parseInt (null included);
						// the stack trace is printed and lastChannel keeps its earlier value.
						RouterState.lastChannel = Integer.parseInt((String) pairs.get("wanDhcp"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						RouterState.lastAction = Integer.parseInt((String) pairs.get("encrypt"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Stores true under this preference key only when hiddenSSID is exactly "1".
					PrefsUtil.putBoolean(this, "_pref.show.ssid", "1".equals(pairs.get("hiddenSSID")));
					//在当前界面显示从路由器获取到的值
					//先显示wanDhcp决定的类型
					for (int i = 0; i < RouterApi.wanIndexes.length; ++i) {
						if (RouterState.lastChannel == RouterApi.wanIndexes[i]) {
							connectionType = i;
							wanModeSpinner.setSelection(connectionType);
							showLayoutForMode(connectionType);
							applyConnectionMode();
							break;
						}
					}

					//对各类型的参数输入框赋值
				} else if (result.task.getType() == 3) {
					// Each field is overwritten only when the router returns a non-empty value, so
					// missing keys keep the current text.
					String wanIp = (String) pairs.get("wan-ip-rom");
					if (!TextUtils.isEmpty(wanIp)) {
						wanIpInput.setText(wanIp);
					}
					String wanMask = (String) pairs.get("wan-mask-rom");
					if (!TextUtils.isEmpty(wanMask)) {
						wanMaskInput.setText(wanMask);
					}
					String wanGateway = (String) pairs.get("wan-gateway-rom");
					if (!TextUtils.isEmpty(wanGateway)) {
						wanGatewayInput.setText(wanGateway);
					}
					String dns1 = (String) pairs.get("wan-dns1");
					if (!TextUtils.isEmpty(dns1)) {
						wanDns1Input.setText(dns1);
					}
					String dns2 = (String) pairs.get("wan-dns2");
					if (!TextUtils.isEmpty(dns2)) {
						wanDns2Input.setText(dns2);
					}
					String linkStatus = (String) pairs.get("pppConnectStatus");
				} else if (result.task.getType() == 4) {
					String name = (String) pairs.get("hostName");
					String mtu = (String) pairs.get("dhcpMtuSize");
				} else if (result.task.getType() == 5) {
					String userName = (String) pairs.get("pppUserName");
					if (!TextUtils.isEmpty(userName)) {
						pppoeUserNameInput.setText(userName);
					}
					String password = (String) pairs.get("pppPassword");
					if (!TextUtils.isEmpty(password)) {
						pppoePasswordInput.setText(password);
					}
					String linkStatus = (String) pairs.get("pppConnectStatus");
				} else if (result.task.getType() == 6) {
					// Any value other than "1", including a missing key, selects automatic mode.
					// updatePptpIpMode runs after setSelection so the enabled state matches the
					// new selection.
					String ipMode = (String) pairs.get("pptp_wan_ip_mode");
					if ("1".equals(ipMode)) {
						pptpIpModeSpinner.setSelection(1);
					} else {
						pptpIpModeSpinner.setSelection(0);
					}
					updatePptpIpMode();
					String ip = (String) pairs.get("pptpIp");
					if (!TextUtils.isEmpty(ip)) {
						pptpIpInput.setText(ip);
					}
					String subnet = (String) pairs.get("pptpSubnet");
					if (!TextUtils.isEmpty(subnet)) {
						pptpSubnetInput.setText(subnet);
					}
					String gateway = (String) pairs.get("pptpDefGw");
					if (!TextUtils.isEmpty(gateway)) {
						pptpGatewayInput.setText(gateway);
					}
					
					// An explicit "1" or "0" decides the server mode. Otherwise a non-empty domain
					// selects name mode, and anything else falls back to IP mode.
					String getServerType = (String) pairs.get("pptpGetServMode");
					String servDomain = (String) pairs.get("pptpServerDomain");
					String servIp = (String) pairs.get("pptpServerIp");
					if ("1".equals(getServerType)) {
						pptpServModeSpinner.setSelection(1);
						pptpServerNameInput.setText(servDomain);
					} else if ("0".equals(getServerType)){
						pptpServModeSpinner.setSelection(0);
						pptpServerIpInput.setText(servIp);
					} else {
						// 如果不是这么明显的告诉我们，我们再试试其他可能性
						if (!TextUtils.isEmpty(servDomain)) {
							pptpServModeSpinner.setSelection(1);
							pptpServerNameInput.setText(servDomain);
						} else {
							pptpServModeSpinner.setSelection(0);
							pptpServerIpInput.setText(servIp);
						}
					}
					
					// Refreshes which server field is enabled after the selection above.
					updatePptpServerMode();
					String userName = (String) pairs.get("pptpUserName");
					if (!TextUtils.isEmpty(userName)) {
						pptpUserNameInput.setText(userName);
					}
					String password = (String) pairs.get("pptpPassword");
					if (!TextUtils.isEmpty(password)) {
						pptpUserPasswordInput.setText(password);
					}
				} else if (result.task.getType() == 7) {
					// Same handling as the PPTP reply, using the l2tp keys and views.
					String ipMode = (String) pairs.get("l2tp_wan_ip_mode");
					if ("1".equals(ipMode)) {
						l2tpIpModeSpinner.setSelection(1);
					} else {
						l2tpIpModeSpinner.setSelection(0);
					}
					updateL2tpIpMode();
					String ip = (String) pairs.get("l2tpIp");
					if (!TextUtils.isEmpty(ip)) {
						l2tpIpInput.setText(ip);
					}
					String subnet = (String) pairs.get("l2tpSubnet");
					if (!TextUtils.isEmpty(subnet)) {
						l2tpSubnetInput.setText(subnet);
					}
					String gateway = (String) pairs.get("l2tpDefGw");
					if (!TextUtils.isEmpty(gateway)) {
						l2tpGatewayInput.setText(gateway);
					}
					
					// Server mode is chosen with the same rules as for PPTP: an explicit "1" or
					// "0" first, then a non-empty domain.
					String getServerType = (String) pairs.get("l2tpGetServMode");
					String servDomain = (String) pairs.get("l2tpServerDomain");
					String servIp = (String) pairs.get("l2tpServerIp");
					if ("1".equals(getServerType)) {
						l2tpServModeSpinner.setSelection(1);
						l2tpServerNameInput.setText(servDomain);
					} else if ("0".equals(getServerType)){
						l2tpServModeSpinner.setSelection(0);
						l2tpServerIpInput.setText(servIp);
					} else {
						// 如果不是这么明显的告诉我们，我们再试试其他可能性
						if (!TextUtils.isEmpty(servDomain)) {
							l2tpServModeSpinner.setSelection(1);
							l2tpServerNameInput.setText(servDomain);
						} else {
							l2tpServModeSpinner.setSelection(0);
							l2tpServerIpInput.setText(servIp);
						}
					}
					
					// Called after setSelection so that only the chosen server field stays
					// enabled.
					updateL2tpServerMode();
					String userName = (String) pairs.get("l2tpUserName");
					if (!TextUtils.isEmpty(userName)) {
						l2tpUserNameInput.setText(userName);
					}
					String password = (String) pairs.get("l2tpPassword");
					if (!TextUtils.isEmpty(password)) {
						l2tpUserPasswordInput.setText(password);
					}
				}
			}
		} else {
			//设置失败，显示出失败原因
			Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
