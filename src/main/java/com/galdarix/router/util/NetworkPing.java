/*
 * Runs the system ping binary against a configurable host and stores the outcome in the static
 * WifiGatewayHelper.wifiChecked flag. pingAsync moves the blocking wait onto a PingThread, which
 * then reads that same flag. host and pingCount are mutable statics, so a change applies to every
 * later ping.
 */
package com.galdarix.router.util;

import java.io.IOException;

public class NetworkPing {
	public static String host = "www.baidu.com";

	public static int pingCount = 3;

	/**
	 * ping
	 * 
	 * @throws InterruptedException
	 */
	public static void ping() throws IOException, InterruptedException {
		// -c sets the echo count and -w a 100-second deadline, so waitFor blocks until the process
		// ends; only exit status 0 counts as reachable.
		String command = "/system/bin/ping -c " + pingCount + " -w 100 " + host;
		
		Process process =  Runtime.getRuntime().exec(command);
		try {
			int status = process.waitFor();
			if (status == 0) {
				WifiGatewayHelper.wifiChecked = true;
			}else {
				WifiGatewayHelper.wifiChecked = false;
			}
		} finally {
			// Ends the process and closes its streams.
			process.destroy();
		}
	}

	/**
	 * 在子线程中执行 ping
	 */
	public static void pingAsync(PingListener listener) {
		new PingThread(listener).start();
	}
}
