/*
 * Receives the outcome of an UpdateManager check: the status code, the info object passed to a,
 * and whether an update is available.
 */
package com.galdarix.router.util;

public interface UpdateCallback {
	public void onUpdateChecked(int status, com.umeng.update.p info, boolean hasUpdate);
}
