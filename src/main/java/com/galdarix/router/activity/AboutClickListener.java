/*
 * On any click, asks the shared UpdateManager to check for updates for the AboutActivity, passing
 * false and an UpdateCheckCallback that wraps this listener.
 */
package com.galdarix.router.activity;

import android.view.View;

import com.galdarix.router.util.UpdateManager;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UpdateManager.getInstance().checkUpdate(activity, false, new UpdateCheckCallback(this));
	}
}
