/*
 * Holds app-wide fixed values: the build mode, key and preference names, analytics and config API
 * identifiers, notification texts and reminder timing, and database settings.
 */
package com.fenrodor.blossomlegend.common;

public class Constants {
	// GAME MODE
	public final static GAME_MODE MY_GAME_MODE = GAME_MODE.GPLAY_DEBUG;

	public static final int FB_FRIEND_ON_PAGE = 50;

	public static final int REQUEST_CODE_CHECK_POPUP = 68;

	// KEYS
	public static final String DETAIL_ID_KEY = "detail_id";

	public static final String MOREAPP_COUNT_KEY = "moreapp_count";

	public static final String BLANK = "";
	public static final String HYPHENS_CENTER = " - ";
	public static final String HYPHENS= "-";

	public static final int LOAD_MORE_ID = 1000;

	// SHARED PREFERENCE
	public static final String SHARED_PREF_SCOPE = "SHARED_PREF_SCOPE";
	/**
	 * Keys inside the SHARED_PREF_SCOPE preferences. Renaming one leaves values already stored
	 * under the old name unread.
	 */
	public static final String SHARED_PREF_RATED_KEY = "RATING_DONE";
	public static final String SHARED_PREF_RATING_COUNT_KEY = "RATING_COUNT_NUMBER";
	public static final String SHARED_PREF_CLICK_ON_CLOSE = "CLICK_ON_CLOSE";

	// ANALYTICS
	public static final String GOOGLE_ANALYTIC_ID = "UA-XXXXXXXX-X";

	// KEY FOR API GET_CONFIG
	public static final String API_APP_SECRECT = "YOUR_API_SECRET";

	public static final String API_APP_TAG = "blossom_legend";

	public static final String API_APP_VERSION = "1";

	public static final String API_GET_CONFIG = "1";

	/**
	 * titleArr and bodyArr each hold three strings, so an index shared between them must stay
	 * within 0 to 2.
	 */
	public static final String[] titleArr = new String[] { "We miss you!",
		"Please come back", "Hurry Up" };

	// one day in seconds
	public static final int PERIOD_TIME_REMIND_PLAY = 24*60*60;

	public static final String[] bodyArr = new String[] {
		"Your friends are waiting you! Play now",
		"Many amazing levels need you to unlock. Please come back, unlock them and receive valued gifts.",
		"Your friends unlocked many levels and get much valued gifts. If you want to be No.1, hurry up, turn back the game and beat him now." };
	// DATABASE
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "gamedb";

	public static void updateByGameMode() {
		switch (MY_GAME_MODE) {
		case GPLAY_DEBUG:
			break;
		case GPLAY_PRODUCTION:
			break;
		case AMAZON_DEBUG:
			break;
		}
	}
}
