/*
 * Records a conversation of user comments and replies in the "feedback" table and tells registered
 * observers about each new entry. insertComment and insertReply both go through insert, which
 * stamps the row with the current time in milliseconds and then calls every observer synchronously
 * with the content and type. close also drops all observers, so they must be added again after the
 * helper is closed.
 */
package com.zenratra.gxmb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库提问回复操作类
 * <p>
 */

public class DbFeedbackHelper extends DbHelper {

    public static final String TABLE_NAME = "feedback";

    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String TIME = "time";
    /**
     * User comments use TYPE_USER and replies use TYPE_REPLY; isUser tests for the first.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_REPLY = 1;
    public static final String DEFAULT_SORT_ORDER = "time ASC";

    private static DbFeedbackHelper mHelper;
    /**
     * Observers are called in the order they were added, on the thread that performed the insert.
     */
    private List<FeedbackObserver> mObserverList;

    public DbFeedbackHelper(Context context) {
        super(context);
        mObserverList = new ArrayList<>();
    }

    /**
     * 获取数据库操作帮助类对象
     */
    public static DbFeedbackHelper getInstance(Context context) {

        if (mHelper == null)
            mHelper = new DbFeedbackHelper(context);

        return mHelper;
    }

    public static boolean isUser(int type) {
        return type == TYPE_USER;
    }

    public synchronized void close() {
        super.close();
        mObserverList.clear();
    }

    public void addDataObserver(FeedbackObserver obs) {
        mObserverList.add(obs);
    }

    public void insertComment(String content) {
        insert(content, TYPE_USER);
    }

    public void insertReply(String content) {
        insert(content, TYPE_REPLY);
    }

    private void insert(String content, int type) {
        ContentValues values = new ContentValues();
        values.put(TYPE, type);
        values.put(CONTENT, content);
        // Milliseconds since the epoch, so sorting by DEFAULT_SORT_ORDER "time ASC" lists entries
        // oldest first.
        values.put(TIME, new Date().getTime());

        db.insert(TABLE_NAME, null, values);

        for (FeedbackObserver obs : mObserverList) {
            obs.onDataChanged(content, type);
        }
    }

    public Cursor getAllData() {
        if (!db.isOpen()) {//数据库关闭，则重新生成数据库
            db.close();
            db = null;
            db = getWritableDatabase();
        }

        // Returns every row unsorted. The caller owns the Cursor and must close it.
        return db.rawQuery(String.format("select * from %s", TABLE_NAME), null);
    }

    public interface FeedbackObserver {
        void onDataChanged(String content, int type);
    }
}
