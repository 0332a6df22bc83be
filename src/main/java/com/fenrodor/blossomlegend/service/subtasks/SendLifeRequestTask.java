/*
 * Posts a gift request to the server on a worker thread and passes the JSON reply to ScoreService
 * as a SEND_LIFE_REQUEST event. The five string parameters are, in order, app id, user id,
 * recipients, gift type and request id, and they are sent with fixed app tag, version and key
 * fields. The target URL comes from the AppInfoModel held by AppConfigSingleton, so
 * ParseUtils.parseConfig must have stored that model before the task runs.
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

public class SendLifeRequestTask extends AsyncTask<String, Integer, JSONObject> {

    /**
     * Its listeners are notified on the main thread once the post finishes.
     */
    private ScoreService _service;

    public SendLifeRequestTask(ScoreService service){
        _service = service;
    }

    @Override
    protected JSONObject doInBackground(String... pParams) {
        JSONObject jsonObj = null;
        if(!isCancelled()){
            try {
                // Needs at least five params; with fewer, an index exception is thrown inside the
                // try, logged, and the result is null.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);

                nameValuePairs.add(new BasicNameValuePair("app_tag", "blossom_legend"));
                nameValuePairs.add(new BasicNameValuePair("app_version", "1"));
                nameValuePairs.add(new BasicNameValuePair("app_api_secret_key", "YOUR_API_SECRET_KEY"));
                nameValuePairs.add(new BasicNameValuePair("fb_app_id", pParams[0]));
                nameValuePairs.add(new BasicNameValuePair("fb_user_id", pParams[1]));
                nameValuePairs.add(new BasicNameValuePair("recipients", pParams[2]));
                nameValuePairs.add(new BasicNameValuePair("gift_type", pParams[3]));
                nameValuePairs.add(new BasicNameValuePair("fb_request_id", pParams[4]));

                // If config has not been parsed yet, appInfo is null, the call below throws inside
                // the try, and the task returns null.
                AppInfoModel appModel = AppConfigSingleton.getInstance().getAppInfo();
                jsonObj =  ReqResService.getJSONPostUrl(appModel.getAskGiftRequestUrl(),nameValuePairs);
                // A cancel that arrives during the blocking post discards the reply, so a late
                // response is never handed on.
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

        // result is null after any error or cancel, so listeners must accept a null payload;
        // AsyncTask skips this method entirely when the task was cancelled.
        ScoreEvent scoreEvent = new ScoreEvent(ScoreEvent.SEND_LIFE_REQUEST, null, result);
        _service.fireActionListeners(scoreEvent);

    }


}
