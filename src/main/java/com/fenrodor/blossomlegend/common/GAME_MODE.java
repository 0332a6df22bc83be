package com.fenrodor.blossomlegend.common;

/**
 * Build modes. MY_GAME_MODE in Constants picks one at compile time.
 */
public enum GAME_MODE {
	GPLAY_DEBUG,
    GPLAY_PRODUCTION,
    AMAZON_DEBUG
}
