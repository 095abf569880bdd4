/*
 * PingThread calls this once per ping on its own worker thread, not the UI thread.
 */
package com.galdarix.router.util;

public interface PingListener {
	void onPingResult(final boolean res);
}
