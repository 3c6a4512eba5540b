/*
 * Content provider that forwards query, insert, delete and update on the favorite collection URI
 * to the DbFavoriteHelper singleton. A URI that matches any other pattern, or no pattern, gets
 * null or zero back. getType returns one fixed type for every URI.
 */
package com.zenratra.gxmb.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenratra.gxmb.db.DbFavoriteHelper;

public class FavoriteProvider extends ContentProvider {

    /**
     * 单条多条数据对应的标识常量
     */
    private static final int COLLECTION_INDICATOR = 1;
    /**
     * Matched by the favorite/# pattern below, but no method acts on this code, so single-row URIs
     * fall through to the null or zero branches.
     */
    private static final int SINGLE_INDICATOR = 2;
    private static final String AUTHORITY = "com.zenratra.gxmb";
    /**
     * The static block below fills this matcher once, when the class loads; any URI it cannot
     * match yields NO_MATCH.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher
            .NO_MATCH);

    static {
        // The plain path matches the whole collection; # in the next pattern matches only a
        // numeric trailing segment, such as favorite/5.
        sUriMatcher.addURI(AUTHORITY, "favorite", COLLECTION_INDICATOR);
        sUriMatcher.addURI(AUTHORITY, "favorite/#", SINGLE_INDICATOR);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the collection URI reaches the database; favorite/5 or an unknown path returns null
        // without touching it.
        if (COLLECTION_INDICATOR == sUriMatcher.match(uri)) {
            return DbFavoriteHelper.getInstance(getContext()).query(
                    projection, selection, selectionArgs, sortOrder);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // The same fixed value is returned whatever the URI, including ones the matcher does not
        // know.
        return "text/*";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        if (COLLECTION_INDICATOR == sUriMatcher.match(uri)) {
            // The helper takes both the URI and the values, and its return value is ignored.
            DbFavoriteHelper.getInstance(getContext()).insertFavorite(uri, values);
            // The incoming collection URI is returned as it came, not a URI naming the new row.
            return uri;
        } else {
            return null;
        }

    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        if (COLLECTION_INDICATOR == sUriMatcher.match(uri)) {
            return DbFavoriteHelper.getInstance(getContext())
                    .deleteFavorite(uri, selection, selectionArgs);
        } else {
            // Reports zero rows affected for single-row or unmatched URIs, without calling the
            // helper.
            return 0;
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (COLLECTION_INDICATOR == sUriMatcher.match(uri)) {
            return DbFavoriteHelper.getInstance(getContext())
                    .update(uri, values, selection, selectionArgs);
        } else {
            return 0;
        }
    }
}
