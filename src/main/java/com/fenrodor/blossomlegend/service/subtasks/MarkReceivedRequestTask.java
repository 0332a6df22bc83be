/*
 * Tells the score server that requests of one gift type from the given friends were received, on a
 * worker thread, and hands the JSON reply to the owning ScoreService. doInBackground posts three
 * fixed app fields plus four caller strings to the URL from the app config singleton.
 * onPostExecute then wraps the reply, or null on failure, in a MARK_RECEIVED_FRIEND_REQUEST event.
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

public class MarkReceivedRequestTask extends AsyncTask<String, Integer, JSONObject>
{
	/**
	 * Event target; it is set once and used only in onPostExecute.
	 */
	private ScoreService _service;
	
	public MarkReceivedRequestTask( ScoreService service )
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
				// Seven pairs fill the capacity. pParams must supply fb_app_id, fb_user_id,
				// gift_type and from_friends at indexes 0 to 3; a shorter array throws, and the
				// exception is caught and logged.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 7 );
				//app related
				nameValuePairs.add( new BasicNameValuePair( "app_tag", "blossom_legend" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_version", "1" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_api_secret_key", "YOUR_APP_API_SECRET_KEY" ) );
				
				//user related
				nameValuePairs.add( new BasicNameValuePair( "fb_app_id", pParams[0] ) );
				nameValuePairs.add( new BasicNameValuePair( "fb_user_id", pParams[1] ) );
				
				nameValuePairs.add( new BasicNameValuePair( "gift_type", pParams[2] ) );
				// from_friends is sent as one string exactly as the caller formatted it; nothing
				// here splits or checks it.
				nameValuePairs.add( new BasicNameValuePair( "from_friends", pParams[3] ) );
				
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				
				// This is a blocking network call, so it runs on the worker thread.
				jsonObj = ReqResService.getJSONPostUrl( appModel.getMarkReceivedRequestUrl(), nameValuePairs );
				
				// When cancel was requested during the post, the reply is discarded and AsyncTask
				// calls onCancelled instead of onPostExecute.
				if( isCancelled() ) 
				{
					return null;
				}
			}
			catch (Exception e)
			{
				// Errors are swallowed, and the result returned is null.
				Log.e( this.getClass().getSimpleName(), "Error occurred while retrieving sync data.", e );
			}
		}
		
		return jsonObj;
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) 
	{
		super.onPostExecute( result );
		
		// Listeners receive null whenever the request failed.
		ScoreEvent scoreEvent = new ScoreEvent( ScoreEvent.MARK_RECEIVED_FRIEND_REQUEST, null, result );
		
		_service.fireActionListeners( scoreEvent );
	}
}
