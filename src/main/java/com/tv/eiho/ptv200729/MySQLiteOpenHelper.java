/*
 * Creates and versions the SQLite database that holds the item_history table, one row per entry
 * keyed by an autoincrement idx. onCreate runs on the first open, and onUpgrade drops the table
 * and recreates it, discarding all existing rows.
 */
package com.tv.eiho.ptv200729;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 새로운 테이블 생성
         db.execSQL("create table item_history (idx integer primary key autoincrement, Uid text, img text, subject text, time text, cate text, playid text);");
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists item_history");
        onCreate(db);
    }
}
