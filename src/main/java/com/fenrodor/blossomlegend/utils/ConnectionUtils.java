/*
 * Reports whether the device has a connected network and records which kind it found in the static
 * connectType. Wi-Fi is checked first, then mobile, then whatever network is active.
 */
package com.fenrodor.blossomlegend.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
	public static final String CONNECTED_WIFI = "Wifi Connected";
	public static final String CONNECTED_MOBI = "Mobile Connected";
	public static final String CONNECTED_DEFA = "Default Connected";
	public static final String NO_CONNECTED = "No Connected";
	/**
	 * Result of the most recent isConnected call, shared by all callers; it is empty until the
	 * first call.
	 */
	public static String connectType = "";
	
	public static boolean isConnected(Context context){
        boolean connected = true;
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When Wi-Fi and mobile are both up, Wi-Fi wins and the mobile check is skipped.
        if(wifi!=null && wifi.isConnected()){
        	connectType = CONNECTED_WIFI;
        } else{
        	NetworkInfo mobi = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	if(mobi!=null && mobi.isConnected()){
        		connectType = CONNECTED_MOBI;
        	} else{
        		// Covers connected transports that are neither Wi-Fi nor mobile.
        		NetworkInfo defa = connect.getActiveNetworkInfo();
                if(defa!=null && defa.isConnected()){
                	connectType = CONNECTED_DEFA;
                } else{
                	// Returns false only when none of the three checks finds a connected network.
                	connectType = NO_CONNECTED;
                	connected = false;
                }
        	}
        }
        return connected;
	}
}
