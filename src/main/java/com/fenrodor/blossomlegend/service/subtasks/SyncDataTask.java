/*
 * Sends the user's app id, user id, device id, device OS, notify id and token to the server's sync
 * URL on a worker thread. The JSON reply, or null on any failure, goes back to ScoreService as a
 * SYNC_DATA event. The event also carries the callback object given at construction, so the caller
 * that started the sync can recognise its own reply. The URL is read from AppConfigSingleton,
 * which must already hold parsed config.
 */
package com.fenrodor.blossomlegend.service.subtasks;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrodor.blossomlegend.event.ScoreEvent;
import com.fenrodor.blossomlegend.model.AppInfoModel;
import com.fenrodor.blossomlegend.service.ScoreService;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.fenrodor.blossomlegend.utils.ReqResService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SyncDataTask extends AsyncTask<String, Integer, JSONObject> {
	
	private ScoreService _service;
	/**
	 * Opaque value that is never inspected here; it is only copied into the event.
	 */
	private Object callbackObject;

	public SyncDataTask(ScoreService service, Object callback){
		_service = service;
		callbackObject = callback;
	}

	@Override
	protected JSONObject doInBackground(String... pParams) {
		JSONObject jsonObj = null;
		// A task cancelled before it starts makes no request and returns null.
		if(!isCancelled()){
			try {
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				// Needs at least six params; a shorter array throws inside the try and yields a
				// null result.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
				nameValuePairs.add(new BasicNameValuePair("app_tag", "blossom_legend"));
				nameValuePairs.add(new BasicNameValuePair("app_version", "1"));
				nameValuePairs.add(new BasicNameValuePair("app_api_secret_key", "YOUR_API_SECRET_KEY"));
				nameValuePairs.add(new BasicNameValuePair("fb_app_id", pParams[0]));
				nameValuePairs.add(new BasicNameValuePair("fb_user_id", pParams[1]));
				nameValuePairs.add(new BasicNameValuePair("device_id", pParams[2]));
				nameValuePairs.add(new BasicNameValuePair("device_os", pParams[3]));
				nameValuePairs.add(new BasicNameValuePair("notify_id", pParams[4]));
				nameValuePairs.add(new BasicNameValuePair("token", pParams[5]));
				
				Log.i("SyncDataTask", appModel.getSyncDataUrl());
				
				jsonObj =  ReqResService.getJSONPostUrl(appModel.getSyncDataUrl(),nameValuePairs);
				// Drops the reply if the task was cancelled while the post was blocking.
				if(isCancelled()){
					jsonObj = null;
				}

			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "Error occurred while retrieving sync data.", e);
			}
		}
		return jsonObj;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// Unlike the gift request event, this one has a fourth argument, the caller's callback
		// object.
		ScoreEvent scoreEvent = new ScoreEvent(ScoreEvent.SYNC_DATA, null, result, callbackObject);
		_service.fireActionListeners(scoreEvent);
	}
}
