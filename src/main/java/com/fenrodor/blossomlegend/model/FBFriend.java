/*
 * Holds one Facebook friend row. The KEY constants are the fb_friend column names that FBFriendDS
 * uses, in its select order: id, fb_uuid, name, avatar.
 */
package com.fenrodor.blossomlegend.model;

public class FBFriend extends BaseModel {
	private static final long serialVersionUID = -5960855176406540415L;
	public static String KEY_FB_FRIEND_ID = "id";
	public static String KEY_FB_FRIEND_UUID = "fb_uuid";
	public static String KEY_FB_FRIEND_NAME = "name";
	public static String KEY_FB_FRIEND_AVATAR = "avatar";

	/**
	 * Stays 0 until FBFriendDS copies back the autoincrement id, which createOrUpdateFBFriend does
	 * only when it inserts a new row.
	 */
	private long fbFriendId = 0;
	private String fbFriendName;
	private String fbFriendAvatar;
	private String fbFriendFbUuid;

	public long getFbFriendId() {
		return fbFriendId;
	}

	public void setFbFriendId(long fbFriendId) {
		this.fbFriendId = fbFriendId;
	}

	public String getFbFriendName() {
		return fbFriendName;
	}

	public void setFbFriendName(String fbFriendName) {
		this.fbFriendName = fbFriendName;
	}

	public String getFbFriendAvatar() {
		return fbFriendAvatar;
	}

	public void setFbFriendAvatar(String fbFriendAvatar) {
		this.fbFriendAvatar = fbFriendAvatar;
	}

	public String getFbFriendFbUuid() {
		return fbFriendFbUuid;
	}

	public void setFbFriendFbUuid(String fbFriendFbUuid) {
		this.fbFriendFbUuid = fbFriendFbUuid;
	}

}
