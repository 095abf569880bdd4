/*
 * Worker thread behind NetworkPing.pingAsync: it runs the blocking ping, forces the shared
 * wifiChecked flag to false on any exception, then reports that flag.
 */
package com.galdarix.router.util;

class PingThread extends Thread {
	private final PingListener listener;
	PingThread(PingListener listener) {
        this.listener = listener;
    }
	
	@Override
	public void run() {
		try {
			NetworkPing.ping();
		} catch (Exception e) {
			WifiGatewayHelper.wifiChecked = false;
			e.printStackTrace();
		}
		// A null listener is allowed; the result then stays only in the shared flag.
		if (listener != null) {
			listener.onPingResult(WifiGatewayHelper.wifiChecked);
		}
	}
}
