/*
 * Holds app configuration as plain fields: endpoint URLs for syncing data, high scores, friend
 * lists, gift and friend requests, bonus codes, best users on the map and Facebook logout, ad and
 * analytics settings kept as strings, and a nested ExtraConfigModel. Every field starts null, and
 * each getter returns the stored reference unchanged.
 */
package com.fenrodor.blossomlegend.model;

public class AppInfoModel{
	/**
	 * Nested ad and link settings; null until setExtra_config is called, and the getter hands back
	 * the same instance, so edits made through it change this model.
	 */
	private ExtraConfigModel extra_config;

	private String syncDataUrl;
	private String admob_banner;
	private String admob_interstitial;
	/**
	 * Flag-like values such as enable_owner_ads and is_review are strings, not booleans, so
	 * callers have to read them as text.
	 */
	private String enable_owner_ads;
	private String google_analytics;
	private String is_review;
	private String postHighScoresUrl;

	/**
	 * A field name that begins with "get" yields doubled accessor names such as
	 * getGetFullFriendUrl; renaming the field means renaming both accessors.
	 */
	private String getFullFriendUrl;
	
	/**
	 * Like the other URLs, null until set; nothing here checks its format.
	 */
	private String checkBonusCodeUrl;

	public String getCheckBonusCodeUrl() {
		return checkBonusCodeUrl;
	}

	public void setCheckBonusCodeUrl(String checkBonusCodeUrl) {
		this.checkBonusCodeUrl = checkBonusCodeUrl;
	}

	public String getSyncDataUrl() {
		return syncDataUrl;
	}

	public void setSyncDataUrl(String syncDataUrl) {
		this.syncDataUrl = syncDataUrl;
	}

	/**
	 * From here on, fields are declared next to their accessors rather than at the top, so scan
	 * the whole class to find every field.
	 */
	private String getFriendHighScoreUrl;

	public String getGetFriendHighScoreUrl() {
		return getFriendHighScoreUrl;
	}

	public void setGetFriendHighScoreUrl(String getFriendHighScoreUrl) {
		this.getFriendHighScoreUrl = getFriendHighScoreUrl;
	}

	private String getGlobalHighScoreUrl;

	public String getGetGlobalHighScoreUrl() {
		return getGlobalHighScoreUrl;
	}

	public void setGetGlobalHighScoreUrl(String getGlobalHighScoreUrl) {
		this.getGlobalHighScoreUrl = getGlobalHighScoreUrl;
	}

	private String askGiftRequestUrl;
	private String getFriendRequestUrl;

	public String getAskGiftRequestUrl() {
		return askGiftRequestUrl;
	}

	public void setAskGiftRequestUrl(String askGiftRequestUrl) {
		this.askGiftRequestUrl = askGiftRequestUrl;
	}

	public String getGetFriendRequestUrl() {
		return getFriendRequestUrl;
	}

	public void setGetFriendRequestUrl(String getFriendRequestUrl) {
		this.getFriendRequestUrl = getFriendRequestUrl;
	}

	private String acceptGiftRequestUrl;

	public String getAcceptGiftRequestUrl() {
		return acceptGiftRequestUrl;
	}

	public void setAcceptGiftRequestUrl(String acceptGiftRequestUrl) {
		this.acceptGiftRequestUrl = acceptGiftRequestUrl;
	}

	private String markReceivedRequestUrl;

	public String getMarkReceivedRequestUrl() {
		return markReceivedRequestUrl;
	}

	public void setMarkReceivedRequestUrl(String markReceivedRequestUrl) {
		this.markReceivedRequestUrl = markReceivedRequestUrl;
	}
	
	/**
	 * Its accessors sit at the bottom of the class, away from this declaration.
	 */
	private String logoutFBUrl;

	private String getBestUsersOnMapUrl;

	public String getGetBestUsersOnMapUrl() {
		return getBestUsersOnMapUrl;
	}

	public void setGetBestUsersOnMapUrl(String getBestUsersOnMapUrl) {
		this.getBestUsersOnMapUrl = getBestUsersOnMapUrl;
	}

	public String getAdmob_banner() {
		return admob_banner;
	}

	public void setAdmob_banner(String admob_banner) {
		this.admob_banner = admob_banner;
	}

	public String getAdmob_interstitial() {
		return admob_interstitial;
	}

	public void setAdmob_interstitial(String admob_interstitial) {
		this.admob_interstitial = admob_interstitial;
	}

	public String getEnable_owner_ads() {
		return enable_owner_ads;
	}

	public void setEnable_owner_ads(String enable_owner_ads) {
		this.enable_owner_ads = enable_owner_ads;
	}

	public String getGoogle_analytics() {
		return google_analytics;
	}

	public void setGoogle_analytics(String google_analytics) {
		this.google_analytics = google_analytics;
	}

	public String getIs_review() {
		return is_review;
	}

	public void setIs_review(String is_review) {
		this.is_review = is_review;
	}

	public ExtraConfigModel getExtra_config() {
		return extra_config;
	}

	public void setExtra_config(ExtraConfigModel extra_config) {
		this.extra_config = extra_config;
	}

	public String getPostHighScoresUrl() {
		return postHighScoresUrl;
	}

	public void setPostHighScoresUrl(String postHighScoresUrl) {
		this.postHighScoresUrl = postHighScoresUrl;
	}

	public String getGetFullFriendUrl() {
		return getFullFriendUrl;
	}

	public void setGetFullFriendUrl(String getFullFriendUrl) {
		this.getFullFriendUrl = getFullFriendUrl;
	}

	public String getLogoutFBUrl() {
		return logoutFBUrl;
	}

	public void setLogoutFBUrl(String logoutFBUrl) {
		this.logoutFBUrl = logoutFBUrl;
	}
	
}
