/*
 * Robolectric tests that a user stored through DBHelper.insertUser comes back through getUser with
 * its email, mobile and name. The check runs both on a fresh database and on one created at
 * version 1 whose user table has no name column.
 */
package com.teldaren.vaporsrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void savedUserComesBack() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.insertUser(dbHelper.getWritableDatabase(), "ann@shop.example", "0501234567", "Ann");
        try (Cursor user = dbHelper.getUser()) {
            assertTrue(user.moveToFirst());
            assertEquals("ann@shop.example", user.getString(user.getColumnIndexOrThrow(DBHelper.USER_COLUMN_EMAIL)));
            assertEquals("0501234567", user.getString(user.getColumnIndexOrThrow(DBHelper.USER_COLUMN_MOBILE)));
            assertEquals("Ann", user.getString(user.getColumnIndexOrThrow(DBHelper.USER_COLUMN_NAME)));
        }
    }

    @Test
    public void userIsSavedInADatabaseMadeBeforeTheNameColumn() {
        // Builds the older database file where DBHelper will look, before any DBHelper opens it,
        // so the test passes only if DBHelper copes with a version 1 file whose user table lacks
        // the name column.
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DBHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table user (email text primary key, mobile text)");
        old.setVersion(1);
        old.close();
        // Repeats the first test's steps on this file, so the name must be storable and readable
        // once DBHelper has opened the old file.
        savedUserComesBack();
    }
}
