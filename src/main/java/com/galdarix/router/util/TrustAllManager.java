/*
 * Implements X509TrustManager with check methods that return without throwing for any chain or
 * auth type, and null for the issuer list.
 */
package com.galdarix.router.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

//accepts every certificate
class TrustAllManager implements X509TrustManager {
	@Override
	//allow every issuer
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}
	
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}
}
