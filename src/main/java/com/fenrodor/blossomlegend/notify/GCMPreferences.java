/*
 * Groups three string constants for GCM registration state so that every user spells them the same
 * way.
 */
package com.fenrodor.blossomlegend.notify;

public class GCMPreferences {
    public static final String GCM_TOKEN = "gcmToken";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
