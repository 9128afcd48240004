/*
 * Lazily creates one shared instance, which opens a writable connection to the word table once and
 * keeps it. It offers insert, update, delete and count lookup, each matching the word exactly.
 */
package com.lantavel.barley.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WordSqlUtils {
	private static WordSqlUtils mWordSqlUtils = null;
	private UserWordLenovoSql mWordLenovoSql;
	private SQLiteDatabase mSQLiteDatabase;

	private WordSqlUtils(Context context) {
		// Using the application context keeps the shared instance from holding an activity.
		mWordLenovoSql = new UserWordLenovoSql(context.getApplicationContext());
		mSQLiteDatabase = mWordLenovoSql.getWritableDatabase();
	}

	public static WordSqlUtils getInstance(Context context) {
		if (mWordSqlUtils == null) {
			mWordSqlUtils = new WordSqlUtils(context);
		}
		return mWordSqlUtils;
	}

	/**
	 * Always inserts a new row without looking for an existing one for the same word; updateWord
	 * is the call that changes an existing count.
	 */
	public void addWord(String recordWord, int recordNumber) {
		ContentValues cv = new ContentValues();
		cv.put("RecordWord", recordWord);
		cv.put("RecordNumber", recordNumber);
		mSQLiteDatabase.insert(UserWordLenovoSql.TABLE_NAME, null, cv);
	}

	/**
	 * Sets the count on every row whose word matches; nothing changes when none match.
	 */
	public void updateWord(String recordWord, int recordNumber) {
		ContentValues cv = new ContentValues();
		cv.put("RecordNumber", recordNumber);
		mSQLiteDatabase.update(UserWordLenovoSql.TABLE_NAME, cv,
				"RecordWord = ?", new String[] { recordWord });
	}

	public void deleteWord(String recordWord) {
		mSQLiteDatabase.delete(UserWordLenovoSql.TABLE_NAME, "RecordWord = ?",
				new String[] { recordWord });
	}

	/**
	 * Returns the count from the first matching row, or 0 when there is no match or no cursor, so
	 * a stored count of 0 looks the same as a missing word.
	 */
	public int queryWord(String word) {
		int mWordNumber = 0;
		Cursor mCursor = mSQLiteDatabase.query(UserWordLenovoSql.TABLE_NAME,
				new String[] { "RecordWord", "RecordNumber" },
				"RecordWord = ?", new String[] { word }, null, null, null);
		if (mCursor == null) {
		} else if (mCursor.getCount() > 0) {
			if (mCursor.moveToNext()) {
				mWordNumber = mCursor.getInt(mCursor
						.getColumnIndex("RecordNumber"));
			}
			mCursor.close();
		} else if (mCursor.getCount() == 0) {
			mCursor.close();
		}
		return mWordNumber;
	}
}
