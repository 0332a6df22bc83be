/*
 * Turns the server's config JSON into the more-apps list and an AppInfoModel of ad unit ids,
 * analytics id, API URLs and extra settings, then stores them in AppConfigSingleton. Required keys
 * are read with getX calls, which throw JSONException when a key is absent and abort everything
 * after it. Optional keys are guarded by has(). For each ad slot, a network is chosen by a
 * case-insensitive name match, and the id is taken from that network's sub-object.
 * isBonusCodeValid only checks a reply's status field.
 */
package com.fenrodor.blossomlegend.utils;

import com.fenrodor.blossomlegend.common.AdNetworkName;
import com.fenrodor.blossomlegend.common.MixAdPair;
import com.fenrodor.blossomlegend.model.AppInfoModel;
import com.fenrodor.blossomlegend.model.ExtraConfigModel;
import com.fenrodor.blossomlegend.model.MoreApp;
import com.fenrodor.blossomlegend.model.converter.MoreAppConverter;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;

import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
	public static void parseConfig(String strJSON){
		AppConfigSingleton appConfig = AppConfigSingleton.getInstance();
		// A new model is built on every call, and it replaces the stored one as a whole rather
		// than being merged.
		AppInfoModel appInfo = new AppInfoModel();
		
		try {
			JSONObject jsonData = new JSONObject(strJSON);
			// Only status 200 proceeds; any other status returns without changing the singleton. A
			// malformed string throws JSONException, which is caught below.
			if(jsonData!=null && HttpStatus.SC_OK == jsonData.getInt("status")){
				
				/************************* MORE APPS DATA (CONTRUCT LIST MORE APPS) ************************/
				JSONArray arrMoreApp = jsonData.getJSONArray("moreapps");
				ArrayList<MoreApp> moreapps = MoreAppConverter.fromJson(arrMoreApp);
				// Stored before the rest is parsed, so this list stays updated even if a later
				// required key is missing.
				appConfig.setLstMoreApps(moreapps);
				
				/*******************************MAIN CONDFIG DATA (CONTRUCT APPINFO) *********************/
				
				JSONObject objectAppInfo = jsonData.getJSONObject("main_config");
				
				appInfo.setAdmob_banner(objectAppInfo.getString("admob_banner"));
				appInfo.setAdmob_interstitial(objectAppInfo.getString("admob_interstitial"));
				appInfo.setGoogle_analytics(objectAppInfo.getString("google_analytics"));
				appInfo.setIs_review(objectAppInfo.getString("is_review"));
				
				/**************************ALL API URLS**************************************************/
				if(jsonData.has("API_URLS")){
					JSONObject allApiUrls = jsonData.getJSONObject("API_URLS");
					appInfo.setCheckBonusCodeUrl(allApiUrls.getString("CHECK_BONUS_CODE"));
					appInfo.setSyncDataUrl(allApiUrls.getString("SCORE_SYNC_DATA"));
					appInfo.setGetFriendHighScoreUrl(allApiUrls.getString("SCORE_GET_FRIEND_HIGHSCORE"));
					appInfo.setGetGlobalHighScoreUrl(allApiUrls.getString("SCORE_GET_GLOBAL_HIGHSCORE"));
					appInfo.setAskGiftRequestUrl(allApiUrls.getString("SCORE_ASK_GIFT_REQUEST"));
					appInfo.setGetFriendRequestUrl(allApiUrls.getString("SCORE_GET_FRIEND_REQUEST"));
					appInfo.setAcceptGiftRequestUrl(allApiUrls.getString("SCORE_ACCEPT_GIFT_REQUEST"));
					appInfo.setMarkReceivedRequestUrl(allApiUrls.getString("SCORE_MARK_RECEIVED_REQUEST"));
					appInfo.setGetBestUsersOnMapUrl(allApiUrls.getString("SCORE_GET_BEST_USERS_ON_MAP"));
					appInfo.setPostHighScoresUrl(allApiUrls.getString("SCORE_POST_HIGHSCORES"));
					appInfo.setGetFullFriendUrl(allApiUrls.getString("SCORE_GET_FULL_FRIENDS"));
					appInfo.setLogoutFBUrl(allApiUrls.getString("SCORE_LOGOUT_FB"));
				}
				
				/***********************************ALL CONTENTS RELATED TO AD NETWORKS************************/
				JSONObject objectExtra = objectAppInfo.getJSONObject("extra_config_android");
				ExtraConfigModel extra = new ExtraConfigModel();
				// click_on_close and ads_popup_interval are required integers.
				extra.setClickOnClose(objectExtra.getInt("click_on_close"));
				extra.setAds_popup_interval(objectExtra.getInt("ads_popup_interval"));

				if(objectExtra.has("invite_fb_link")){
					extra.setInviteFBLink(objectExtra.getString("invite_fb_link"));
				}

				if(objectExtra.has("owner_ads_count")){
					extra.setOwner_ads_count(objectExtra.getInt("owner_ads_count"));
				}

				if(objectExtra.has("published_app_link")){
					extra.setPublishedAppLink(objectExtra.getString("published_app_link"));
				}

				if(objectExtra.has("gcm_sender_id")){
					extra.setGcmSenderId(objectExtra.getString("gcm_sender_id"));
				}

				if(objectExtra.has("share_link")){
					extra.setShareAppLink(objectExtra.getString("share_link"));
				}

				// The Admob and Facebook sub-objects are required; Unity, Adcolony and Vungle stay
				// null when absent.
				JSONObject admobIds = objectExtra.getJSONObject("Admob");
				JSONObject facebookIds = objectExtra.getJSONObject("Facebook");
				JSONObject unityIds = null;
				if(objectExtra.has("Unity")){
					unityIds = objectExtra.getJSONObject("Unity");
				}
				JSONObject adcolonyIds = null;
				if(objectExtra.has("Adcolony")){
					adcolonyIds = objectExtra.getJSONObject("Adcolony");
				}
				JSONObject vungleIds = null;
				if(objectExtra.has("Vungle")){
					vungleIds = objectExtra.getJSONObject("Vungle");
				}

				//BANNER PROPERTIES
				if(objectExtra.getString("currentBanner").equalsIgnoreCase("Admob")){
					extra.setAdBannerNetwork(AdNetworkName.ADMOB_NETWORK);
					extra.setAdBannerID(admobIds.getString("banner"));
				} else if(objectExtra.getString("currentBanner").equalsIgnoreCase("Facebook")){
					extra.setAdBannerNetwork(AdNetworkName.FACEBOOK_NETWORK);
					extra.setAdBannerID(facebookIds.getString("banner"));
				}
				
				//RECT PROPERTIES
				if(objectExtra.getString("currentRect").equalsIgnoreCase("Admob")){
					extra.setAdRectNetwork(AdNetworkName.ADMOB_NETWORK);
					extra.setAdRectID(admobIds.getString("rectangle"));
				} else if(objectExtra.getString("currentRect").equalsIgnoreCase("Facebook")){
					extra.setAdRectNetwork(AdNetworkName.FACEBOOK_NETWORK);
					extra.setAdRectID(facebookIds.getString("rectangle"));
				}
				
				//POPUP PROPERTIES
				if(objectExtra.getString("currentPopup").equalsIgnoreCase("Admob")){
					extra.setAdPopupNetwork(AdNetworkName.ADMOB_NETWORK);
					extra.setAdPopupID(admobIds.getString("popup"));
				} else if(objectExtra.getString("currentPopup").equalsIgnoreCase("Facebook")){
					extra.setAdPopupNetwork(AdNetworkName.FACEBOOK_NETWORK);
					extra.setAdPopupID(facebookIds.getString("popup"));
				}
				
				//VIDEO PROPERTIES
				if(objectExtra.getString("currentVideo").equalsIgnoreCase("Admob")){
					extra.setAdVideoNetwork(AdNetworkName.ADMOB_NETWORK);
					extra.setAdVideoID(admobIds.getString("video"));
				} else if(objectExtra.getString("currentVideo").equalsIgnoreCase("Unity")){
					extra.setAdVideoNetwork(AdNetworkName.UNITY_NETWORK);
					extra.setAdVideoID(unityIds.getString("video"));
				} else if(objectExtra.getString("currentVideo").equalsIgnoreCase("Adcolony")){
					extra.setAdVideoNetwork(AdNetworkName.ADCOLONY_NETWORK);
					extra.setAdVideoID(adcolonyIds.getString("video"));
					extra.setAdcolonyAppID(adcolonyIds.getString("app_id"));
				} else if(objectExtra.getString("currentVideo").equalsIgnoreCase("Vungle")){
					extra.setAdVideoNetwork(AdNetworkName.VUNGLE_NETWORK);
					extra.setVungleAppID(vungleIds.getString("app_id"));
				}
				
				//MIX BANNER PROPERTIES
				if(objectExtra.has("mixBanner")){
					JSONArray mixAds = objectExtra.getJSONArray("mixBanner");
					ArrayList<MixAdPair> mixBanners = new ArrayList<MixAdPair>();
					MixAdPair mixAd;
					for(int i=0; i<mixAds.length(); i++){
						mixAd = new MixAdPair();
						if(mixAds.getString(i).equalsIgnoreCase("Admob")){
							mixAd.set_adName(AdNetworkName.ADMOB_NETWORK);
							mixAd.set_adId(admobIds.getString("banner"));
						} else if(mixAds.getString(i).equalsIgnoreCase("Facebook")){
							mixAd.set_adName(AdNetworkName.FACEBOOK_NETWORK);
							mixAd.set_adId(facebookIds.getString("banner"));
						}
						mixBanners.add(mixAd);
					}
					extra.setMixAdBanners(mixBanners);
				}
				
				//MIX RECT PROPERTIES
				if(objectExtra.has("mixRect")){
					JSONArray mixAds = objectExtra.getJSONArray("mixRect");
					ArrayList<MixAdPair> mixRects = new ArrayList<MixAdPair>();
					MixAdPair mixAd;
					for(int i=0; i<mixAds.length(); i++){
						mixAd = new MixAdPair();
						if(mixAds.getString(i).equalsIgnoreCase("Admob")){
							mixAd.set_adName(AdNetworkName.ADMOB_NETWORK);
							mixAd.set_adId(admobIds.getString("rectangle"));
						} else if(mixAds.getString(i).equalsIgnoreCase("Facebook")){
							mixAd.set_adName(AdNetworkName.FACEBOOK_NETWORK);
							mixAd.set_adId(facebookIds.getString("rectangle"));
						}
						mixRects.add(mixAd);
					}
					extra.setMixAdRects(mixRects);
				}
								
				//MIX POPUP PROPERTIES
				if(objectExtra.has("mixPopup")){
					JSONArray mixAds = objectExtra.getJSONArray("mixPopup");
					ArrayList<MixAdPair> mixPopups = new ArrayList<MixAdPair>();
					MixAdPair mixAd;
					for(int i=0; i<mixAds.length(); i++){
						mixAd = new MixAdPair();
						if(mixAds.getString(i).equalsIgnoreCase("Admob")){
							mixAd.set_adName(AdNetworkName.ADMOB_NETWORK);
							mixAd.set_adId(admobIds.getString("popup"));
						} else if(mixAds.getString(i).equalsIgnoreCase("Facebook")){
							mixAd.set_adName(AdNetworkName.FACEBOOK_NETWORK);
							mixAd.set_adId(facebookIds.getString("popup"));
						}
						mixPopups.add(mixAd);
					}
					extra.setMixAdPopups(mixPopups);
				}
				
				//MIX VIDEO PROPERTIES
				if(objectExtra.has("mixVideo")){
					JSONArray mixAds = objectExtra.getJSONArray("mixVideo");
					ArrayList<MixAdPair> mixVideos = new ArrayList<MixAdPair>();
					MixAdPair mixAd;
					for(int i=0; i<mixAds.length(); i++){
						mixAd = new MixAdPair();
						if(mixAds.getString(i).equalsIgnoreCase("Admob")){
							mixAd.set_adName(AdNetworkName.ADMOB_NETWORK);
							mixAd.set_adId(admobIds.getString("video"));
						} else if(mixAds.getString(i).equalsIgnoreCase("Facebook")){
							mixAd.set_adName(AdNetworkName.FACEBOOK_NETWORK);
							mixAd.set_adId(facebookIds.getString("video"));
						} else if(mixAds.getString(i).equalsIgnoreCase("Vungle")){
							mixAd.set_adName(AdNetworkName.VUNGLE_NETWORK);
							// A Vungle entry sets the Vungle app id on extra, not an id on the
							// pair, which gets only its network name.
							extra.setVungleAppID(vungleIds.getString("app_id"));
						}
						mixVideos.add(mixAd);
					}
					extra.setMixAdVideos(mixVideos);
				}
				
				appInfo.setExtra_config(extra);
				
				// Done last, so any exception above leaves the previously stored app info in
				// place.
				appConfig.setAppInfo(appInfo);
			} 
		} catch (JSONException eJSON) {
			eJSON.printStackTrace();
		} catch (ParseException eParse){
			eParse.printStackTrace();
		}
		
	}
	
	//CHECK BONUS CODE
	public static boolean isBonusCodeValid(String strJSON){
		boolean result = false;
        try {
            JSONObject jsonData = new JSONObject(strJSON);
            if(jsonData!=null && HttpStatus.SC_OK == jsonData.getInt("status")){
            	result = true;
            }
        }  catch (Exception eJSON) {
            eJSON.printStackTrace();
        }
        return result;
	}
}
