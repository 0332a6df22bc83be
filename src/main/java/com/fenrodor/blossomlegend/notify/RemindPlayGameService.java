/*
 * Each start command builds a game-reminder notification that opens GameLauncherActivity when
 * tapped, then stops itself. A single random index picks both the title and the body from
 * Constants, so the two always stay paired. A second random draw decides whether the notification
 * is shown at all, so some starts post nothing. This is a started service only, and binding is
 * refused.
 */
package com.fenrodor.blossomlegend.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenrodor.blossomlegend.GameLauncherActivity;
import com.fenrodor.blossomlegend.R;
import com.fenrodor.blossomlegend.common.Constants;
import com.fenrodor.blossomlegend.utils.ExtraUtils;

public class RemindPlayGameService extends Service {
	
	String TAG = "RemindPlayGameService";
	private NotificationManager mManager;
	
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

	@Override
	public void onCreate() {
        super.onCreate();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "RemindPlayGameService:onStartCommand");
		 

        mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent launchIntent = new Intent(getApplicationContext(), GameLauncherActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing launcher activity to the front
        // instead of stacking a new copy on top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
        		Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and no flags, an existing matching PendingIntent is returned and
        // reused as it is.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
        
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        // get rand title and body
        int randType = ExtraUtils.randInt(0, 2);
        
        Notification notification = new NotificationCompat.Builder(getApplicationContext())
        .setContentTitle(Constants.titleArr[randType]).setContentText(Constants.bodyArr[randType])
        .setSmallIcon(R.drawable.app_icon).setContentIntent(pIntent).setAutoCancel(true)
        .setSound(alarmSound)
        .build();
        
        // Id 0 differs from the -1 used by NotificationCreater, so a reminder replaces only an
        // earlier reminder and never a push notification.
        if (ExtraUtils.randInt(10, 20) < 15)
        	mManager.notify(0, notification);
        
        // The work is done: stop, and not be restarted by the system; the next broadcast starts it again.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
