/*
 * Holds ad placement settings for four slots (banner, rect, popup and video), plus sharing links
 * and sender and app ids. Each slot has a single network and id pair, and also a list of MixAdPair
 * entries that pair networks with ids. Lists and strings start null and the ints start at 0.
 * Getters and setters pass list references through without copying, so a caller that edits a
 * returned list edits this model's list.
 */
package com.fenrodor.blossomlegend.model;

import com.fenrodor.blossomlegend.common.AdNetworkName;
import com.fenrodor.blossomlegend.common.MixAdPair;

import java.util.ArrayList;

public class ExtraConfigModel {
	private String gcmSenderId;
	private String shareAppLink;
	private String inviteFBLink;
	private String adBannerID;
	private String adRectID;
	private String adPopupID;

	/**
	 * adVideoID pairs with adVideoNetwork below, just as adBannerID pairs with adBannerNetwork.
	 */
	private String adVideoID;
	private String adcolonyAppID;
	private String vungleAppID;

	private String publishedAppLink;
	/**
	 * An int field reads 0 when never set, so a missing count can't be told apart from an explicit
	 * zero.
	 */
	private int owner_ads_count;

	/**
	 * Null, not empty, until its setter runs, so code that loops over it needs a null check first.
	 */
	private ArrayList<MixAdPair> mixAdBanners;
	private ArrayList<MixAdPair> mixAdRects;
	private ArrayList<MixAdPair> mixAdVideos;
	private ArrayList<MixAdPair> mixAdPopups;

	public ArrayList<MixAdPair> getMixAdBanners() {
		return mixAdBanners;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setMixAdBanners(ArrayList<MixAdPair> mixAdBanners) {
		this.mixAdBanners = mixAdBanners;
	}

	public ArrayList<MixAdPair> getMixAdRects() {
		return mixAdRects;
	}

	public void setMixAdRects(ArrayList<MixAdPair> mixAdRects) {
		this.mixAdRects = mixAdRects;
	}

	public ArrayList<MixAdPair> getMixAdVideos() {
		return mixAdVideos;
	}

	public void setMixAdVideos(ArrayList<MixAdPair> mixAdVideos) {
		this.mixAdVideos = mixAdVideos;
	}

	public ArrayList<MixAdPair> getMixAdPopups() {
		return mixAdPopups;
	}

	public void setMixAdPopups(ArrayList<MixAdPair> mixAdPopups) {
		this.mixAdPopups = mixAdPopups;
	}

	public String getAdBannerID() {
		return adBannerID;
	}

	public void setAdBannerID(String adBannerID) {
		this.adBannerID = adBannerID;
	}

	public String getAdRectID() {
		return adRectID;
	}

	public void setAdRectID(String adRectID) {
		this.adRectID = adRectID;
	}

	public String getAdPopupID() {
		return adPopupID;
	}

	public void setAdPopupID(String adPopupID) {
		this.adPopupID = adPopupID;
	}

	/**
	 * Each slot's network is declared here, while its id is among the fields above.
	 */
	private AdNetworkName adBannerNetwork;
	private AdNetworkName adRectNetwork;
	private AdNetworkName adPopupNetwork;
	private AdNetworkName adVideoNetwork;

	/**
	 * Plain ints with no range check here; 0 is also their unset value.
	 */
	private int ads_popup_interval;
	private int clickOnClose;

	public AdNetworkName getAdBannerNetwork() {
		return adBannerNetwork;
	}

	public void setAdBannerNetwork(AdNetworkName adBannerNetwork) {
		this.adBannerNetwork = adBannerNetwork;
	}

	public AdNetworkName getAdRectNetwork() {
		return adRectNetwork;
	}

	public void setAdRectNetwork(AdNetworkName adRectNetwork) {
		this.adRectNetwork = adRectNetwork;
	}

	public AdNetworkName getAdPopupNetwork() {
		return adPopupNetwork;
	}

	public void setAdPopupNetwork(AdNetworkName adPopupNetwork) {
		this.adPopupNetwork = adPopupNetwork;
	}

	public int getAds_popup_interval() {
		return ads_popup_interval;
	}

	public void setAds_popup_interval(int ads_popup_interval) {
		this.ads_popup_interval = ads_popup_interval;
	}

	public int getClickOnClose() {
		return clickOnClose;
	}

	public void setClickOnClose(int clickOnClose) {
		this.clickOnClose = clickOnClose;
	}

	public AdNetworkName getAdVideoNetwork() {
		return adVideoNetwork;
	}

	public void setAdVideoNetwork(AdNetworkName adVideoNetwork) {
		this.adVideoNetwork = adVideoNetwork;
	}

	public String getAdVideoID() {
		return adVideoID;
	}

	public void setAdVideoID(String adVideoID) {
		this.adVideoID = adVideoID;
	}

	public String getAdcolonyAppID() {
		return adcolonyAppID;
	}

	public void setAdcolonyAppID(String adcolonyAppID) {
		this.adcolonyAppID = adcolonyAppID;
	}

	public String getInviteFBLink() {
		return inviteFBLink;
	}

	public void setInviteFBLink(String inviteFBLink) {
		this.inviteFBLink = inviteFBLink;
	}

	public int getOwner_ads_count() {
		return owner_ads_count;
	}

	public void setOwner_ads_count(int owner_ads_count) {
		this.owner_ads_count = owner_ads_count;
	}

	public String getPublishedAppLink() {
		return publishedAppLink;
	}

	public void setPublishedAppLink(String publishedAppLink) {
		this.publishedAppLink = publishedAppLink;
	}

	public String getVungleAppID() {
		return vungleAppID;
	}

	public void setVungleAppID(String vungleAppID) {
		this.vungleAppID = vungleAppID;
	}

	public String getGcmSenderId() {
		return gcmSenderId;
	}

	public void setGcmSenderId(String gcmSenderId) {
		this.gcmSenderId = gcmSenderId;
	}

	public String getShareAppLink() {
		return shareAppLink;
	}

	public void setShareAppLink(String shareAppLink) {
		this.shareAppLink = shareAppLink;
	}

}
