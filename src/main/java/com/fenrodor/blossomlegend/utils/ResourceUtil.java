/*
 * Keeps the app's Resources in a static field so code without a Context can read strings. init
 * must be called first; until then, getString and getStringArray dereference a null field.
 */
package com.fenrodor.blossomlegend.utils;

import android.content.res.Resources;

public class ResourceUtil {
	private static Resources res;
	
	public static Resources getResource(){
		return res;
	}
	
	public static void init(Resources _res){
		res = _res;
	}
	
	public static String[] getStringArray(int id){
		return res.getStringArray(id);
	}
	
	public static String getString(int id){
		return res.getString(id);
	}
}
