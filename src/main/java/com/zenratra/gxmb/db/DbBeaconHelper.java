/*
 * Stores beacon records in the "beacon" table and looks them up by UUID. A single shared instance
 * comes from getInstance. Every operation first calls checkDb, which opens a writable database
 * through that instance whenever the inherited db field is null or closed, so getInstance must
 * have run before any call. saveBeacons writes server records in bulk, and getBeaconByUuid turns
 * one row back into a GuideBeaconModel.
 */
package com.zenratra.gxmb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenratra.gxmb.model.GuideBeaconModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 * <p>
 */

public class DbBeaconHelper extends DbHelper {

    public static final String TABLE_NAME = "beacon";

    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_MAJOR = "major";
    public static final String COLUMN_MINOR = "minor";
    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_IMAGE = "image";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_EN = "title_en";
    public static final String COLUMN_DIGEST = "digest";
    public static final String COLUMN_DIGEST_EN = "digest_en";

    /**
     * Set by getInstance and read by checkDb.
     */
    private static DbBeaconHelper mHelper;

    public DbBeaconHelper(Context context) {
        super(context);
    }

    /**
     * 获取数据库操作帮助类对象
     */
    public static DbBeaconHelper getInstance(Context context) {

        // Created on the first call. Later calls ignore their context and return the same object.
        if (mHelper == null)
            mHelper = new DbBeaconHelper(context);

        return mHelper;
    }

    public synchronized void close() {
        super.close();
    }


    /**
     * 插入beacon基本资料
     *
     * @param id id
     * @param uuid uuid
     * @param image 图片路径
     */
    public void insertBeacon(int id, int model, String uuid, String image,
                             String title, String title_en, String digest, String digest_en) {

        checkDb();

        // insertBeacon writes no major or minor values, unlike saveBeacons.
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_MODEL, model);
        values.put(COLUMN_IMAGE, image);

        values.put(COLUMN_DIGEST, digest);
        values.put(COLUMN_DIGEST_EN, digest_en);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_TITLE_EN, title_en);

        values.put(COLUMN_UUID, uuid);

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * 获得所有的beacon uuid
     */
    public ArrayList<String> getAllKeys() {

        checkDb();

        ArrayList<String> result = new ArrayList<>();

        // Major and minor are selected as well, but only each row's UUID is collected. Rows come
        // back in query order, with duplicates kept.
        Cursor query = db.query(TABLE_NAME, new String[]{COLUMN_UUID, COLUMN_MAJOR, COLUMN_MINOR},
                null, null, null, null, null);

        while (query.moveToNext()) {
            String uuid = query.getString(query.getColumnIndex(COLUMN_UUID));
            result.add(uuid);
        }

        query.close();

        return result;
    }

    private synchronized void checkDb() {
        if (db == null || !db.isOpen())
            db = mHelper.getWritableDatabase();
    }

    /**
     * 获取beacon Uuid对应的beacon数据内容 model, title, title_en, digest, digest_en, image
     */
    public GuideBeaconModel getBeaconByUuid(String uuid) {

        checkDb();
        GuideBeaconModel beaconModel = null;


        // Exact UUID match, bound as a selection argument.
        Cursor cursor = db.query(DbBeaconHelper.TABLE_NAME, null, DbBeaconHelper.COLUMN_UUID + " = ?",
                                 new String[]{uuid}, null, null, null);

        // Only the first matching row is read, and with no match the method returns null. Only id,
        // uuid, digest, title and image are filled in.
        if (cursor.moveToNext()) {

            String proximityUUID = cursor.getString(cursor.getColumnIndex(DbBeaconHelper.COLUMN_UUID));

            String digest = cursor.getString(cursor.getColumnIndex(DbBeaconHelper.COLUMN_DIGEST));
            String title = cursor.getString(cursor.getColumnIndex(DbBeaconHelper.COLUMN_TITLE));
            String image = cursor.getString(cursor.getColumnIndex(DbBeaconHelper.COLUMN_IMAGE));
            int id = cursor.getInt(cursor.getColumnIndex(DbBeaconHelper.COLUMN_ID));

            beaconModel = new GuideBeaconModel();
            beaconModel.setId(id);
            beaconModel.setUuid(proximityUUID);
            beaconModel.setDigest(digest);

            beaconModel.setTitle(title);
            beaconModel.setImage(image);

        }

        cursor.close();

        return beaconModel;

    }

    public int saveBeacons(List<GuideBeaconModel> result) {

        checkDb();

        ContentValues cv;

        int counter = 0;

        for (GuideBeaconModel bean : result) {

            cv = new ContentValues();

            cv.put(COLUMN_ID, bean.getId());
            cv.put(COLUMN_UUID, bean.getUuid());
            cv.put(COLUMN_TITLE, bean.getTitle());
            cv.put(COLUMN_DIGEST, bean.getDigest());

            // Every row saved here gets the model "exhibit".
            cv.put(COLUMN_MODEL, "exhibit");//统一是展览

            cv.put(COLUMN_IMAGE, bean.getCover_middle_url());
            cv.put(COLUMN_MAJOR, bean.getMajor());
            cv.put(COLUMN_MINOR, bean.getMinor());

            // insert returns -1 on failure, so only rows actually stored are counted. For example,
            // 10 records with 2 rejected return 8.
            if (db.insert(TABLE_NAME, null, cv) != -1){
                counter++;
            }
        }

        return counter;
    }
}
