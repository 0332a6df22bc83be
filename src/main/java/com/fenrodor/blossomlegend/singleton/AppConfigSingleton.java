/*
 * Holds the parsed server config, the app info model and the more-apps list, in one lazily created
 * static instance. ParseUtils fills it, and the network tasks read the API URLs from it.
 */
package com.fenrodor.blossomlegend.singleton;

import com.fenrodor.blossomlegend.model.AppInfoModel;
import com.fenrodor.blossomlegend.model.MoreApp;

import java.util.ArrayList;

public class AppConfigSingleton {

	private static AppConfigSingleton instance = null;

	private AppInfoModel appInfo;
	private ArrayList<MoreApp> lstMoreApps;

	public static AppConfigSingleton getInstance(){
		// Created on first use with both fields null until the setters run.
		if(instance == null){
			instance = new AppConfigSingleton();
		}
		return instance;
	}

	/**
	 * The next getInstance after this returns a fresh instance with empty fields.
	 */
	public static void clear(){
		instance = null;
	}

	public ArrayList<MoreApp> getLstMoreApps() {
		return lstMoreApps;
	}

	public void setLstMoreApps(ArrayList<MoreApp> lstMoreApps) {
		this.lstMoreApps = lstMoreApps;
	}

	public AppInfoModel getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfoModel appInfo) {
		this.appInfo = appInfo;
	}
}
