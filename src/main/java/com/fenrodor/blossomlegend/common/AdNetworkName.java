/*
 * Names the ad networks the app knows, plus an unknown value.
 */
package com.fenrodor.blossomlegend.common;

public enum AdNetworkName {
	UNKNOWN_NETWORK, ADMOB_NETWORK, FACEBOOK_NETWORK, UNITY_NETWORK, ADCOLONY_NETWORK, VUNGLE_NETWORK
}
