/*
 * Forwards each broadcast to RemindPlayGameService by starting that service, which keeps the
 * reminder work out of onReceive. The contents of the incoming intent are ignored.
 */
package com.fenrodor.blossomlegend.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RemindPlayGameReceiver extends BroadcastReceiver {
	
	String TAG = "RemindPlayGameReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "RemindPlayGameReceiver:onReceive");

		Intent service = new Intent(context, RemindPlayGameService.class);
		context.startService(service);

	}

}
