/*
 * Lets the user change the router's RF power setting through a single switch. onCreate sets the
 * title and reads the current value with a type-25 query answered by RfPowerCallback.
 * onCheckedChanged writes the inverted value: a checked switch sends RFPower=0 and an unchecked
 * one sends RFPower=1. The outcome of a write goes to the restore callbacks, which receive this
 * activity and the switch.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdarix.router.R;
import com.galdarix.router.util.RequestApi;

public class OneKeyThroughWallActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	CheckBox throughWallSwitch;

	void revertChecked(CompoundButton buttonView) {
		// The listener is detached while the switch is flipped back, so the undo does not send
		// another write.
		buttonView.setOnCheckedChangeListener(null);
		buttonView.setChecked(!buttonView.isChecked());
		buttonView.setOnCheckedChangeListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_onekey_throughwall;
	}

	private void requestRfPower(CompoundButton buttonView, boolean isChecked) {
		RequestApi.INSTANCE.performRequest("RFPower=" + (isChecked ? "0" : "1"), false, 25,
				new OneKeyRestoreCallback(this, buttonView), new OneKeyRestoreFailureCallback(this, buttonView));
	}

	private void loadRfPower() {
		RequestApi.INSTANCE.performRequest("RFPower", true, 25,
				new RfPowerCallback(this), new OneKeyFailureCallback(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("ThroughWallActivity", "onCheckedChanged >> isChecked : "+ isChecked);
		requestRfPower(buttonView, isChecked);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.f.a(this, OneKeyThroughWallActivity.class.getSimpleName());
		String title = getIntent().getStringExtra("title");
        initTitleBar(title, false);
		throughWallSwitch = (CheckBox) findView(R.id.onekey_throughwall_switchbutton);
		loadRfPower();
	}

}
