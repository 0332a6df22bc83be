/*
 * Paging constants: the first fetch starts at offset 0, and each fetch takes fifteen items.
 */
package com.fenrodor.blossomlegend.common;

public class Numbers {
	public static final int NEWS_GET_INIT_FROM = 0;
	public static final int NEWS_GET_INIT_TOTAL = 15;
	public static final int NEWS_GET_SCROLL_TOTAL = 15;
}
