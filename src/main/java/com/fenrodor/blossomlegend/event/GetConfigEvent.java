/*
 * GenericEvent for config fetches; its two type names tell a fetch asked for by the launcher
 * activity apart from one asked for by the game activity, with or without a callback object.
 */
package com.fenrodor.blossomlegend.event;

public class GetConfigEvent extends GenericEvent {
	public static String GET_CONFIG_FROM_LAUNCHER_ACTIVITY = "getConfigFromLauncherActivity";
	public static String GET_CONFIG_FROM_GAME_ACTIVITY = "getConfigFromGameActivity";

	public GetConfigEvent(String eventType, Object target, Object result) {
		super(eventType, target, result);
	}
	public GetConfigEvent(String eventType, Object target, Object result, Object callbackObject) {
		super(eventType, target, result, callbackObject);
	}

}
