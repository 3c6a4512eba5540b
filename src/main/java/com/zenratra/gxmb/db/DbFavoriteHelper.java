/*
 * Keeps the user's favorites in the "favorite" table, where an item is identified by its id and
 * model together. Every method first calls checkDb, which reopens a writable database through the
 * getInstance singleton whenever the inherited db is null or closed. Writes come either from
 * FavoriteModel objects or from raw ContentValues and selections passed along with a Uri. Reads
 * return a list of models, a single model or a raw Cursor.
 */
package com.zenratra.gxmb.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zenratra.gxmb.model.FavoriteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 * <p>
 */

public class DbFavoriteHelper extends DbHelper {

    public static final String TABLE_NAME = "favorite";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_EN = "title_en";
    public static final String COLUMN_TITLE_TW = "title_tw";

    private static DbFavoriteHelper mHelper;

    public DbFavoriteHelper(Context context) {
        super(context);
    }

    /**
     * 获取数据库操作帮助类对象
     */
    public static DbFavoriteHelper getInstance(Context context) {

        // Created on the first call, and the context from that call is kept.
        if (mHelper == null)
            mHelper = new DbFavoriteHelper(context);

        return mHelper;
    }

    public synchronized void close() {
        super.close();
    }


    /**
     * 插入一条数据
     *
     * @param model 模型
     * @param id    id
     * @param image 图片路径
     */
    public void insertFavorite(String model, int id, String image) {

        // This overload does not remove an existing row for the same id and model, unlike
        // insertFavorite(FavoriteModel).
        checkDb();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_MODEL, model);
        values.put(COLUMN_IMAGE, image);

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Relies on mHelper having been set by getInstance.
     */
    private void checkDb() {
        if (db == null || !db.isOpen())
            db = mHelper.getWritableDatabase();
    }

    public long insertFavorite(FavoriteModel model) {

        checkDb();

        // Deleting the pair first turns the insert into a replace, so saving the same item twice
        // leaves one row with the newest title, image and path.
        db.delete(TABLE_NAME, COLUMN_ID + "=? and " + COLUMN_MODEL + "=?",
                  new String[]{String.valueOf(model.id), model.model});

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, model.id);
        values.put(COLUMN_MODEL, model.model);
        values.put(COLUMN_IMAGE, model.image);
        values.put(COLUMN_TITLE, model.title);
        values.put(COLUMN_TITLE_EN, model.title_en);
        values.put(COLUMN_TITLE_TW, model.title_tw);
        values.put(COLUMN_PATH, model.path);

        // Returns the new row id, or -1 if the insert failed.
        return db.insert(TABLE_NAME, null, values);
    }


    public Uri insertFavorite(Uri uri, ContentValues initialValues) {
        checkDb();
        long rowId = db.insert(TABLE_NAME, null, initialValues);
        // The new row id is appended to the given Uri, and after a failed insert that id is -1.
        return ContentUris.withAppendedId(uri, rowId);
    }

    public int deleteFavorite(FavoriteModel model) {

        checkDb();

        // Returns the number of rows removed, which is 0 when the item was not a favorite.
        return db.delete(TABLE_NAME, COLUMN_ID + "=? and " + COLUMN_MODEL + "=?",
                         new String[]{String.valueOf(model.id), model.model});
    }

    //收藏点击收藏的删除
    public int deleteFavorite(String modelId, String source) {

        checkDb();
        return db.delete(TABLE_NAME, COLUMN_ID + "=? and " + COLUMN_MODEL + "=?",
                         new String[]{modelId, source});

    }
    public int deleteFavorite(Uri uri, String where, String[] selectionArgs) {
        checkDb();
        // The Uri is not used. where and selectionArgs go straight to delete, and a null where
        // removes every row.
        return db.delete(TABLE_NAME, where, selectionArgs);
    }

    /**
     * 检查是否收藏
     * @param id 收藏的ID
     * @param model 收藏的模型
     */
    public boolean isFavorite(String model, int id) {

        checkDb();

        // Only existence is checked, and any row for the pair counts.
        Cursor query = db.query(TABLE_NAME,
                                new String[]{COLUMN_MODEL, COLUMN_ID},
                                COLUMN_MODEL + "=? and " + COLUMN_ID + "=?",
                                new String[]{model, String.valueOf(id)},
                                null, null, null);

        int count = query.getCount();
        query.close();

        return count > 0;
    }

    public List<FavoriteModel> getAllData() {

        checkDb();
        ArrayList<FavoriteModel> result = new ArrayList<>();

        if (!db.isOpen()) {    //数据库关闭，则重新生成数据库
            db.close();
            db = null;
            db = getWritableDatabase();
        }

        // 读取数据
        Cursor cur = db.rawQuery(String.format("select * from %s order by " + BaseColumns._ID + " desc", TABLE_NAME), null);
        // Rows arrive ordered by _id descending, so rows with higher _id values come first.
        while (cur.moveToNext()) {
            int id = cur.getInt(cur.getColumnIndex(COLUMN_ID));
            String image = cur.getString(cur.getColumnIndex(COLUMN_IMAGE));
            String model = cur.getString(cur.getColumnIndex(COLUMN_MODEL));
            String title = cur.getString(cur.getColumnIndex(COLUMN_TITLE));
            String title_en = cur.getString(cur.getColumnIndex(COLUMN_TITLE_EN));
            String title_tw = cur.getString(cur.getColumnIndex(COLUMN_TITLE_TW));
            String path = cur.getString(cur.getColumnIndex(COLUMN_PATH));

            FavoriteModel favoriteModel = new FavoriteModel();
            favoriteModel.model = model;
            favoriteModel.id = id;
            favoriteModel.title = title;
            favoriteModel.title_en = title_en;
            favoriteModel.title_tw = title_tw;
            favoriteModel.image = image;
            favoriteModel.path=path;

            result.add(favoriteModel);
        }
        cur.close();

        return result;

    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkDb();
        return db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public FavoriteModel query(String[] projection, String selection, String[] selectionArgs) {
        checkDb();
        Cursor cur = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        FavoriteModel favoriteModel = null;
        // Only the first row is turned into a model, and null is returned when nothing matches.
        // Each column is read by name, so the projection must include id, path, image, title,
        // title_en and title_tw, or be null. The model field is never set here.
        while (cur.moveToNext()) {
            favoriteModel = new FavoriteModel();
            favoriteModel.id =cur.getInt(cur.getColumnIndex(COLUMN_ID));
            favoriteModel.path = cur.getString(cur.getColumnIndex(COLUMN_PATH));
            favoriteModel.image = cur.getString(cur.getColumnIndex(COLUMN_IMAGE));
            favoriteModel.title = cur.getString(cur.getColumnIndex(COLUMN_TITLE));
            favoriteModel.title_en = cur.getString(cur.getColumnIndex(COLUMN_TITLE_EN));
            favoriteModel.title_tw = cur.getString(cur.getColumnIndex(COLUMN_TITLE_TW));
            break;
        }
        cur.close();
        return favoriteModel;
    }


    /**
     * The Uri is ignored. values, where and selectionArgs are applied to the favorite table, and
     * the number of changed rows is returned.
     */
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        checkDb();
        return db.update(TABLE_NAME, values, where, selectionArgs);
    }
}
