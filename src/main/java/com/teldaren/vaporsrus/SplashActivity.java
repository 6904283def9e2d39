/*
 * Launch screen that works on a background thread. It refreshes the stored config from the remote
 * config, reads the url, backup url and blocked text back from the database, and picks which url
 * the shop should load. It then starts MainActivity on the UI thread with the launch intent's
 * extras. The choice is handed over through setters on a Functions instance (url, backup url,
 * proceed); MainActivityTest shows these values are shared between Functions instances.
 */
package com.teldaren.vaporsrus;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

public class SplashActivity extends Activity {
    Functions functions = new Functions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network fetches run off the main thread, where Android rejects them; MainActivity is
        // started only after loadConfig returns, so it sees the chosen url.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConfig();
                // startActivity and finish must run back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtras(getIntent());//Notification's title, body and url
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    private void loadConfig() {
        DBHelper dbHelper = new DBHelper(getApplicationContext());
        Config config = DownloadConfig.getConfig();
        // A null config (no matching entry, bad JSON or no answer) leaves the saved row as it was,
        // so the values of the last successful download are used.
        if (config != null) {
            dbHelper.updateConfig(dbHelper.getWritableDatabase(), config.getAppName(), config.getUrl(), config.getBackupURL(), config.getBlockedText());
        }
        // Empty defaults apply when nothing was ever saved; an empty url fails to fetch and counts
        // as blocked, so with an empty backup this ends with proceed false.
        String url = "";
        String backupURL = "";
        String blockedText = "";
        Cursor cursor = dbHelper.getConfig();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                url = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.CONFIG_COLUMN_URL));
                backupURL = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.CONFIG_COLUMN_BACKUPURL));
                blockedText = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.CONFIG_COLUMN_BLOCKED_TEXT));
            }
            cursor.close();
        }
        dbHelper.close();
        functions.setUrl(url);
        functions.setBackupURL(backupURL);
        // Example: the main page holds the blocked text and the backup fetches without it, so url
        // becomes backupURL and proceed is true; if both are blocked, url stays the main one and
        // proceed is false.
        if (isBlocked(url, blockedText)) {
            if (isBlocked(backupURL, blockedText)) {
                functions.setProceed(false);
                return;
            }
            functions.setUrl(backupURL);
        }
        functions.setProceed(true);
    }

    // A url is blocked when its page can't be fetched or holds the blocked text
    private static boolean isBlocked(String url, String blockedText) {
        try {
            String page = JsonParser.getStringFromUrl(url);
            // A null or empty blocked text blocks nothing by content, so only a failed fetch then
            // counts as blocked.
            return blockedText != null && !blockedText.isEmpty() && page.contains(blockedText);
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception fetching " + url);
            return true;
        }
    }
}
