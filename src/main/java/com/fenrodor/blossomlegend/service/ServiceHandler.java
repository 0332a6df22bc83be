/*
 * Builds form bodies for the config fetch and the bonus-code check, then sends them, or any other
 * parameter list, through makeServiceCall. That method POSTs the URL-encoded pairs, reads the
 * whole reply as UTF-8 text, and returns null for any status other than 200 or for an I/O failure.
 * The bonus check depends on config already held by AppConfigSingleton, because its URL comes from
 * there.
 */
package com.fenrodor.blossomlegend.service;

import android.util.Log;

import com.fenrodor.blossomlegend.common.Connections;
import com.fenrodor.blossomlegend.common.Constants;
import com.fenrodor.blossomlegend.model.AppInfoModel;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts form-encoded parameters to the game's server and returns the reply text, or null when the
 * request fails.
 */
public class ServiceHandler {
	private static final String TAG = "ServiceHandler";

	/**
	 * Setting (a system property) that points the config request at another server; without it the
	 * request goes to Connections.SERVICE_URL_INIT_AND_MOREAPP.
	 */
	public static final String CONFIG_URL_SETTING = "blossomlegend.config_url";

	/**
	 * Applies to connecting and to each read separately, so a stalled server can hold a request
	 * for up to 15 s in each phase.
	 */
	private static final int TIMEOUT_MS = 15000;

	public String makeServiceCallInit() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair(Connections.SERVICE_PARAM_APP_SECRECT, Constants.API_APP_SECRECT));
		params.add(new BasicNameValuePair(Connections.SERVICE_PARAM_APP_TAG, Constants.API_APP_TAG));
		params.add(new BasicNameValuePair(Connections.SERVICE_PARAM_APP_VERSION, Constants.API_APP_VERSION));
		params.add(new BasicNameValuePair(Connections.SERVICE_PARAM_IS_GET_CONFIG, Constants.API_GET_CONFIG));
		// With the system property unset, the request goes to the default init URL.
		String url = System.getProperty(CONFIG_URL_SETTING, Connections.SERVICE_URL_INIT_AND_MOREAPP);
		return makeServiceCall(url, params);
	}

	/**
	 * The check URL comes from the loaded config; with no config there is nothing to ask.
	 */
	public String makeServiceCallCheckBonus(String code) {
		AppInfoModel appInfo = AppConfigSingleton.getInstance().getAppInfo();
		// Returns the same null that a failed request gives, so callers cannot tell the two apart.
		if (appInfo == null) {
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair(Connections.SERVICE_PARAM_BONUS_CODE, code));
		return makeServiceCall(appInfo.getCheckBonusCodeUrl(), params);
	}

	public String makeServiceCall(String url, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// '&' goes only between pairs: name a with value 1 and name b with value "x y"
				// give "a=1&b=x+y", because URLEncoder encodes a space as '+'.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty value, for example "code=".
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			// Needed before getOutputStream, or the connection refuses to send a body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any other status, including other 2xx codes, ends here with null and no body read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Copies 4096-byte chunks until read returns -1 at the end of the stream, so replies
			// of any length are kept whole.
			while ((read = in.read(buffer)) != -1) {
				reply.write(buffer, 0, read);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response headers name.
			return reply.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "Request to " + url + " failed", e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early null returns and the IOException case.
				connection.disconnect();
			}
		}
	}
}
