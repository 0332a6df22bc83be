/*
 * Holds string constants used as keys and names: endpoint names, ad IDs and network choices,
 * more-app and owner-ad settings, config sections, score actions, callback parameters, and fields
 * of competitions, matches and media items.
 */
package com.fenrodor.blossomlegend.common;

public class JSONKeys {

    /**
     * Each value in this group is exactly the name of its own constant, in upper case.
     */
    public static final String API_URLS = "API_URLS";

    public static final String GET_VIDEO_BY_TEAM_ID = "GET_VIDEO_BY_TEAM_ID";

    public static final String GET_VIDEO_BY_COMPETITION_ID = "GET_VIDEO_BY_COMPETITION_ID";

    public static final String GET_LASTEST_VIDEO = "GET_LASTEST_VIDEO";

    public static final String UPDATE_VIDEO = "UPDATE_VIDEO";

    public static final String SEARCH_VIDEO = "SEARCH_VIDEO";

    public static final String GET_TEAM_BY_COMPETITION_ID = "GET_TEAM_BY_COMPETITION_ID";

    /**
     * Ad ID keys: app_id plus one lower-case key for each slot (banner, rectangle, video and
     * popup).
     */
    public static final String AD_APP_ID_KEY = "app_id";

	public static final String AD_BANNER_ID_KEY = "banner";

	public static final String AD_RECTANGLE_ID_KEY = "rectangle";

	public static final String AD_VIDEO_ID_KEY = "video";

	public static final String AD_POPUP_ID_KEY = "popup";

	/**
	 * Keys for the current network of each slot. The rectangle key uses the shorter currentRect.
	 */
	public static final String AD_CURRENT_BANNER_NETWORK_KEY = "currentBanner";

	public static final String AD_CURRENT_VIDEO_NETWORK_KEY = "currentVideo";

	public static final String AD_CURRENT_POPUP_NETWORK_KEY = "currentPopup";

	public static final String AD_CURRENT_RECT_NETWORK_KEY = "currentRect";

	/**
	 * The mix keys use the same shortened slot names as the current-network keys.
	 */
	public static final String AD_MIX_BANNER_NETWORK_KEY = "mixBanner";

	public static final String AD_MIX_RECT_NETWORK_KEY = "mixRect";

	public static final String AD_MIX_VIDEO_NETWORK_KEY = "mixVideo";

	public static final String AD_MIX_POPUP_NETWORK_KEY = "mixPopup";

	/**
	 * Network names are capitalised words, so a comparison against them must match case unless it
	 * ignores case.
	 */
	public static final String AD_ADMOB_NETWORK_KEY = "Admob";

	public static final String AD_FACEBOOK_NETWORK_KEY = "Facebook";

	public static final String AD_UNITY_NETWORK_KEY = "Unity";

	public static final String AD_ADCOLONY_NETWORK_KEY = "Adcolony";

	public static final String AD_VUNGLE_NETWORK_KEY = "Vungle";

	/**
	 * The moreapps key, the owner-ad flag and count, and one market link key for each mobile
	 * platform.
	 */
	public static final String MORE_APP_KEY = "moreapps";

	public static final String ENABLE_OWNER_ADS = "enable_owner_ads";

	public final static String OWNER_ADS_COUNT = "owner_ads_count";

	public final static String MARKET_LINK_ANDROID = "market_link_android";

	public final static String MARKET_LINK_IOS = "market_link_ios";

	public final static String MARKET_LINK_WINPHONE = "market_link_winphone";

	public final static String REVMOB_OPENLINK_AT = "revmob_openlink_at_time";

	// get config key
	public final static String API_URLS_KEY = "API_URLS";

	public final static String ADS_NETWORK_NAME = "ads_network";

	/**
	 * EXTRA_CONFIG maps to extra_config_android and APP_INFO to main_config. These constant names
	 * differ from their values, so trace fields by the string rather than by the constant name.
	 */
	public final static String EXTRA_CONFIG = "extra_config_android";

	public final static String APP_INFO = "main_config";

	public final static String GOOGLE_ANALYTICS = "google_analytics";

	public final static String ADS_POPUP_INTERVAL = "ads_popup_interval";

	public final static String CLICK_ON_CLOSE_ADS = "click_on_close";

	public final static String GCM_SENDER_ID = "gcm_sender_id";

	/**
	 * Upper-case action names; each value is its constant name without any trailing _KEY.
	 */
	public static final String REGISTER_ANDROID_DEVICE = "REGISTER_ANDROID_DEVICE";

	public static final String CHECK_BONUS_CODE_KEY = "CHECK_BONUS_CODE";


	public static final String ADMOB_INTERSTITIAL = "admob_interstitial";

	public static final String ADMOB_BANNER = "admob_banner";

	/**
	 * Score action names; each value is its constant name without the trailing _KEY.
	 */
	public static final String SCORE_GET_BEST_USERS_ON_MAP_KEY = "SCORE_GET_BEST_USERS_ON_MAP";

