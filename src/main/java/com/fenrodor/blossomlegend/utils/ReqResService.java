package com.fenrodor.blossomlegend.utils;

import com.fenrodor.blossomlegend.service.ServiceHandler;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form parameters to a score URL and reads the reply as JSON.
 */
public class ReqResService {

	/**
	 * Returns null when the request fails; a reply that is not JSON throws JSONException.
	 */
	public static JSONObject getJSONPostUrl(String url, List<NameValuePair> nameValuePairs) throws JSONException {
		String reply = new ServiceHandler().makeServiceCall(url, nameValuePairs);
		// A failed or non-200 request gives null. A reply that is a JSON array, not an object,
		// also throws.
		return reply == null ? null : new JSONObject(reply);
	}
}
