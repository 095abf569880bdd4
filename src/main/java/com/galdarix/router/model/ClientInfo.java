/*
 * Holds one client's text fields, all starting as empty strings rather than null, and fills them
 * by position from an entry that was already split.
 */
package com.galdarix.router.model;

/**
 * One connected client, from a '-' separated entry of wlanUserList.
 */
public class ClientInfo {
	public String macAddress = "";
	public String mode = "";
	public String transPackage = "";
	public String receivePackage = "";
	public String transSpeed = "";
	public boolean energyConservation;
	public String expirationTime = "";

	/**
	 * Fields in the order mac, mode, sent, received, speed, power saving ("yes" in any case),
	 * expiry; missing trailing fields keep their defaults.
	 */
	public void setFields(String[] fields) {
		// Example from RequestRulesTest: "aa-11n-1-2-54M-YES-60" fills every field and sets power
		// saving to true, while "bb" sets only macAddress. Fields past the seventh are ignored.
		int n = fields.length;
		if (n > 0) macAddress = fields[0];
		if (n > 1) mode = fields[1];
		if (n > 2) transPackage = fields[2];
		if (n > 3) receivePackage = fields[3];
		if (n > 4) transSpeed = fields[4];
		if (n > 5) energyConservation = "yes".equalsIgnoreCase(fields[5]);
		if (n > 6) expirationTime = fields[6];
	}
}
