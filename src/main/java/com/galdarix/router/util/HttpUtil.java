/*
 * Builds router request URLs and sends GET or POST requests through an Apache HttpClient. buildUrl
 * escapes a whole URL. appendParam adds query parts and escapes only the values, through
 * encodeValue. createClient sets up a client with 10-second timeouts and both http and https
 * schemes. executeRequest and executePost both go through execute, which adds Basic credentials
 * before sending. readString turns a response stream into UTF-8 text.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds request URLs and sends them to the router.
 */
public class HttpUtil {
	/**
	 * In milliseconds. It is used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * The characters buildUrl copies unchanged: letters, digits, the URI punctuation, and '%'.
	 */
	private static final String URI_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
			+ "-._~:/?#[]@!$&'()*+,;=%";

	/**
	 * Percent-encodes, as UTF-8, only what a URI may not hold: "a=b|c" goes out as "a=b%7Cc".
	 */
	public static String buildUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// '%' is in the pass-through set, so an existing escape such as %25 is kept as it is
			// and never becomes %2525.
			if (URI_CHARS.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				// A high surrogate is taken together with the char after it, so a character
				// outside the Basic Multilingual Plane is encoded as its four UTF-8 bytes rather
				// than as two separate halves.
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
					// The & 0xff turns a negative byte into 0-255, so '路' comes out as %E8%B7%AF
					// instead of sign-extended hex.
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
				// Points i at the last char consumed, so the loop's i++ moves past the whole
				// surrogate pair.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/**
	 * Adds a bare key: "?key" on a URL without a query, "&key" after one.
	 */
	public static String appendParam(String url, String key) {
		// Only the presence of '?' is tested. On "x?a=1" the result is "x?a=1&key", and on "x" it
		// is "x?key".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + key;
	}

	/**
	 * Only the value is escaped. The key goes into the URL exactly as written.
	 */
	public static String appendParam(String url, String key, String value) {
		return appendParam(url, key + "=" + encodeValue(value));
	}

	/**
	 * Percent-encodes a query value as UTF-8, a space as %20: "a&b c" goes out as "a%26b%20c".
	 */
	public static String encodeValue(String value) {
		try {
			// URLEncoder writes a space as '+' and a literal '+' as %2B, so the replace changes
			// only spaces. For example, "a+b c" becomes "a%2Bb%20c".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run. It
			// exists only to turn the checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public static String appendParam(String url, String key, int value) {
		return appendParam(url, key, String.valueOf(value));
	}

	public static HttpClient createClient(Context context) throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);

		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading from a null stream gives an empty key store, which is then passed to
		// TlsSocketFactory.
		trustStore.load(null, null);
		SSLSocketFactory tls = new TlsSocketFactory(trustStore);
		tls.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", tls, 443));
		// The thread-safe connection manager lets one client serve requests from several task
		// threads at once.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/**
	 * Sends a GET; name and password go as HTTP Basic credentials when both are non-null.
	 */
	public static HttpResponse executeRequest(HttpClient client, String url, String name,
			String password) throws IOException {
		return execute(client, new HttpGet(url), name, password);
	}

	/**
	 * Sends a POST whose body is the form params (name-value pairs), encoded as UTF-8.
	 */
	public static HttpResponse executePost(HttpClient client, String url, List params, String name,
			String password) throws IOException {
		HttpPost post = new HttpPost(url);
		// A null list sends the POST with no body.
		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}
		return execute(client, post, name, password);
	}

	private static HttpResponse execute(HttpClient client, HttpUriRequest request, String name,
			String password) throws IOException {
		// Both values must be non-null. If either is null, the request goes out without an
		// Authorization header.
		if (name != null && password != null) {
			// NO_WRAP keeps the token on one line, because a line break would end the header. For
			// example, "admin:admin" becomes YWRtaW46YWRtaW4=.
			String token = Base64.encodeToString((name + ":" + password).getBytes(StandardCharsets.UTF_8),
					Base64.NO_WRAP);
			request.addHeader("Authorization", "Basic " + token);
		}
		return client.execute(request);
	}

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads in 4096-byte chunks until read returns -1. The stream is not closed here.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// Decoding once at the end keeps a multi-byte character intact even when it was split
		// across two chunks.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
