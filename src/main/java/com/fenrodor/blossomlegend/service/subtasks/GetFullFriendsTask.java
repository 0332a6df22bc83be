/*
 * Loads one page of the user's full friend list from the score server on a worker thread and hands
 * the JSON reply to the owning ScoreService. doInBackground posts three fixed app fields plus five
 * caller strings, including a navigation action and a page id, to the URL from the app config
 * singleton. onPostExecute then fires a GET_FULL_FRIENDS event carrying the reply, or null on
 * failure.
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

public class GetFullFriendsTask extends AsyncTask<String, Integer, JSONObject>
{
	/**
	 * Receives the GET_FULL_FRIENDS event; it is assigned only in the constructor.
	 */
	private ScoreService _service;
	
	public GetFullFriendsTask( ScoreService service )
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
				// Eight pairs are added, matching the capacity. pParams must hold fb_app_id,
				// fb_user_id, device_id, nav_action and page_id at indexes 0 to 4.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 8 );
				//app related
				nameValuePairs.add( new BasicNameValuePair( "app_tag", "blossom_legend" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_version", "1" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_api_secret_key", "YOUR_APP_API_SECRET_KEY" ) );
				
				//user related
				nameValuePairs.add( new BasicNameValuePair( "fb_app_id", pParams[0] ) );
				nameValuePairs.add( new BasicNameValuePair( "fb_user_id", pParams[1] ) );
				nameValuePairs.add( new BasicNameValuePair( "device_id", pParams[2] ) );
				
				// Paging values are passed through as strings, unchecked; the server interprets
				// them.
				nameValuePairs.add( new BasicNameValuePair( "nav_action", pParams[3] ) );
				nameValuePairs.add( new BasicNameValuePair( "page_id", pParams[4] ) );
				
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				
				// Blocks on the HTTP post, so it must run on the AsyncTask worker thread.
				jsonObj = ReqResService.getJSONPostUrl( appModel.getGetFullFriendUrl(), nameValuePairs );
				
				// A reply that comes back after cancel is discarded, and AsyncTask calls
				// onCancelled instead of onPostExecute.
				if( isCancelled() ) 
				{
					return null;
				}
			}
			catch (Exception e)
			{
				// Any exception, including a short parameter array, ends here and the method
				// returns null.
				Log.e( this.getClass().getSimpleName(), "Error occurred while retrieving GetFullFriendsTask.", e );
			}
		}
		
		return jsonObj;
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) 
	{
		super.onPostExecute( result );
		
		// Listeners must check for a null payload before reading page data.
		ScoreEvent scoreEvent = new ScoreEvent( ScoreEvent.GET_FULL_FRIENDS, null, result );
		
		_service.fireActionListeners( scoreEvent );
	}
}
