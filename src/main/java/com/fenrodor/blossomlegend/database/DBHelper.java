package com.fenrodor.blossomlegend.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrodor.blossomlegend.common.Constants;

/**
 * Opens the app's database (Constants.DATABASE_NAME, version Constants.DATABASE_VERSION) and
 * creates its fb_friend table.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file does not exist yet. A table
		// added later also needs a version bump and onUpgrade.
		db.execSQL(FBFriendDS.DATABASE_CREATE_FB_FRIEND);
	}

	/**
	 * Only version 1 exists, so there is nothing to migrate yet.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
