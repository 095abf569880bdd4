/*
 * Holds static, process-wide values; lastAction starts at 0 and the others keep Java defaults
 * until assigned.
 */
package com.galdarix.router.state;

public class RouterState {
	
	public static int lastChannel;
	public static String lastPassword;
	public static String lastSsid;
	
	public static int lastAction = 0;
  
}
