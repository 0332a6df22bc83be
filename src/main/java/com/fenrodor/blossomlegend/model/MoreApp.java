/*
 * Holds one app entry with id, uuid, title, thumbnail, link and icon, each paired by name with a
 * KEY constant. The thumbnail, link and icon keys are spelled unlike their fields, as
 * thumbnail_landspace, market_link_android and logo.
 */
package com.fenrodor.blossomlegend.model;

public class MoreApp extends BaseModel {
	private static final long serialVersionUID = -650250158048303017L;
	public static String KEY_MOREAPP_ID = "id";
	public static String KEY_MOREAPP_UUID = "uuid";
	public static String KEY_MOREAPP_TITLE = "title";
	public static String KEY_MOREAPP_THUMBNAIL = "thumbnail_landspace";
	public static String KEY_MOREAPP_LINK = "market_link_android";
	public static String KEY_MOREAPP_ICON = "logo";

	private String moreappTitle;
	private String moreappLink;
	private String moreappIcon;
	private String moreappUuid;
	private String moreappThumbnail;
	/**
	 * Primitive, so it reads 0 until set, while the String fields read null.
	 */
	private long moreappId = 0;

	public String getMoreappTitle() {
		return moreappTitle;
	}

	public void setMoreappTitle(String moreappTitle) {
		this.moreappTitle = moreappTitle;
	}

	public String getMoreappLink() {
		return moreappLink;
	}

	public void setMoreappLink(String moreappLink) {
		this.moreappLink = moreappLink;
	}

	public String getMoreappIcon() {
		return moreappIcon;
	}

	public void setMoreappIcon(String moreappIcon) {
		this.moreappIcon = moreappIcon;
	}

	public String getMoreappUuid() {
		return moreappUuid;
	}

	public void setMoreappUuid(String moreappUuid) {
		this.moreappUuid = moreappUuid;
	}

	public String getMoreappThumbnail() {
		return moreappThumbnail;
	}

	public void setMoreappThumbnail(String moreappThumbnail) {
		this.moreappThumbnail = moreappThumbnail;
	}

	public long getMoreappId() {
		return moreappId;
	}

	public void setMoreappId(long moreappId) {
		this.moreappId = moreappId;
	}

}
