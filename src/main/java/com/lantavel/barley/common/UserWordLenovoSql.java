/*
 * Opens the wordLenovo.db SQLite database and creates one table whose rows each hold an
 * autoincrement id, a word and a count. An upgrade drops the table and recreates it empty, so all
 * stored rows are lost when the schema version rises.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserWordLenovoSql extends SQLiteOpenHelper {
	private static final int mVersion = 1;
	private static final String DB_NAME = "wordLenovo.db";
	public static final String TABLE_NAME = "wordRecord";
	private String mSqlCreate = "create table "
			+ TABLE_NAME
			+ "(personid integer primary key autoincrement, RecordWord text,RecordNumber integer)";

	public UserWordLenovoSql(Context context) {
		super(context, DB_NAME, null, mVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(mSqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
}
