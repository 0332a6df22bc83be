/*
 * Launcher screen that sets up shared resources and the image loader, re-arms a daily repeating
 * play reminder, then hands off to GameActivity. When the device is online it requests remote
 * config and waits for the GetConfigListener callback, which records in InstantData.isGotConfig
 * whether config arrived. When offline it marks config as missing and moves on at once. Either
 * path finishes this activity after starting GameActivity.
 */
package com.fenrodor.blossomlegend;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.fenrodor.blossomlegend.common.Constants;
import com.fenrodor.blossomlegend.common.InstantData;
import com.fenrodor.blossomlegend.event.GenericEvent;
import com.fenrodor.blossomlegend.event.GetConfigEvent;
import com.fenrodor.blossomlegend.listener.GetConfigListener;
import com.fenrodor.blossomlegend.notify.RemindPlayGameReceiver;
import com.fenrodor.blossomlegend.service.GetConfigService;
import com.fenrodor.blossomlegend.utils.ConnectionUtils;
import com.fenrodor.blossomlegend.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GameLauncherActivity extends Activity implements GetConfigListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        initResource();

        ImageLoader _imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is initialised only if an earlier launch
        // has not already done so.
        if (_imageLoader != null && !_imageLoader.isInited()) {
            _imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        cancelRemindPlayGame();

        // With PERIOD_TIME_REMIND_PLAY at 86400 seconds, the first reminder fires 86,400,000 ms
        // from now and then repeats at that interval.
        remindPlayGame(Constants.PERIOD_TIME_REMIND_PLAY);

        // The field starts null on every new instance, so the config request runs once each time
        // the activity is created.
        if(getConfigService == null){
            getConfigService = new GetConfigService();
            if(ConnectionUtils.isConnected(this)){
                getConfigService.getConfig(GetConfigEvent.GET_CONFIG_FROM_LAUNCHER_ACTIVITY, null);
                getConfigService.addActionListener(GetConfigEvent.GET_CONFIG_FROM_LAUNCHER_ACTIVITY,
                        this);
            } else {
                InstantData.isGotConfig = false;
                Intent intent = new Intent(this, GameActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void initResource(){
        ResourceUtil.init(getResources());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	public void Rate() {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this,
					getResources().getString(R.string.unable_to_reach_market),
					Toast.LENGTH_LONG).show();
		}
	}

	private GetConfigService getConfigService;
    private PendingIntent reminderIntent;


	/**
	 * Uses the same receiver and request code 0 as remindPlayGame, so the alarm manager matches
	 * the PendingIntent and removes any reminder already scheduled.
	 */
	public void cancelRemindPlayGame() {
		Intent myIntent = new Intent(this, RemindPlayGameReceiver.class);
		reminderIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(reminderIntent);
	}

	public void remindPlayGame(int second) {
		Intent myIntent = new Intent(this, RemindPlayGameReceiver.class);
		reminderIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(reminderIntent);
		// RTC_WAKEUP uses wall-clock time and wakes the device. second * 1000 is computed in int,
		// so second must not exceed 2,147,483.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + second * 1000,
                second * 1000,
                reminderIntent);
	}

    @Override
    public void doAction(GenericEvent event) {
        // Only the launcher's config event is handled here. A null result means no config, and in
        // either case the game starts and this screen finishes, so Back does not return to it.
        if(event.getEventType().equalsIgnoreCase(GetConfigEvent.GET_CONFIG_FROM_LAUNCHER_ACTIVITY)){
            if(event.getResult() == null)
                InstantData.isGotConfig = false;
            else
                InstantData.isGotConfig = true;
            Intent intent = new Intent(this, GameActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
