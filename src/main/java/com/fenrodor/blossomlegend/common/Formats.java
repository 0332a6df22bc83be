package com.fenrodor.blossomlegend.common;

/**
 * Date pattern strings for SimpleDateFormat-style formatting.
 */
public class Formats {
	public static final String DATE_MMDDYYYY = "MM/dd/yyyy";
}
