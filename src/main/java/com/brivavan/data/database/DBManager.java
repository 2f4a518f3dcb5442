/*
 * Opens the database through DbHelper at version 1 when constructed and keeps the writable handle;
 * the static names match the table and columns of DbHelper's recent-visited schema.
 */
package com.brivavan.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private SQLiteDatabase db;
	static final String NAME = "name";
	static final String SLUG = "slug";
	static final String TYPE = "type";
	static final String ID = "id";
	static final String DATE_TIME = "datetime";
	static final String RSSURL = "rssurl";
	static final String TABLE_RECENT_VISITED = "tbl_recent_visited";
	private Context context;
	private DbHelper helper;

	public DBManager(Context context) {
		this.context = context;

		helper = new DbHelper(context, "overdrive.sqlite", null, 1);
		db = helper.getWritableDatabase();
	}

}
