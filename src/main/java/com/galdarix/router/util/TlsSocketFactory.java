/*
 * Adapts the Apache HttpClient SSLSocketFactory so both createSocket overloads draw sockets from
 * its own SSLContext. The truststore goes only to the parent constructor.
 */
package com.galdarix.router.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory whose context checks server certificates against the platform's trusted CAs.
 */
class TlsSocketFactory extends SSLSocketFactory {
	protected SSLContext sslContext;
	
	public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		super(truststore);
		
		try {
			 // If no TLS provider exists, the SSL protocol is tried; a failure there propagates as
			 // the declared NoSuchAlgorithmException.
			 sslContext = SSLContext.getInstance("TLS");
			
		} catch (Exception e) {
			sslContext = SSLContext.getInstance("SSL");
		}
		
		// Null key managers, trust managers and random source select the platform defaults, and no
		// client certificate is offered.
		sslContext.init(null, null, null);
	}
	
	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket; autoClose also closes that socket when the
		// TLS one closes.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
	
}
