/*
 * Plain APN record whose package-private constructor limits creation to this package; toString
 * prints all four fields.
 */
package com.galdarix.router.util;

public class ApnConfig {
	public String name;
	public String apn;
	public String proxy;
	public int port;
	
	ApnConfig() {
	}
	
	@Override
	public String toString() {
		return "{name=" + name + ";apn=" + apn + ";proxy=" + proxy + ";port=" + port + "}";
	}
}
