/*
 * Uploads the user's scores as a JSON string to the score server on a worker thread and reports
 * the server's reply to the owning ScoreService. doInBackground posts three fixed app fields, the
 * user ids and the score JSON to the URL from the app config singleton, then logs the reply.
 * onPostExecute fires a POST_HIGHSCORES event carrying the reply, or null when an exception was
 * caught.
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

public class PostHighScoresTask extends AsyncTask<String, Integer, JSONObject>
{
	/**
	 * Receives the POST_HIGHSCORES event; it is assigned only in the constructor.
	 */
	private ScoreService _service;
	
	public PostHighScoresTask( ScoreService service )
	{
		_service = service;
	}
	
	@Override
	protected JSONObject doInBackground( String... pParams )
	{
		JSONObject jsonObj = null;
		
		if ( !isCancelled() )
		{
			try
			{
				// Six pairs are added, below the capacity of 7, which is only an initial size.
				// pParams must hold fb_app_id, fb_user_id and score_json at indexes 0 to 2.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 7 );
				//app related
				nameValuePairs.add( new BasicNameValuePair( "app_tag", "blossom_legend" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_version", "1" ) );
				nameValuePairs.add( new BasicNameValuePair( "app_api_secret_key", "YOUR_APP_API_SECRET_KEY" ) );
				
				//user related
				nameValuePairs.add( new BasicNameValuePair( "fb_app_id", pParams[0] ) );
				nameValuePairs.add( new BasicNameValuePair( "fb_user_id", pParams[1] ) );
				
				// The score payload is passed through as an already-serialised string; this task
				// does not parse or check it.
				nameValuePairs.add( new BasicNameValuePair( "score_json", pParams[2] ) );
				
				AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
				
				// Blocks until the upload completes, which is why it runs in doInBackground.
				jsonObj = ReqResService.getJSONPostUrl( appModel.getPostHighScoresUrl(), nameValuePairs );
				// Writes the raw server reply to the log at info level.
				Log.i( this.getClass().getSimpleName(), jsonObj.toString() );
				
				// After cancellation the reply is dropped, and onPostExecute is not called, so no
				// event is fired.
				if( isCancelled() ) 
				{
					return null;
				}
			}
			catch (Exception e)
			{
				// Any exception here returns null to onPostExecute instead of propagating.
				Log.e( this.getClass().getSimpleName(), "Error occurred while retrieving PostHighScoresTask.", e );
			}
		}
		
		return jsonObj;
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) 
	{
		super.onPostExecute( result );
		
		// Runs on the UI thread; listeners must check for a null result before reading it.
		ScoreEvent scoreEvent = new ScoreEvent( ScoreEvent.POST_HIGHSCORES, null, result );
		
		_service.fireActionListeners( scoreEvent );
	}
}
