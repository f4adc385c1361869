/*
 * Stores reading bookmarks in an SQLite table, one row per bookmark holding its text, a book
 * offset and a date string. insert() and delete() each open a writable database and close it
 * before returning. select() instead keeps the readable database in the db field, because the
 * cursor it returns still reads from that database. The db field is also what close() closes, so
 * close() needs select() or delete() to have run first.
 */
package com.callano.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "xfbookmarks.sqlite";
	/**
	 * Set by select() and delete() and closed by close(); insert() uses its own local handle
	 * instead.
	 */
	private SQLiteDatabase db;
	private final String TABLE_NAME = "bookmarkfs";
	private final String FIELD_ID = "_id";
	private final String FIELD_MARK = "mark";
	private final String FIELD_OFFSET = "offset";
	private final String FIELD_DATE = "date";
	private static final int VERSION = 1;

	public DataBaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Uses schema VERSION 1 with no cursor factory, so onCreate runs only when the database file
	 * does not exist yet.
	 */
	public DataBaseHelper(Context context, String name) {
		this(context, name, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the schema _id as an autoincrement integer key, mark as text, offset as integer
		// and date as text.
		String sql = "Create table " + TABLE_NAME + "(" + FIELD_ID
				+ " integer primary key autoincrement," + FIELD_MARK
				+ " text," + FIELD_OFFSET + " integer," + FIELD_DATE + " text);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/*
	 * 返回一个游标
	 */
	public Cursor select() {
		db = this.getReadableDatabase();
		// Returns every row with the newest _id first, so the most recently added bookmark comes
		// first.
		return db.query(TABLE_NAME, null, null, null, null, null,
				FIELD_ID + " desc");
	}

	public long insert(String mark, int offset, String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FIELD_MARK, mark);
		values.put(FIELD_OFFSET, offset);
		values.put(FIELD_DATE, date);
		// SQLiteDatabase.insert gives the new row id, or -1 on failure, and PageActivity checks
		// for -1.
		long row = db.insert(TABLE_NAME, null, values);
		db.close();
		return row;
	}

	/*
	 * 关闭数据库
	 */
	@Override
	public void close() {
		db.close();
	}

	public String getFieldMark() {
		return FIELD_MARK;
	}

	public String getOffSet() {
		return FIELD_OFFSET;
	}

	public String getDate() {
		return FIELD_DATE;
	}

	/*
	 * 根据offset，删除当前书签
	 */
	public void delete(int offset) {
		db = this.getWritableDatabase();
		String where = FIELD_OFFSET + "=?";
		// The offset is bound as a string argument, and every row with that offset is removed, so
		// duplicate bookmarks on one offset all go.
		String[] whereValue = { Integer.toString(offset) };
		db.delete(TABLE_NAME, where, whereValue);
		db.close();
	}

}
