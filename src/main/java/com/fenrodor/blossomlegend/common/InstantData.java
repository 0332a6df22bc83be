/*
 * Process-wide static state shared across screens: whether remote config arrived, counters, image
 * display options, and rotating pickers for more-app entries and for each ad slot. Each ad picker
 * builds its list from AppConfigSingleton's extra config on its first call, keeps that list for
 * the life of the process, and cycles through it with its own counter.
 */
package com.fenrodor.blossomlegend.common;

import android.graphics.Bitmap;

import com.fenrodor.blossomlegend.model.ExtraConfigModel;
import com.fenrodor.blossomlegend.model.MoreApp;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class InstantData {
	/**
	 * Set by GameLauncherActivity; true only when the config callback returned a result.
	 */
	public static boolean isGotConfig = false;

	public static int moreappCount = 0;

	public static int ownerAdCount = 0;

	public static ArrayList<MoreApp> MOREAPPS;


	public static boolean isHomeShowAds = false;

	public static int mediaPlayNumber = 0;

	/**
	 * Round-robin over the configured more-app list: with three entries, successive calls return
	 * indices 0, 1, 2, 0. When the list is null or empty it returns null and does not advance the
	 * counter.
	 */
	public static MoreApp getShowMoreApp() {
		AppConfigSingleton config = AppConfigSingleton.getInstance();
		MoreApp moreApp = null;
		ArrayList<MoreApp> lstMoreApps = config.getLstMoreApps();
		if (lstMoreApps != null && lstMoreApps.size() > 0) {
			moreApp = lstMoreApps.get(moreappCount % lstMoreApps.size());
			moreappCount++;
		}
		return moreApp;
	}
    /**
     * Fades images in over 1000 ms, caches them in memory and on disc, and decodes them as
     * RGB_565, which uses half the memory of ARGB_8888.
     */
    public static DisplayImageOptions APP_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .displayer(new FadeInBitmapDisplayer(1000)).cacheInMemory(true)
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Same as APP_IMAGE_OPTIONS but without the memory cache; only the disc cache is used.
	 */
	public static DisplayImageOptions IMAGE_OPTIONS_NOCACHE = new DisplayImageOptions.Builder()
			.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Builds new options on every call. The given drawable is shown while the image loads, and
     * memory caching stays off.
     */
    public static DisplayImageOptions getDisplayOption(int errorImage) {
        return new DisplayImageOptions.Builder()
            .showImageOnLoading(errorImage)
            .displayer(new FadeInBitmapDisplayer(1000))
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

	public static ArrayList<MixAdPair> allBanners = null;
	public static int mixBannerCount = -1;
	/**
	 * The primary banner network and ID come first in the list, followed by the mix pairs. The
	 * list is built only once, so later config changes are not picked up. The counter starts at -1
	 * and is read as 0, so a call with isInc false before any increment and the first call with
	 * isInc true both return index 0. With three pairs, further increments give 0, 1, 2, 0.
	 */
	public static MixAdPair getShowBannerNetwork(boolean isInc) {

		if (allBanners == null) {
			allBanners = new ArrayList<MixAdPair>();
			ExtraConfigModel extra_config = AppConfigSingleton.getInstance().getAppInfo().getExtra_config();
			allBanners.add(new MixAdPair(extra_config.getAdBannerNetwork(), extra_config.getAdBannerID()));
			ArrayList<MixAdPair> arr = extra_config.getMixAdBanners();
			allBanners.addAll(arr);
		}

		MixAdPair current = null;
		if (allBanners.size() > 0) {
			if (isInc)
				mixBannerCount++;
			current = allBanners.get((mixBannerCount != -1 ? mixBannerCount
					: 0) % allBanners.size());
		}
		return current;
	}

	public static ArrayList<MixAdPair> allRects = null;
	public static int mixRectCount = -1;

	/**
	 * Same rotation as the banner picker, over the rectangle pair followed by the mix rectangles,
	 * with its own counter.
	 */
	public static MixAdPair getShowRectNetwork(boolean isInc) {

		if (allRects == null) {
			allRects = new ArrayList<MixAdPair>();
			ExtraConfigModel extra_config = AppConfigSingleton.getInstance().getAppInfo().getExtra_config();
			allRects.add(new MixAdPair(extra_config.getAdRectNetwork(), extra_config.getAdRectID()));
			ArrayList<MixAdPair> arr = extra_config.getMixAdRects();
			allRects.addAll(arr);
		}

		MixAdPair current = null;
		if (allRects.size() > 0) {
			if (isInc)
				mixRectCount++;
			current = allRects.get((mixRectCount != -1 ? mixRectCount : 0)
					% allRects.size());
		}
		return current;
	}



	public static ArrayList<MixAdPair> allPopups = null;
	public static int mixPopupCount = -1;

	/**
	 * Same rotation for popups, with the popup pair first and a separate counter.
	 */
	public static MixAdPair getShowPopupNetwork(boolean isInc) {

		if (allPopups == null) {
			allPopups = new ArrayList<MixAdPair>();
			ExtraConfigModel extra_config = AppConfigSingleton.getInstance().getAppInfo().getExtra_config();
			allPopups.add(new MixAdPair(extra_config.getAdPopupNetwork(), extra_config.getAdPopupID()));
			ArrayList<MixAdPair> arr = extra_config.getMixAdPopups();
			allPopups.addAll(arr);
		}

		MixAdPair current = null;
		if (allPopups.size() > 0) {
			if (isInc)
				mixPopupCount++;
			current = allPopups.get((mixPopupCount != -1 ? mixPopupCount : 0)
					% allPopups.size());
		}
		return current;
	}

	public static ArrayList<MixAdPair> allVideos = null;
	public static int mixVideoCount = -1;

	/**
	 * Same rotation for videos, with the video pair first and a separate counter.
	 */
	public static MixAdPair getShowVideoNetwork(boolean isInc) {

		if (allVideos == null) {
			allVideos = new ArrayList<MixAdPair>();
			ExtraConfigModel extra_config = AppConfigSingleton.getInstance().getAppInfo().getExtra_config();
			allVideos.add(new MixAdPair(extra_config.getAdVideoNetwork(), extra_config.getAdVideoID()));
			ArrayList<MixAdPair> arr = extra_config.getMixAdVideos();
			allVideos.addAll(arr);
		}

		MixAdPair current = null;
		if (allVideos.size() > 0) {
			if (isInc)
				mixVideoCount++;
			current = allVideos.get((mixVideoCount != -1 ? mixVideoCount : 0)
					% allVideos.size());
		}
		return current;
	}
}
