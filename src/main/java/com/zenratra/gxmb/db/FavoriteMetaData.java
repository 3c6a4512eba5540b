/*
 * Names the favorite table and its columns as constants, and builds a create statement from them.
 * Implementing BaseColumns makes _ID resolve to "_id".
 */
package com.zenratra.gxmb.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class FavoriteMetaData implements BaseColumns {

    //表名
    public static final String TABLE_NAME = "favorite";

    public static final Uri CONTENT_URI = Uri.parse("");

    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_ID = "id";//条目id
    public static final String COLUMN_IMAGE = "image";//图片
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_EN = "title_en";
    public static final String COLUMN_PATH = "path";//本地图片路径

    /**
     * Built from the constants above; unlike DbHelper.FAVORITE_CREATE_SQL it has no title_tw
     * column, so any change to the favorite schema has to be made in both places.
     */
    public static final String FAVORITE_CREATE_SQL =
            "create table " +
                    TABLE_NAME + "(" +
                    _ID + " integer primary key autoincrement," +
                    COLUMN_MODEL + " text not null," +
                    COLUMN_ID + " int not null," +
                    COLUMN_IMAGE + " text," +
                    COLUMN_TITLE + " text," +
                    COLUMN_TITLE_EN + " text," +
                    COLUMN_PATH + " text" +
                    ")";

    //数据库版本
    public static int DATABASE_VERSION = 1;

}
