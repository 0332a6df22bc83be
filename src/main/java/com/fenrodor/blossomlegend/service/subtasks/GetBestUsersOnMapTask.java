/*
 * Asks the score server for the best users on the map and passes the JSON reply to the owning
 * ScoreService as a GET_BEST_USERS_ON_MAP event. doInBackground sends three fixed app fields plus
 * five caller strings to the URL from the app config singleton. onPostExecute then delivers the
 * reply on the UI thread, or null if the request failed.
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

public class GetBestUsersOnMapTask extends AsyncTask<String, Integer, JSONObject>
{
	/**
	 * The only listener target for this task; it is fixed at construction.
	 */
	private ScoreService _service;
	
	public GetBestUsersOnMapTask( ScoreService service )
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
				// The capacity of 8 matches the eight pairs added below. pParams must hold
				// fb_app_id, fb_user_id, device_id, token and gift_type at indexes 0 to 4.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 8 );
				//app related
				nameValuePairs.add( new BasicNameValuePair( "app_tag", "blossom_legend" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_version", "1" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_api_secret_key", "YOUR_APP_API_SECRET_KEY" ) );
				
				//user related
				nameValuePairs.add( new BasicNameValuePair( "fb_app_id", pParams[0] ) );
				nameValuePairs.add( new BasicNameValuePair( "fb_user_id", pParams[1] ) );
				nameValuePairs.add( new BasicNameValuePair( "device_id", pParams[2] ) );
				nameValuePairs.add( new BasicNameValuePair( "token", pParams[3] ) );
				
				nameValuePairs.add( new BasicNameValuePair( "gift_type", pParams[4] ) );
				
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				
				// Blocks until the server replies, which is why this runs on the AsyncTask worker
				// thread.
				jsonObj = ReqResService.getJSONPostUrl( appModel.getGetBestUsersOnMapUrl(), nameValuePairs );
				
				// A reply that arrives after cancel is discarded; AsyncTask then skips
				// onPostExecute, so listeners hear nothing.
				if( isCancelled() ) 
				{
					return null;
				}
			}
			catch (Exception e)
			{
				// Any exception here, such as too few params or a failed post, leaves jsonObj null
				// and is only logged.
				Log.e( this.getClass().getSimpleName(), "Error occurred while retrieving GetBestUsersOnMapTask.", e );
			}
		}
		
		return jsonObj;
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) 
	{
		super.onPostExecute( result );
		
		// A null result reaches listeners unchanged, so they must check it before reading fields.
		ScoreEvent scoreEvent = new ScoreEvent( ScoreEvent.GET_BEST_USERS_ON_MAP, null, result );
		
		_service.fireActionListeners( scoreEvent );
	}
}
