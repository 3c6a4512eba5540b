/*
 * Opens the app's SQLite database and, the first time the file is created, builds the feedback,
 * favorite and beacon tables and seeds feedback with one reply row. The constructor opens a
 * writable handle right away and keeps it in the public db field. getDatabase reopens that handle
 * whenever it is missing or closed, and close releases it along with the helper's own cached
 * database. The table SQL is exposed as public constants.
 */
package com.zenratra.gxmb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.AppUtil;

import java.util.Date;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Each favorite row points at a remote item through model plus id, and both are required; _id
     * is only the local row key.
     */
    public static final String FAVORITE_CREATE_SQL =
            "create table " +
                    "favorite" + "(" +
                    "_id" + " integer primary key autoincrement," +
                    "model" + " text not null," +
                    "id" + " int not null," +
                    "image" + " text," +
                    "title" + " text," +
                    "title_en" + " text," +
                    "title_tw" + " text," +
                    "path" + " text" +
                    ")";

    /**
     * A beacon row keys on uuid, major and minor and stores the item it leads to with localized
     * title and digest texts; only _id and id must be present.
     */
    public static final String BEACON_CREATE_SQL =
            "create table " +
                    "beacon" + "(" +
                    "_id" + " integer primary key autoincrement," +
                    "uuid" + " text," +
                    "major" + " int," +
                    "minor" + " int," +
                    "model" + " text," +
                    "id" + " int not null," +
                    "image" + " text," +
                    "title" + " text," +
                    "title_en" + " text," +
                    "title_tw" + " text," +
                    "digest" + " text," +
                    "digest_en" + " text," +
                    "digest_tw" + " text" +
                    ")";

    /**
     * time holds epoch milliseconds, as written in onCreate, and type holds a reply type constant
     * from DbFeedbackHelper.
     */
    public static final String FEEDBACK_CREATE_SQL =
            "create table " +
                    "feedback" + "(" +
                    "_id" + " integer primary key autoincrement," +
                    "content" + " text not null," +
                    "time" + " long not null," +
                    "type" + " int not null" +
                    ")";

    protected static final String DATABASE_NAME = "gxmb.com.dlj.gxmb.db";
    /**
     * Raising this makes the platform call onUpgrade with the old and new versions on the next
     * open.
     */
    public static final int DB_VERSION = 1;
    protected Context mContext;
    public SQLiteDatabase db;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.mContext = context;
        // The super constructor does not open the file; this call does, running onCreate on first
        // launch, so the tables exist once the constructor returns.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
    }

    public SQLiteDatabase getDatabase() {
        // Covers both close() having run and the handle being closed elsewhere, so callers can
        // keep using getDatabase after close.
        if (db == null || !db.isOpen()) {
            db = null;
            db = getWritableDatabase();
        }
        return db;
    }

    @Override
    public synchronized void close() {
        super.close();
        // After the helper closes its cached database, this handle is closed and cleared if it is
        // still open; getDatabase checks isOpen as well, so it reopens in either case.
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, inside the platform's creation transaction; the three creates can run in any
        // order because no table refers to another.
        db.execSQL(FEEDBACK_CREATE_SQL);
        db.execSQL(FAVORITE_CREATE_SQL);
        db.execSQL(BEACON_CREATE_SQL);

        // seed the feedback table with the default greeting
        ContentValues values = new ContentValues();
        // Uses the application context from AppUtil, so the greeting is stored in whatever
        // language was active when the database was first created.
        values.put("content", AppUtil.getContext().getString(R.string.feedback_1));
        values.put("type", DbFeedbackHelper.TYPE_REPLY);
        values.put("time", new Date().getTime());
        db.insert("feedback", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
