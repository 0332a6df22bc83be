/*
 * Holds constants for remote requests. These are two numeric result codes (200 for success and 403
 * for failure), request parameter names such as app tag, version, action, ids and paging bounds,
 * and the base URL used to fetch config and more-app data.
 */
package com.fenrodor.blossomlegend.common;

public class Connections {
	public static final int SUCCESS = 200;

	public static final int FAIL = 403;

	public static final String SERVICE_PARAM_APP_SECRECT = "app_api_secret_key";
	public static final String SERVICE_PARAM_APP_TAG = "app_tag";
	public static final String SERVICE_PARAM_APP_VERSION = "app_version";
	public static final String SERVICE_PARAM_IS_GET_CONFIG = "is_get_config";

	public static final String SERVICE_PARAM_BONUS_CODE = "code";
	public static final String SERVICE_PARAM_ACTION = "action";
	public static final String SERVICE_PARAM_Q = "q";
	public static final String SERVICE_PARAM_VIDEO_ID = "video_id";
	public static final String SERVICE_PARAM_TEAM_ID = "team_id";
	public static final String SERVICE_PARAM_COMPETITION_ID = "competition_id";
	public static final String SERVICE_PARAM_MATCH_ID = "match_id";
	public static final String SERVICE_PARAM_FROM_INDEX = "from_index";
	public static final String SERVICE_PARAM_TOTAL = "total";

	// URLS
	public static final String SERVICE_URL_INIT_AND_MOREAPP = "https://config-server.example/api/get_moreapp/";
}
