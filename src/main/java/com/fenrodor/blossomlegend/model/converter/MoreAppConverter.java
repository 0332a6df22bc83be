/*
 * Turns a JSON array of objects into MoreApp entries, copying five string fields from each object
 * in array order. Any failure discards the whole list and returns null, so callers must check for
 * null. Failures include a null array, a non-object element or a missing key. An empty array gives
 * an empty list.
 */
package com.fenrodor.blossomlegend.model.converter;

import android.util.Log;

import com.fenrodor.blossomlegend.model.MoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppConverter {
    public static ArrayList<MoreApp> fromJson(JSONArray jsons){
        ArrayList<MoreApp> moreapps =new ArrayList<>();
        try {
            for(int i=0; i<jsons.length(); i++){
                JSONObject obj = jsons.getJSONObject(i);
                MoreApp moreapp = new MoreApp();
                moreapp.setMoreappUuid(obj.getString(MoreApp.KEY_MOREAPP_UUID));
                moreapp.setMoreappTitle(obj.getString(MoreApp.KEY_MOREAPP_TITLE));
                moreapp.setMoreappIcon(obj.getString(MoreApp.KEY_MOREAPP_ICON));
                moreapp.setMoreappThumbnail(obj.getString(MoreApp.KEY_MOREAPP_THUMBNAIL));
                moreapp.setMoreappLink(obj.getString(MoreApp.KEY_MOREAPP_LINK));
                moreapps.add(moreapp);
            }
        }catch (Exception e){
            return null;
        }
        Log.i("", String.valueOf(moreapps.size()));
        return moreapps;
    }

}
