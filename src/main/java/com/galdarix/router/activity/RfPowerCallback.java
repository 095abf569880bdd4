package com.galdarix.router.activity;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.ResponseCallback;

import java.util.Map;

class RfPowerCallback implements ResponseCallback {

	final OneKeyThroughWallActivity activity;

	RfPowerCallback(OneKeyThroughWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RequestTask task, TaskResult result, boolean success,
			String retObj, Map response) {
		// The value must be a decimal string under "RFPower"; a missing key or a non-number throws
		// here.
		int rfpower = Integer.parseInt((String) response
				.get("RFPower"));
		// RFPower 0 turns the switch on; any other value turns it off.
		if (rfpower == 0) {
			activity.throughWallSwitch.setChecked(true);
		} else {
			activity.throughWallSwitch.setChecked(false);
		}
		// The listener is attached after setChecked, so this change does not reach the activity's
		// change handler.
		activity.throughWallSwitch
				.setOnCheckedChangeListener(activity);
	}
}
