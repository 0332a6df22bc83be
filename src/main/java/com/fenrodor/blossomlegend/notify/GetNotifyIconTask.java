/*
 * Downloads an image from a URL on a background thread. Back on the main thread, it hands the
 * decoded bitmap to the NotificationCreater given at construction, which then posts its
 * notification with that image as the large icon. If the download or the decode fails, or the task
 * is cancelled, nothing is posted.
 */
package com.fenrodor.blossomlegend.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetNotifyIconTask extends AsyncTask<String, Integer, Bitmap> {
    private final String TAG = "GetNotifyIconTask";
    NotificationCreater notificationCreater;

    public GetNotifyIconTask(NotificationCreater notificationCreater) {
        this.notificationCreater = notificationCreater;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap myBitmap = null;
        Log.i(TAG, "has _iconUrl " + params[0]);

        if (this.isCancelled()) {
            // this might be called before doInBackGround started and if the async task cancelled, we don't have to process this
            myBitmap = null;
        } else {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and that null is handled
                // exactly like a failed download.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error occurred while icon notify", e);
            }
        }
        return myBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        try {
            // Runs on the main thread. Both checks must pass, so a null bitmap means no
            // notification at all, not a notification without the image.
            if (!this.isCancelled() && result != null) {
                notificationCreater.sendNotify(result);
            }
        } catch (Exception e) {
            Log.i("Push notification Error", null);
        }
    }

}
