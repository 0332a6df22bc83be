/*
 * GenericEvent whose type names cover syncing data and the GCM token, friend, global and map high
 * scores, life and friend requests, setting and posting scores, friend lists, and Facebook connect
 * and logout. Each value equals its constant's name.
 */
package com.fenrodor.blossomlegend.event;

public class ScoreEvent extends GenericEvent {
	public static String SYNC_DATA = "SYNC_DATA";
	public static String UPDATE_GCM_TOKEN = "UPDATE_GCM_TOKEN";

	public static String GET_FRIEND_HIGHSCORE = "GET_FRIEND_HIGHSCORE";
	public static String GET_GLOBAL_HIGHSCORE = "GET_GLOBAL_HIGHSCORE";
	public static String GET_BEST_USERS_ON_MAP = "GET_BEST_USERS_ON_MAP";

	public static String SEND_LIFE_REQUEST = "SEND_LIFE_REQUEST";
	public static String GET_FRIEND_REQUEST = "GET_FRIEND_REQUEST";
	public static String ACCEPT_FRIEND_REQUEST = "ACCEPT_FRIEND_REQUEST";
	public static String MARK_RECEIVED_FRIEND_REQUEST = "MARK_RECEIVED_FRIEND_REQUEST";

	public static String SET_SCORE = "SET_SCORE";

	public static String GET_INVITE_FB_FRIEND_AT_PAGE = "GET_INVITE_FB_FRIEND_AT_PAGE";

	public static String POST_HIGHSCORES = "POST_HIGHSCORES";

	public static String GET_FULL_FRIENDS = "GET_FULL_FRIENDS";

	public static String CONNECT_FACEBOOK = "CONNECT_FACEBOOK";

	public static String LOGOUT_FACEBOOK = "LOGOUT_FACEBOOK";

	public ScoreEvent(String eventType, Object target, Object result) {
		super(eventType, target, result);
	}

	/**
	 * Keeps the callback object so the handler of the event can reach it; the three-argument form
	 * leaves it null.
	 */
	public ScoreEvent(String eventType, Object target, Object result, Object callbackObject) {
		super(eventType, target, result, callbackObject);
	}
}
