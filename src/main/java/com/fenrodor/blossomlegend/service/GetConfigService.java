/*
 * Fetches the app config from the server on a background thread and passes the JSON to
 * ParseUtils.parseConfig on that same thread. It then fires a GetConfigEvent carrying the raw
 * JSON, or null when nothing came back. A call made while a fetch is running is ignored entirely,
 * including its event type and its callback object.
 */
package com.fenrodor.blossomlegend.service;

import android.os.AsyncTask;

import com.fenrodor.blossomlegend.event.GetConfigEvent;
import com.fenrodor.blossomlegend.utils.ParseUtils;

public class GetConfigService extends GenericService {
    private String _eventType = null;
    private boolean _isGetting = false;

    public void getConfig(String eventType, Object callbackObject) {
        // callbackObject is handed back unchanged in the resulting event
        if (!_isGetting) {
            _eventType = eventType;
            GetConfigTask configHandler = new GetConfigTask(callbackObject);
            configHandler.execute();
            _isGetting = true;
        }
    }

    public class GetConfigTask extends AsyncTask<Void, Integer, Object> {
        private ServiceHandler serviceHandler;
        private Object callbackObject;
        private String responseJSON;

        public GetConfigTask(Object callbackObject) {
            this.callbackObject = callbackObject;
        }

        @Override
        protected Object doInBackground(Void... params) {
            serviceHandler = new ServiceHandler();
            responseJSON = serviceHandler.makeServiceCallInit();

            // parseConfig is skipped for a null response, and that null becomes the event's
            // result.
            if (responseJSON == null) {
                return null;
            } else {
                // parse the config response
                ParseUtils.parseConfig(responseJSON);
            }

            return responseJSON;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Reset before firing so that a listener can request the config again.
            _isGetting = false;
            GetConfigEvent configEvent = new GetConfigEvent(_eventType, null, result, callbackObject);
            fireActionListeners(configEvent);
        }
    }
}
