// Stand-in for the weather app's provider (com.vivo.weather, authority com.vivo.weather.provider): keeps the lbs, city, hour, forecast, air, alert and index tables in an in-memory database and answers queries on them.
package com.vivo.weather;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One table per path segment, filled through insert (for example one city with its live weather
 * and lbs row _id=1). Queries take the caller's projection, selection, arguments and order as
 * they are.
 */
public class WeatherProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.weather.provider";

    private static final String[] TABLES = {
            "lbs (_id INTEGER PRIMARY KEY, lbsstate INTEGER)",
            "city (_id INTEGER PRIMARY KEY, orderid INTEGER, added INTEGER, area_id TEXT, city TEXT,"
                    + " city_en TEXT, higher_city TEXT, higher_city_en TEXT, province TEXT, province_en TEXT,"
                    + " country TEXT, country_en TEXT, timezone TEXT, local TEXT, recommend TEXT, noticemark TEXT,"
                    + " widgt_selected TEXT, countrycode TEXT, parent_id TEXT, parent_city TEXT,"
                    + " condition_real TEXT, temp TEXT, icon INTEGER, background INTEGER, releasetime TEXT,"
                    + " mobilelink TEXT, pressure TEXT)",
            "hour (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, time TEXT, temp TEXT, pic INTEGER,"
                    + " count INTEGER, mobilelink TEXT, prob TEXT)",
            "forecast (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, date TEXT, week TEXT, high TEXT,"
                    + " low TEXT, prob TEXT, mobilelink TEXT, condition TEXT, icon INTEGER, sunrise TEXT,"
                    + " sunset TEXT, feelslike TEXT, humidity TEXT, direction TEXT, wind TEXT)",
            "air (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, level_code INTEGER, level TEXT, aqi TEXT,"
                    + " pm25 TEXT, mobilelink TEXT)",
            "alert (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, type TEXT, level TEXT, description TEXT,"
                    + " content TEXT, publisher TEXT)",
            "\"index\" (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, dress_index INTEGER, dress_category TEXT,"
                    + " dress_details TEXT, comfort_index INTEGER, comfort_category TEXT, comfort_details TEXT,"
                    + " spf_index INTEGER, spf_category TEXT, spf_details TEXT)",
    };

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
        return true;
    }

    /** The table named by the URI's last segment, quoted ("index" is an SQL word). */
    private static String table(Uri uri) {
        String name = uri.getLastPathSegment();
        for (String table : TABLES) {
            if (table.startsWith(name + " ") || table.startsWith("\"" + name + "\" ")) {
                return "\"" + name + "\"";
            }
        }
        throw new IllegalArgumentException("Unknown weather table: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
