/*
 * String values that a push message's icon field is matched against to pick a bundled drawable.
 */
package com.fenrodor.blossomlegend.notify;

public class NotifyIcon {
	public static final String PASS_LEVEL = "pass_level";
	public static final String ASK_LIFE = "ask_life";
	public static final String GIVE_LIFE = "give_life";
	public static final String APP_NOTIFY = "app_notify";
}
