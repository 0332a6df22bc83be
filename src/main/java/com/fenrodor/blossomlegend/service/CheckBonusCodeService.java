/*
 * Checks a bonus code with the server on a background thread and reports the answer to listeners
 * as a CheckBonusCodeEvent. Only one check runs at a time. Calls made while a check is in flight
 * are dropped, but they still overwrite the event type that the running check will report under.
 */
package com.fenrodor.blossomlegend.service;

import android.os.AsyncTask;

import com.fenrodor.blossomlegend.event.CheckBonusCodeEvent;
import com.fenrodor.blossomlegend.utils.ParseUtils;

public class CheckBonusCodeService extends GenericService {
    private String _eventType = null;
    private boolean _isGetting = false;

    public void checkBonusCode(String eventType, String code) {
        _eventType = eventType;
        if (!_isGetting) {
            CheckBonusCodeTask checkBonusCodeTaskHandler = new CheckBonusCodeTask();
            checkBonusCodeTaskHandler.execute(code);
            _isGetting = true;
        }
    }

    public class CheckBonusCodeTask extends AsyncTask<String, Integer, Object> {
        private ServiceHandler serviceHandler;
        private boolean isBonusCodeValid;
        @Override
        protected Object doInBackground(String... params) {
            String bonusCode = params[0];

            serviceHandler = new ServiceHandler();
            String responseJSON = serviceHandler.makeServiceCallCheckBonus(bonusCode);

            // With no response the flag keeps its default of false, so a network failure reads as
            // an invalid code.
            if (responseJSON != null) {
                isBonusCodeValid = ParseUtils.isBonusCodeValid(responseJSON);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Cleared on the main thread before firing, so a listener may start the next check.
            _isGetting = false;
            CheckBonusCodeEvent checkCodeEvent = new CheckBonusCodeEvent(_eventType, null, isBonusCodeValid);
            fireActionListeners(checkCodeEvent);
        }
    }

}
