/*
 * Stores local rows in a single SQLite table whose type column separates three kinds:
 * insertHistory writes "0", insertStore writes "1" and insertMsg writes "2". Each get method runs
 * select(type) and copies columns into NewsDetailsBean objects, returning null rather than an
 * empty list when nothing matches. The clear methods delete every row of one type. The database
 * opens at version 1 and onCreate builds the table.
 */
package com.drasanix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.data.GKData;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Ignores the name, factory and version arguments and always opens GKData.DB_NAME at version 1
	 * with the default cursor factory, the same as the one-argument constructor.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, GKData.DB_NAME, null, 1);

	}
	public DBHelper(Context context){
		 super(context, GKData.DB_NAME, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column besides _id is text, so counts, dates and page numbers are stored and read
		// back as strings.
		String sql = "create table "+GKData.DB_TABLE_NAME+"( _id integer primary key autoincrement," 
				+ GKData.DB_ID
				+ " text,"
				+ GKData.DB_COMMENT_COUNT
				+ " text,"
				+ GKData.DB_COMMENT_DATE
				+ "  text,"
				+ GKData.DB_CONTENT
				+ " text,"
				+ GKData.DB_SOURCE
				+ " text,"
				+ GKData.DB_DATA_STYLE
				+ " text,"
				+ GKData.DB_PAGE_NUM
				+ " text,"
				+ GKData.DB_TITLE + " text);";
		db.execSQL(sql);

	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns all columns of the rows whose type column equals the given value; the caller owns
	 * the returned cursor and must close it.
	 */
	public Cursor select(String type) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cs = db.query(GKData.DB_TABLE_NAME, null, GKData.DB_DATA_STYLE
				+ " = ?", new String[]{type}, null, null, null);
		return cs;
	}

	/**
	 * Builds beans for the rows of the given type, copying every data column that insertStore
	 * writes, page number included.
	 */
	public List<NewsDetailsBean> getStoreList(String type) {
		List<NewsDetailsBean> list = new ArrayList<NewsDetailsBean>();
		Cursor cs = this.select(type);
		// A null or empty cursor gives null, not an empty list, so callers must check for null
		// before calling size().
		if (null == cs || (null != cs && cs.getCount() == 0)) {
			if (null != cs) cs.close();
			return null;
		} else {
		    Log.e("tag", "查询到的个数="+cs.getCount());
			cs.moveToFirst();
			// The loop stops before the last row, and the moveToLast block reads that row. With 3
			// rows, the loop reads rows 0 and 1 and the block reads row 2. With 1 row, isLast is
			// true at once, the loop never runs, and only the block adds it.
			while (!cs.isLast()) {

				NewsDetailsBean nBean = new NewsDetailsBean();
				nBean.setCommentcount(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_COUNT)));
				nBean.setContent(cs.getString(cs
						.getColumnIndex(GKData.DB_CONTENT)));
				nBean.setDate(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_DATE)));
				nBean.setId(cs.getString(cs.getColumnIndex(GKData.DB_ID)));
				nBean.setPagenum(cs.getString(cs
						.getColumnIndex(GKData.DB_PAGE_NUM)));
				nBean.setSource(cs.getString(cs
						.getColumnIndex(GKData.DB_SOURCE)));
				nBean.setTitle(cs.getString(cs.getColumnIndex(GKData.DB_TITLE)));
				list.add(nBean);
				cs.moveToNext();
			}
			// Reads the final row that the loop leaves unread; its body repeats the loop body.
			if (cs.moveToLast()) {
				NewsDetailsBean nBean = new NewsDetailsBean();
				nBean.setCommentcount(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_COUNT)));

				nBean.setContent(cs.getString(cs
						.getColumnIndex(GKData.DB_CONTENT)));
				nBean.setDate(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_DATE)));

				nBean.setId(cs.getString(cs.getColumnIndex(GKData.DB_ID)));
				nBean.setPagenum(cs.getString(cs
						.getColumnIndex(GKData.DB_PAGE_NUM)));
				nBean.setSource(cs.getString(cs
						.getColumnIndex(GKData.DB_SOURCE)));
				nBean.setTitle(cs.getString(cs.getColumnIndex(GKData.DB_TITLE)));

				list.add(nBean);

			}

			// Closes the cursor opened in select before handing back the list.
			cs.close();
			return list;
		}
	}

	/**
	 * Walks the cursor the same way as getStoreList, but leaves out page number, which
	 * insertHistory does not write; each bean's page number is left unset.
	 */
	public List<NewsDetailsBean> getHistoryList(String type) {
		List<NewsDetailsBean> list = new ArrayList<NewsDetailsBean>();
		Cursor cs = this.select(type);
		if (null == cs || (null != cs && cs.getCount() == 0)) {
			if (null != cs) cs.close();
			return null;
		} else {
			Log.e("tag", "查询到"+cs.getCount());
			cs.moveToFirst();
			while (!cs.isLast()) {
				NewsDetailsBean nBean = new NewsDetailsBean();
				nBean.setCommentcount(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_COUNT)));
				nBean.setContent(cs.getString(cs
						.getColumnIndex(GKData.DB_CONTENT)));
				nBean.setDate(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_DATE)));

				nBean.setId(cs.getString(cs.getColumnIndex(GKData.DB_ID)));

				nBean.setSource(cs.getString(cs
						.getColumnIndex(GKData.DB_SOURCE)));
				nBean.setTitle(cs.getString(cs.getColumnIndex(GKData.DB_TITLE)));
				list.add(nBean);
				cs.moveToNext();
				Log.e("tag", "查询到了");
			}
			if (cs.moveToLast()) {
				NewsDetailsBean nBean = new NewsDetailsBean();

				nBean.setCommentcount(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_COUNT)));

				nBean.setContent(cs.getString(cs
						.getColumnIndex(GKData.DB_CONTENT)));
				nBean.setDate(cs.getString(cs
						.getColumnIndex(GKData.DB_COMMENT_DATE)));

				nBean.setId(cs.getString(cs.getColumnIndex(GKData.DB_ID)));

				nBean.setSource(cs.getString(cs
						.getColumnIndex(GKData.DB_SOURCE)));
				nBean.setTitle(cs.getString(cs.getColumnIndex(GKData.DB_TITLE)));
				list.add(nBean);

			}

			cs.close();
			
			return list;
		}
	}
	/**
	 * Walks the cursor the same way again, copying only content and id, the two data columns that
	 * insertMsg writes.
	 */
	public List<NewsDetailsBean> getMsgList(String type) {
		List<NewsDetailsBean> list = new ArrayList<NewsDetailsBean>();
		Cursor cs = this.select(type);
		if (null == cs || (null != cs && cs.getCount() == 0)) {
			if (null != cs) cs.close();
			return null;
		} else {
			Log.e("tag", "查询到"+cs.getCount());
			cs.moveToFirst();
			while (!cs.isLast()) {
				NewsDetailsBean nBean = new NewsDetailsBean();
				nBean.setContent(cs.getString(cs
						.getColumnIndex(GKData.DB_CONTENT)));
				nBean.setId(cs.getString(cs.getColumnIndex(GKData.DB_ID)));
				list.add(nBean);
				cs.moveToNext();
				Log.e("tag", "查询到了");
			}
			if (cs.moveToLast()) {
				NewsDetailsBean nBean = new NewsDetailsBean();
				nBean.setContent(cs.getString(cs
						.getColumnIndex(GKData.DB_CONTENT)));
				nBean.setId(cs.getString(cs.getColumnIndex(GKData.DB_ID)));
				list.add(nBean);

			}

			cs.close();
			
			return list;
		}
	}


	/**
	 * Writes every data column from the bean and tags the row type "1", the value clearStore
	 * deletes by. It returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public long insertStore(NewsDetailsBean nBean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(GKData.DB_COMMENT_COUNT, nBean.getCommentcount());
		cv.put(GKData.DB_ID, nBean.getId());
		cv.put(GKData.DB_PAGE_NUM, nBean.getPagenum());
		cv.put(GKData.DB_COMMENT_DATE, nBean.getDate());

		cv.put(GKData.DB_CONTENT, nBean.getContent());
		cv.put(GKData.DB_SOURCE, nBean.getSource());
		cv.put(GKData.DB_TITLE, nBean.getTitle());

		cv.put(GKData.DB_DATA_STYLE, "1");
		long result = db.insert(GKData.DB_TABLE_NAME, null, cv);
		return result;

	}
	/**
	 * Stores only id and content under type "2"; the row's other columns stay NULL.
	 */
	public long insertMsg(NewsDetailsBean nBean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(GKData.DB_ID, nBean.getId());
		cv.put(GKData.DB_CONTENT,nBean.getContent());
		cv.put(GKData.DB_DATA_STYLE, "2");
		long result = db.insert(GKData.DB_TABLE_NAME, null, cv);
		return result;

	}

	/**
	 * Stores the bean under type "0" with every data column except page number.
	 */
	public long insertHistory(NewsDetailsBean nBean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(GKData.DB_COMMENT_COUNT, nBean.getCommentcount());
		cv.put(GKData.DB_COMMENT_DATE, nBean.getDate());
		cv.put(GKData.DB_CONTENT, nBean.getContent());
		cv.put(GKData.DB_ID, nBean.getId());
		cv.put(GKData.DB_SOURCE, nBean.getSource());
		cv.put(GKData.DB_TITLE, nBean.getTitle());
		cv.put(GKData.DB_DATA_STYLE, "0");
		long result = db.insert(GKData.DB_TABLE_NAME, null, cv);
		return result;
	}
	/**
	 * Returns 0 when there are no type "1" rows. It returns 1 when the delete removed at least one
	 * row, and -1 when rows were found but the delete removed none. The check calls getStoreList
	 * twice, building the full list each time before anything is deleted.
	 */
	public int clearStore(){
		int result=0;
		if (null!=this.getStoreList("1") && this.getStoreList("1").size()>0) {
			SQLiteDatabase sdb=this.getWritableDatabase();
			
			// Binding "1" as the argument removes only stored rows; rows of type "0" and "2" stay.
			int count=sdb.delete(GKData.DB_TABLE_NAME, GKData.DB_DATA_STYLE+" =? ", new String[]{"1"});
			if (count>0) {
				result=1;
			}else {
				result=-1;
			}
		}
		
		
		return result;
	}
	/**
	 * Mirrors clearStore for history rows of type "0", with the same 0, 1 and -1 results.
	 */
	public int clearHistory(){
		int result=0;
		if (null!=this.getHistoryList("0") && this.getHistoryList("0").size()>0) {
			SQLiteDatabase sdb=this.getWritableDatabase();
			
			int count=sdb.delete(GKData.DB_TABLE_NAME, GKData.DB_DATA_STYLE+" =? ", new String[]{"0"});
			if (count>0) {
				result=1;
			}else {
				result=-1;
			}
		}
		return result;
	}
	
}
