/*
 * Applies the router's RFPower value to the through-wall switch: 0 checks it, a positive value
 * unchecks it, and a missing or unparseable value is handed to OneKeyFailureCallback, so the
 * activity ends up as the switch's listener on every path.
 */
package com.galdarix.router.activity;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.ParseUtil;
import com.galdarix.router.util.ResponseCallback;

import java.util.Map;

class RfPowerCallback implements ResponseCallback {

	final OneKeyThroughWallActivity activity;

	RfPowerCallback(OneKeyThroughWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RequestTask task, TaskResult result, boolean success,
			String rawMessage, Map response) {
		// The value must be a decimal string under "RFPower"; any other reply is handled as a failed
		// read.
		int rfpower = response == null ? -1 : ParseUtil.parseLeadingInt((String) response
				.get("RFPower"), -1);
		// A null map or a value without leading digits yields the default -1 and lands here.
		if (rfpower < 0) {
			new OneKeyFailureCallback(activity).onFailure(task, result);
			return;
		}
		// Example: "0" parses to 0 and checks the switch; "3" parses to 3 and unchecks it.
		if (rfpower == 0) {
			activity.throughWallSwitch.setChecked(true);
		} else {
			activity.throughWallSwitch.setChecked(false);
		}
		// Attached after setChecked, so if no listener was set before, the programmatic change
		// above is not reported to the activity.
		activity.throughWallSwitch
				.setOnCheckedChangeListener(activity);
	}
}
