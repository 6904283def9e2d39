/*
 * Keeps app settings and user details in a local SQLite database: a config table keyed by app name
 * and a user table keyed by email. SQLiteOpenHelper calls onCreate on first open, which builds
 * both tables and seeds one config row from the Functions defaults. onUpgrade drops both tables
 * and reruns onCreate, so stored rows are lost on a version bump. The insert and update methods
 * take the database as a parameter so they can run inside onCreate, while the getters open a
 * readable database themselves and return a raw cursor over every row.
 */
package com.teldaren.vaporsrus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ConfigDetails_VaporsRUs.db";
    public static final String CONFIG_TABLE_NAME = "config";
    public static final String CONFIG_COLUMN_APPNAME = "appName";
    public static final String CONFIG_COLUMN_URL = "url";
    public static final String CONFIG_COLUMN_BACKUPURL = "backupURL";
    public static final String CONFIG_COLUMN_BLOCKED_TEXT = "blockedText";
    public static final String USER_TABLE_NAME = "user";
    public static final String USER_COLUMN_NAME = "name";
    public static final String USER_COLUMN_EMAIL = "email";
    public static final String USER_COLUMN_MOBILE = "mobile";


    public DBHelper(Context context) {
        // Version 2: when an existing file has a lower version, onUpgrade runs instead of
        // onCreate.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets onCreate be rerun from onUpgrade, or on a file that already has a
            // table, without failing on that table.
            String sqlConfigTable = "create table IF NOT EXISTS " + CONFIG_TABLE_NAME + " (" + CONFIG_COLUMN_APPNAME + " text primary key, " + CONFIG_COLUMN_URL + " text, " + CONFIG_COLUMN_BACKUPURL + " text, " + CONFIG_COLUMN_BLOCKED_TEXT + " text)";
            String sqlUserTable = "create table IF NOT EXISTS " + USER_TABLE_NAME + " (" + USER_COLUMN_EMAIL + " text primary key, " + USER_COLUMN_MOBILE + " text, " + USER_COLUMN_NAME + " text)";
            db.execSQL(sqlConfigTable);
            db.execSQL(sqlUserTable);
            // Uses the passed db rather than getWritableDatabase, because calling that from inside
            // onCreate would re-enter the helper's own open and throw.
            insertConfig(db, Functions.appName, Functions.appURL, Functions.appBackUpURL, Functions.blockedText);//Initial Save
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception onCreate");
            exp.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS config");
            db.execSQL("DROP TABLE IF EXISTS user");
            onCreate(db);
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception onUpgrade");
            exp.printStackTrace();
        }
    }

    public boolean insertConfig(SQLiteDatabase database, String appName, String appURL, String backupURL, String blockedText) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CONFIG_COLUMN_APPNAME, appName);
            contentValues.put(CONFIG_COLUMN_URL, appURL);
            contentValues.put(CONFIG_COLUMN_BACKUPURL, backupURL);
            contentValues.put(CONFIG_COLUMN_BLOCKED_TEXT, blockedText);
            // insert returns -1 on failure, including a duplicate appName primary key, so a second
            // insert for the same app yields false rather than overwriting the row.
            return database.insert(CONFIG_TABLE_NAME, null, contentValues) != -1;
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception insertConfig");
            exp.printStackTrace();
        }
        return false;
    }


    public Cursor getConfig() {
        Cursor res = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The caller owns the returned cursor and must close it; null comes back if opening or
            // querying fails.
            res = db.rawQuery("select * from " + CONFIG_TABLE_NAME, null);
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception getConfig");
            exp.printStackTrace();
        }
        return res;

    }

    public boolean updateConfig(SQLiteDatabase database, String appName, String appURL, String backupURL, String blockedText) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CONFIG_COLUMN_URL, appURL);
            contentValues.put(CONFIG_COLUMN_BACKUPURL, backupURL);
            contentValues.put(CONFIG_COLUMN_BLOCKED_TEXT, blockedText);
            // Only url, backupURL and blockedText change, and the row is matched on appName. True
            // means at least one row matched; false covers both "no such app" and an error.
            return database.update(CONFIG_TABLE_NAME, contentValues, CONFIG_COLUMN_APPNAME + " = ? ", new String[]{appName}) > 0;
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception updateConfig");
            exp.printStackTrace();
        }
        return false;
    }


    public boolean insertUser(SQLiteDatabase database, String email, String mobile, String name) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(USER_COLUMN_EMAIL, email);
            contentValues.put(USER_COLUMN_MOBILE, mobile);
            contentValues.put(USER_COLUMN_NAME, name);
            // Email is the primary key, so a repeated email makes insert return -1 and this method
            // return false.
            return database.insert(USER_TABLE_NAME, null, contentValues) != -1;
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception insertUser");
            exp.printStackTrace();
        }
        return false;
    }

    public Cursor getUser() {
        Cursor res = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            res = db.rawQuery("select * from " + USER_TABLE_NAME, null);
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception getUser");
            exp.printStackTrace();
        }
        return res;

    }

}
