/*
 * Part of the stand-in for ESRI ArcGIS for Android, not an ESRI class: the HTTP client that the stand-in's
 * map service layers and tasks share to talk to an ArcGIS REST map service (JSON replies, f=json).
 */
package com.esri.core.io;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request to an ArcGIS REST endpoint and returns its JSON reply.
 */
public final class RestClient {

	private static final int TIMEOUT_MS = 15000;

	private RestClient() {
	}

	/**
	 * GETs url?params (with the credentials' token) and parses the JSON reply.
	 *
	 * @param url the endpoint
	 * @param params query parameters, sent URL-encoded in order
	 * @param credentials credentials for a secured service, or null
	 * @return the reply
	 * @throws EsriSecurityException when the credentials are refused
	 * @throws IOException when the request fails or the reply is an error
	 */
	public static JSONObject get(String url, Map<String, String> params, UserCredentials credentials) throws IOException {
		String token = credentials != null ? credentials.getToken() : null;
		StringBuilder query = new StringBuilder(encode(params));
		if (token != null) {
			query.append(query.length() > 0 ? "&" : "").append("token=").append(URLEncoder.encode(token, "UTF-8"));
		}
		String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		HttpURLConnection connection = open(full, credentials);
		return read(connection, url);
	}

	/**
	 * Gets the credentials' token now, from their token service when they hold a user account.
	 *
	 * @throws EsriSecurityException when no token can be had
	 */
	public static void authorize(UserCredentials credentials) throws EsriSecurityException {
		try {
			credentials.getToken();
		} catch (EsriSecurityException e) {
			throw e;
		} catch (IOException e) {
			throw new EsriSecurityException(e.getMessage());
		}
	}

	/**
	 * POSTs a form to url and parses the JSON reply.
	 */
	static JSONObject post(String url, Map<String, String> form, UserCredentials credentials) throws IOException {
		HttpURLConnection connection = open(url, credentials);
		byte[] body = encode(form).getBytes(StandardCharsets.UTF_8);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return read(connection, url);
	}

	private static HttpURLConnection open(String url, UserCredentials credentials) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		if (credentials != null) {
			String referer = credentials.getReferer();
			if (referer != null && referer.length() > 0) {
				connection.setRequestProperty("Referer", referer);
			}
			if (credentials.usesBasicAuth()) {
				String pair = credentials.getUserName() + ":" + (credentials.getPassword() == null ? "" : credentials.getPassword());
				connection.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
			}
		}
		return connection;
	}

	private static JSONObject read(HttpURLConnection connection, String url) throws IOException {
		try {
			int status = connection.getResponseCode();
			if (status == 401 || status == 403) {
				throw new EsriSecurityException("HTTP " + status + " from " + url);
			}
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			String text;
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
			JSONObject reply;
			try {
				reply = new JSONObject(text);
			} catch (JSONException e) {
				throw new IOException("HTTP " + status + " from " + url + ": not JSON");
			}
			JSONObject error = reply.optJSONObject("error");
			if (error != null) {
				int code = error.optInt("code");
				String message = "Error " + code + " from " + url + ": " + error.optString("message");
				if (code == 401 || code == 403 || code == 498 || code == 499) {
					throw new EsriSecurityException(message);
				}
				throw new IOException(message);
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			return reply;
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder s = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (s.length() > 0) {
					s.append('&');
				}
				s.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return s.toString();
	}
}
