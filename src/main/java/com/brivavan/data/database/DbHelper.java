/*
 * Opens the app's SQLite file. On first construction it copies a bundled asset of the same name
 * into the app's databases folder, so that file is opened instead of a blank one. Its callbacks
 * create the recent-visited table if it does not exist and drop and recreate it on upgrade. A
 * static method copies the live file to external storage.
 */
package com.brivavan.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * UNIQUE(id) ON CONFLICT REPLACE makes inserting an existing id replace the old row, so each
	 * id appears once and datetime takes a fresh default unless one is given.
	 */
	private static final String CREATE_TABLE_RECENT_VISITED = "CREATE TABLE IF NOT EXISTS tbl_recent_visited"
			+ "(id VARCHAR , "
			+ " name VARCHAR , "
			+ " slug VARCHAR , "
			+ " type VARCHAR , "
			+ " rssurl VARCHAR , datetime DATETIME DEFAULT CURRENT_TIMESTAMP , UNIQUE(id) ON CONFLICT REPLACE)";
	/**
	 * Static so exportDB can use it without an instance; it is set only in the constructor, so a
	 * DbHelper must be built before exportDB runs.
	 */
	private static  String dbPath;
	private Context context;
	private String dbName = "overdrive.sqlite";
	private static final String CONTENT_ID = "content_id";

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;

		dbPath = "/data/data/com.brivavan/databases/" + dbName;

		try {
			// Needs dbPath set on the line above; a failed copy is logged and construction
			// continues.
			checkExists();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CREATE_TABLE_RECENT_VISITED);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE tbl_recent_visited");
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

	// Copies the bundled database from assets when it is not yet on disk
	private void checkExists() throws IOException {

		File file = new File(dbPath);
		if (file.exists()) {
			return;
		}

		file.getParentFile().mkdirs();

		InputStream inputStream = context.getAssets().open(dbName);
		try {
			OutputStream outputStream;
			try {
				outputStream = new FileOutputStream(file);
			} catch (IOException e) {
				inputStream.close();
				throw e;
			}
			copyStream(inputStream, outputStream);
		} catch (IOException e) {
			// Any copy failure removes the partial file, so the next construction retries instead
			// of finding a truncated database.
			file.delete();
			throw e;
		}
	}

	private void copyStream(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		// Copies in 1 KB chunks until read returns -1; e.g. a 2500-byte asset could arrive as
		// 1024, 1024 and 452 bytes.
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			while ((length = inputStream.read(buffer)) != -1) {

				outputStream.write(buffer, 0, length);
			}
		} finally {
			try {
				inputStream.close();
			} finally {
				outputStream.close();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void exportDB() {
		File sd = Environment.getExternalStorageDirectory();
		Environment.getDataDirectory();
		File currentDB = new File(dbPath);
		File backupDB = new File(sd, "data.sqlite");

		FileChannel src = null;
		FileChannel dst = null;
		try {
			src = new FileInputStream(currentDB).getChannel();
			dst = new FileOutputStream(backupDB).getChannel();
			dst.transferFrom(src, 0, src.size());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(src);
			closeQuietly(dst);
		}
	}

}
