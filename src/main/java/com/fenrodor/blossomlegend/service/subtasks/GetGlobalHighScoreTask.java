/*
 * Fetches global high scores of one score type from the score server on a worker thread and
 * reports the JSON reply to the owning ScoreService. doInBackground posts three fixed app fields
 * plus three caller strings to the URL from the app config singleton. onPostExecute then wraps the
 * reply, or null, in a GET_GLOBAL_HIGHSCORE event.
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

public class GetGlobalHighScoreTask extends AsyncTask<String, Integer, JSONObject>
{
	/**
	 * Event target for this task, fixed at construction.
	 */
	private ScoreService _service;
	
	public GetGlobalHighScoreTask( ScoreService service )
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
				// The capacity of 6 equals the pairs added. pParams[0..2] must be fb_app_id,
				// fb_user_id and score_type; with a shorter array the exception is caught below
				// and the result stays null.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 6 );
				//app related
				nameValuePairs.add( new BasicNameValuePair( "app_tag", "blossom_legend" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_version", "1" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_api_secret_key", "YOUR_APP_API_SECRET_KEY" ) );
				
				//user related
				nameValuePairs.add( new BasicNameValuePair( "fb_app_id", pParams[0] ) );
				nameValuePairs.add( new BasicNameValuePair( "fb_user_id", pParams[1] ) );
				
				nameValuePairs.add( new BasicNameValuePair( "score_type", pParams[2] ) );
				
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				
				// A blocking HTTP call, which is why the work lives in doInBackground.
				jsonObj = ReqResService.getJSONPostUrl( appModel.getGetGlobalHighScoreUrl(), nameValuePairs );
				
				// When cancel was requested, the reply is thrown away, and onCancelled replaces
				// onPostExecute, so no event is sent.
				if( isCancelled() ) 
				{
					return null;
				}
			}
			catch (Exception e)
			{
				// Exceptions are logged and not rethrown, so callers only ever see a null result.
				Log.e( this.getClass().getSimpleName(), "Error occurred while retrieving sync data.", e );
			}
		}
		
		return jsonObj;
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) 
	{
		super.onPostExecute( result );
		
		// Runs on the UI thread; listeners receive null after any failure.
		ScoreEvent scoreEvent = new ScoreEvent( ScoreEvent.GET_GLOBAL_HIGHSCORE, null, result );
		
		_service.fireActionListeners( scoreEvent );
	}
}
