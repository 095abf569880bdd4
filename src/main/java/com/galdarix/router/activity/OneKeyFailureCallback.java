/*
 * Reports a failed through-wall request on OneKeyThroughWallActivity: it shows the HTTP-error
 * toast and then sets the activity back as the switch's checked-change listener, as
 * RfPowerCallback does on success.
 */
package com.galdarix.router.activity;

import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.FailureCallback;

class OneKeyFailureCallback implements FailureCallback {

	final OneKeyThroughWallActivity activity;

	OneKeyFailureCallback(OneKeyThroughWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestTask task, TaskResult result) {
		Toast.makeText(activity, R.string.toast_text_http_error,
				Toast.LENGTH_SHORT).show();
		// Set after the toast, so user toggles reach the activity again even though no router
		// value was applied.
		activity.throughWallSwitch.setOnCheckedChangeListener(activity);
	}
}
