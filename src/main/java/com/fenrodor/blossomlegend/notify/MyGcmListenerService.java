package com.fenrodor.blossomlegend.notify;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.fenrodor.blossomlegend.GameActivity;
import com.fenrodor.blossomlegend.R;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * Turns every incoming GCM message into a notification; topic and direct messages are handled the
 * same way.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    private static final int RCODE_OPEN_GAME = 2000;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + data.toString());

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        sendNotification(data);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param data Custom gcm data
     */
    private void sendNotification(Bundle data) {
        // popup ads
        String ads_url = data.getString("ads_url");
        Intent intent;
        // A non-empty ads_url opens that link in a viewer; otherwise the tap opens the game.
        if (ads_url != null && !ads_url.equalsIgnoreCase(""))
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads_url));
        else
            intent = new Intent(this, GameActivity.class);
        
        // The request code is fixed and FLAG_ONE_SHOT is set, so the pending intent can be used
        // only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, RCODE_OPEN_GAME, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String message = data.getString("message");
        String title = data.getString("title");
        String iconUrl = data.getString("icon_url");
        // Unknown or missing icon_small values keep the default app_notify drawable; matching
        // ignores case.
        String iconType = data.getString("icon_small");
        
        int iconDrawable = R.drawable.app_notify;
        if (iconType != null) {
	        if (iconType.equalsIgnoreCase(NotifyIcon.PASS_LEVEL)) {
	        	iconDrawable = R.drawable.pass_level;
	        } else if (iconType.equalsIgnoreCase(NotifyIcon.ASK_LIFE)){
	        	iconDrawable = R.drawable.ask_life;
	        } else if (iconType.equalsIgnoreCase(NotifyIcon.GIVE_LIFE)){
	        	iconDrawable = R.drawable.give_life;
	        }
        }

        // A null icon_url posts at once, otherwise the post waits for the icon download.
        NotificationCreater notify = new NotificationCreater(
                pendingIntent, this,
                title, message, iconUrl, iconDrawable);
        notify.sendNotify();
    }

}
