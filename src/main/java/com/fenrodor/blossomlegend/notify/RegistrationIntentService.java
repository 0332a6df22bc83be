package com.fenrodor.blossomlegend.notify;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets a push token for the gcm_sender_id extra, stores it with the sent flag in the default
 * preferences, and tells the listeners through a local REGISTRATION_COMPLETE broadcast.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This runs on the IntentService worker thread, which getToken needs because it
            // blocks. The token belongs to the sender id from the gcm_sender_id extra.
            String token = instanceID.getToken(intent.getStringExtra("gcm_sender_id"), "GCM", null);
            Log.i(TAG, "GCM Registration Token: " + token);
            sharedPreferences.edit().putString(GCMPreferences.GCM_TOKEN, token)
                    .putBoolean(GCMPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // The listeners read false and do not sync without a token.
            sharedPreferences.edit().putBoolean(GCMPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // The broadcast goes out after success and after failure alike. Listeners must read
        // SENT_TOKEN_TO_SERVER to know which happened.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(GCMPreferences.REGISTRATION_COMPLETE));
    }
}
