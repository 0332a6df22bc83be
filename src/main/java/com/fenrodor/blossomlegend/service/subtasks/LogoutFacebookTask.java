/*
 * Sends a logout request for the user and device to the score server on a worker thread and
 * reports the JSON reply to the owning ScoreService. doInBackground posts three fixed app fields
 * plus three caller strings to the URL from the app config singleton. onPostExecute then fires a
 * LOGOUT_FACEBOOK event carrying the reply, or null on failure.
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

public class LogoutFacebookTask extends AsyncTask<String, Integer, JSONObject>
{
	/**
	 * Receives the logout event; it is assigned only in the constructor.
	 */
	private ScoreService _service;
	
	public LogoutFacebookTask( ScoreService service )
	{
		_service = service;
	}
	
	@Override
	protected JSONObject doInBackground( String... pParams) 
	{
		JSONObject jsonObj = null;
		
		if ( !isCancelled() )
		{
			try
			{
				// Six pairs are added, so one slot of the initial capacity goes unused; the
				// capacity is only a starting size and does not limit the list. pParams must hold
				// fb_app_id, fb_user_id and device_id.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 7 );
				//app related
				nameValuePairs.add( new BasicNameValuePair( "app_tag", "blossom_legend" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_version", "1" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_api_secret_key", "YOUR_APP_API_SECRET_KEY" ) );
				
				//user related
				nameValuePairs.add( new BasicNameValuePair( "fb_app_id", pParams[0] ) );
				nameValuePairs.add( new BasicNameValuePair( "fb_user_id", pParams[1] ) );
				nameValuePairs.add( new BasicNameValuePair( "device_id", pParams[2] ) );
				
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				
				// This blocking post is kept off the UI thread by AsyncTask.
				jsonObj = ReqResService.getJSONPostUrl( appModel.getLogoutFBUrl(), nameValuePairs );
				
				// A reply that arrives after cancel is dropped, and onPostExecute is skipped for a
				// cancelled task.
				if( isCancelled() ) 
				{
					return null;
				}
			}
			catch (Exception e)
			{
				// Any exception leaves jsonObj null, so a failed logout shows up to listeners only
				// as a null payload.
				Log.e( this.getClass().getSimpleName(), "Error occurred while retrieving sync data.", e );
			}
		}
		
		return jsonObj;
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) 
	{
		super.onPostExecute( result );
		
		// Delivered on the UI thread; listeners must handle a null result.
		ScoreEvent scoreEvent = new ScoreEvent( ScoreEvent.LOGOUT_FACEBOOK, null, result );
		
		_service.fireActionListeners( scoreEvent );
	}
}
