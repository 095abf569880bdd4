/*
 * Handles a through-wall change request that failed outright: it shows the HTTP-error toast and
 * asks the activity to revert the button the user toggled.
 */
package com.galdarix.router.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.FailureCallback;

class OneKeyRestoreFailureCallback implements FailureCallback {

	final OneKeyThroughWallActivity activity;
	private final CompoundButton button;

	OneKeyRestoreFailureCallback(OneKeyThroughWallActivity activity,
			CompoundButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onFailure(RequestTask task, TaskResult result) {
		Toast.makeText(activity, R.string.toast_text_http_error,
				Toast.LENGTH_SHORT).show();
		// Same revert that OneKeyRestoreCallback makes for a non-ok reply, so a failed request and
		// a rejected request leave the switch the same way.
		activity.revertChecked(button);
	}
}