	public static final String SCORE_SYNC_DATA_KEY = "SCORE_SYNC_DATA";

	public static final String SCORE_ACCEPT_GIFT_REQUEST_KEY = "SCORE_ACCEPT_GIFT_REQUEST";

	public static final String SCORE_MARK_RECEIVED_REQUEST_KEY = "SCORE_MARK_RECEIVED_REQUEST";

	public static final String SCORE_GET_FRIEND_REQUEST_KEY = "SCORE_GET_FRIEND_REQUEST";

	public static final String SCORE_ASK_GIFT_REQUEST_KEY = "SCORE_ASK_GIFT_REQUEST";

	public static final String SCORE_GET_FULL_FRIENDS_KEY = "SCORE_GET_FULL_FRIENDS";

	public static final String SCORE_GET_GLOBAL_HIGHSCORE_KEY = "SCORE_GET_GLOBAL_HIGHSCORE";

	public static final String SCORE_GET_FRIEND_HIGHSCORE_KEY = "SCORE_GET_FRIEND_HIGHSCORE";

	public static final String SCORE_POST_HIGHSCORES_KEY = "SCORE_POST_HIGHSCORES";

	public static final String SCORE_LOGOUT_FB_KEY = "SCORE_LOGOUT_FB";

	/**
	 * Link keys for the published app, sharing and the invite link.
	 */
	public static final String PUBLISHED_APP_LINK = "published_app_link";

	public static final String SHARE_GAME_LINK = "share_link";

	public static final String INVITE_FB_LINK = "invite_fb_link";

	/**
	 * Most callback parameter values start with param_, but score_json and from_friends do not.
	 * Several values also drop words from their constant names, such as param_next for NEXT_PAGE.
	 */
	public static final String CALLBACK_EVENT_NAME = "event_name";

	public static final String CALLBACK_PARAM_FUNCTION_NAME = "param_function_name";

	public static final String CALLBACK_PARAM_RECIPIENTS = "param_recipients";

	public static final String CALLBACK_PARAM_PAGE_ID = "param_page_id";

	public static final String CALLBACK_PARAM_GIFT_FRIEND_FB_ID = "param_friend_fb_id";

	public static final String CALLBACK_PARAM_FB_REQUEST_ID = "param_fb_request_id";

	public static final String CALLBACK_PARAM_NEXT_PAGE = "param_next";

	public static final String CALLBACK_PARAM_STAR = "param_star";

	public static final String CALLBACK_PARAM_SCORE_JSON = "score_json";

	public static final String CALLBACK_PARAM_SCORE = "param_score";

	public static final String CALLBACK_PARAM_SCORE_TYPE = "param_score_type";

	public static final String CALLBACK_PARAM_GIFT_TYPE = "param_gift_type";

	public static final String CALLBACK_PARAM_FROM_FRIENDS = "from_friends";

	/**
	 * Lower-case field names for status, competitions, teams, matches, scores and one time field,
	 * followed by upper-case highlight action names.
	 */
	public static final String IS_REVIEW = "is_review";
	public static final String STATUS = "status";
	public static final String COMPETITIONS = "competitions";
	public static final String COMPETITION = "competition";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String LOGO = "logo";
	public static final String WEBSITE = "website";
	public static final String HIGHLIGHT = "highlight";
	public static final String MATCHS = "matchs";
	public static final String DATE = "date";
	public static final String HOME_TEAM = "home_team";
	public static final String GUEST_TEAM = "guest_team";
	public static final String HOME_SCORE = "home_score";
	public static final String GUEST_SCORE = "guest_score";
	public static final String SEARCH_HIGHLIGHT = "SEARCH_HIGHLIGHT";
	public static final String UPDATE_HIGHLIGHT = "UPDATE_HIGHLIGHT";
	public static final String ESPN_TIME_BEGIN_START = "espn_time_begin_start";
	public static final String GET_HIGHLIGHT_BY_TEAM_ID = "GET_HIGHLIGHT_BY_TEAM_ID";
	public static final String GET_HIGHLIGHT_BY_COMPETITION_ID = "GET_HIGHLIGHT_BY_COMPETITION_ID";
	public static final String GET_LASTEST_HIGHLIGHT = "GET_LASTEST_HIGHLIGHT";


	/**
	 * Media item fields: title, type, URL, two thumbnail orientations, a screenshot, and
	 * popularity, like and view counts.
	 */
	public static final String TITLE = "title";
	public static final String MEDIA_TYPE = "media_type";
	public static final String MEDIA_URL = "media_url";
	public static final String THUMBNAIL_PORTRAIT = "thumbnail_portrait";
	public static final String THUMBNAIL_LANDSPACE = "thumbnail_landspace";
	public static final String SCREENSHOT = "screenshot";
	public static final String POPULAR_POINT = "popular_point";
	public static final String NUMBER_LIKE = "number_like";
	public static final String NUMBER_VIEW = "number_view";
}
