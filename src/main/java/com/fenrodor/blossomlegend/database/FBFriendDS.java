package com.fenrodor.blossomlegend.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.fenrodor.blossomlegend.model.FBFriend;

import java.util.ArrayList;

/**
 * Data source for the fb_friend table. open() must run before any query or insert, because
 * database is only assigned there. close() closes the helper, so open() is needed again after it.
 */
public class FBFriendDS {

	/**
	 * This order fixes the cursor indexes read in cursorToFBFriend: 0 id, 1 fb_uuid, 2 name, 3
	 * avatar.
	 */
	private String[] allColumns = { FBFriend.KEY_FB_FRIEND_ID,
			FBFriend.KEY_FB_FRIEND_UUID, FBFriend.KEY_FB_FRIEND_NAME,
			FBFriend.KEY_FB_FRIEND_AVATAR };

	public static String TABLE_NAME = "fb_friend";

	/**
	 * fb_uuid has no unique constraint in this schema, so keeping one row per uuid depends on
	 * createOrUpdateFBFriend looking it up first.
	 */
	public static final String DATABASE_CREATE_FB_FRIEND = "create table "
			+ TABLE_NAME + "(" + FBFriend.KEY_FB_FRIEND_ID
			+ " integer primary key autoincrement, "
			+ FBFriend.KEY_FB_FRIEND_UUID + " text, "
			+ FBFriend.KEY_FB_FRIEND_NAME + " text, "
			+ FBFriend.KEY_FB_FRIEND_AVATAR + " text) ";

	private SQLiteDatabase database;

	private DBHelper dbHelper;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public FBFriendDS(Context context) {
		this.dbHelper = new DBHelper(context);
	}

	/**
	 * Init the data source, open writable database.
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		this.database = dbHelper.getWritableDatabase();
	}

	/**
	 * Close the data source and database.
	 */
	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Create fb_friend item on local db.
	 * 
	 * @param values
	 *            the details data of the fb_friend record
	 * @return the fbFriend object
	 */
	public FBFriend createFBFriend(ContentValues values) {
		// The row is read back by the id that insert returns, so the returned object carries the
		// generated id rather than only the given values.
		long insertId = database.insert(TABLE_NAME, null, values);

		Cursor cursor = database.query(TABLE_NAME, allColumns,
				FBFriend.KEY_FB_FRIEND_ID + " = " + insertId, null, null, null,
				null);

		// cursor reset to the start
		cursor.moveToFirst();

		// get a FBFriend
		FBFriend newFBFriend = cursorToFBFriend(cursor);

		// close cursor
		cursor.close();

		return newFBFriend;
	}

	/**
	 * Create or update an fb_friend depend on its fb_uuid
	 * 
	 * @param fbFriend
	 */
	public void createOrUpdateFBFriend(FBFriend fbFriend) {
		ContentValues values = new ContentValues();
		values.put(FBFriend.KEY_FB_FRIEND_UUID, fbFriend.getFbFriendFbUuid());
		values.put(FBFriend.KEY_FB_FRIEND_NAME, fbFriend.getFbFriendName());
		values.put(FBFriend.KEY_FB_FRIEND_AVATAR, fbFriend.getFbFriendAvatar());

		// The fb_uuid lookup decides between update and insert. The update matches every row with
		// that uuid, not just one.
		FBFriend exists = getFBFriend(fbFriend.getFbFriendFbUuid());
		if (exists != null) {
			database.update(TABLE_NAME, values, FBFriend.KEY_FB_FRIEND_UUID
					+ "=?", new String[] { String.valueOf(fbFriend.getFbFriendFbUuid()) });
		} else {
			Log.i("createOrUpdateFBFriend", "!exists");
			FBFriend fbFriendNew = createFBFriend(values);
			// Only the insert path writes the generated id back into the caller's object. On
			// update the object's id is left as it was passed.
			fbFriend.setFbFriendId(fbFriendNew.getFbFriendId());
		}

	}

	/**
	 * Get fb_friend from local db by fb_uuid.
	 * 
	 * @param fbFriendUuid
	 * @return the fbFriend object, or null if not found
	 */
	public FBFriend getFBFriend(String fbFriendUuid) {
		Log.i("getFBFriend", FBFriend.KEY_FB_FRIEND_UUID + "=\""
				+ fbFriendUuid + "\"");
		// a null uuid is bound as the text "null"
		Cursor cursor = database.query(TABLE_NAME, allColumns,
				FBFriend.KEY_FB_FRIEND_UUID + "=?",
				new String[] { String.valueOf(fbFriendUuid) }, null, null, null);
		// On an empty result moveToFirst leaves the cursor after the last row, and the check below
		// then returns null.
		cursor.moveToFirst();
		FBFriend newFBFriend = null;

		if (!cursor.isAfterLast()) {
			newFBFriend = cursorToFBFriend(cursor);
		}
		// close the cursor
		cursor.close();

		return newFBFriend;
	}

	/**
	 * Get all fb_friend with paging
	 * 
	 * @param thisPage
	 * @param thisPageSize
	 * @param keyWord
	 * @return
	 */
	public ArrayList<FBFriend> getFBFriends(int thisPage, int thisPageSize,
			String keyWord) {
		// build search conditions: the keyword pattern is matched against name and fb_uuid, and
		// with no keyword "%" matches every friend
		String queryConditions = "%";
		if (keyWord != null) {
			queryConditions = "%" + keyWord + "%";
		}
		// The offset is (thisPage - 1) * thisPageSize, so page 2 with size 15 gives offset 15;
		// pages count from 1.
		String[] bindFields = new String[] { queryConditions, queryConditions,
				String.valueOf((thisPage - 1) * thisPageSize),
				String.valueOf(thisPageSize) };
		// fire query; SQLite reads "LIMIT offset, count"
		Cursor cursor = database.rawQuery("select " + TextUtils.join(", ", allColumns)
				+ " from " + TABLE_NAME + " where " + FBFriend.KEY_FB_FRIEND_NAME
				+ " like ? or " + FBFriend.KEY_FB_FRIEND_UUID + " like ? limit ?, ?",
				bindFields);

		// An empty result leaves the loop below unrun and returns an empty list, never null.
		cursor.moveToFirst();
		ArrayList<FBFriend> friends = new ArrayList<FBFriend>();

		// iterate the cursor, add to list of fb_friend objects
		while (!cursor.isAfterLast()) {
			FBFriend fbFriend = cursorToFBFriend(cursor);
			friends.add(fbFriend);
			cursor.moveToNext();
		}
		// close the cursor
		cursor.close();

		return friends;
	}

	/**
	 * Convert cursor to object
	 * 
	 * @param cursor
	 * @return
	 */
	private FBFriend cursorToFBFriend(Cursor cursor) {
		// Reads by position, so it must change together with the allColumns order.
		FBFriend fbFriend = new FBFriend();
		fbFriend.setFbFriendId(cursor.getLong(0));
		fbFriend.setFbFriendFbUuid(cursor.getString(1));
		fbFriend.setFbFriendName(cursor.getString(2));
		fbFriend.setFbFriendAvatar(cursor.getString(3));
		return fbFriend;
	}

}
