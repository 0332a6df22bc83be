/*
 * Builds and posts a notification from a title, a message, a tap action and a small icon resource,
 * all captured at construction. sendNotify() posts at once when there is no icon URL. Otherwise it
 * starts a GetNotifyIconTask, which later calls sendNotify(Bitmap) on the main thread to post the
 * same notification with the downloaded image as its large icon. Both paths post under the same
 * id, so each new notification replaces the previous one shown by these calls.
 */
package com.fenrodor.blossomlegend.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationCreater {
    private final String TAG = "NotificationCreater";
    private PendingIntent _intent;
    private String _message;
    private String _title;
    private String _iconUrl;
    private Context _context;
    private int _iconDrawable;

	public NotificationCreater(PendingIntent intent , Context context, 
										    String title, String message, String iconUrl, int iconDrawable) {
		_intent = intent;
		_context = context;
		_title = title;
		_message = message;
		_iconUrl = iconUrl;
		_iconDrawable = iconDrawable;
	}

	public void sendNotify() {
		// Only a null URL takes the immediate path; an empty string still starts a download.
		if (_iconUrl == null) {
	        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
	        Notification notification = new NotificationCompat.Builder(_context)
	        .setContentTitle(_title).setContentText(_message)
	        .setSmallIcon(_iconDrawable).setContentIntent(_intent).setAutoCancel(true)
	        .setSound(alarmSound)
	        .build();

	        NotificationManager notificationManager = (NotificationManager) _context
	                .getSystemService(Context.NOTIFICATION_SERVICE);

	        notificationManager.notify(-1, notification);
		} else {
			Log.i(TAG, "has _iconUrl ");
			GetNotifyIconTask getNotifyIconTaskHandler = new GetNotifyIconTask(this);
			// This call returns before the image arrives, and if the download fails no
			// notification is posted at all.
			getNotifyIconTaskHandler.execute(_iconUrl);
		} 
	}

	public void sendNotify(Bitmap iconBitmap) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    
        Notification notification = new NotificationCompat.Builder(_context)
        .setContentTitle(_title).setContentText(_message)
        .setSmallIcon(_iconDrawable).setLargeIcon(iconBitmap).setContentIntent(_intent).setAutoCancel(true)
        .setSound(alarmSound)
        .build();

        NotificationManager notificationManager = (NotificationManager) _context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(-1, notification);
	}


}
