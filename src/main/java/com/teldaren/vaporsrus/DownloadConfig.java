/*
 * Fetches the remote JSON config and picks the entry for this app. getConfig reads the "app"
 * array, compares each entry's appName case-insensitively with Config's default name, and copies
 * that entry's url, blockedContent and urlBackup into a new Config.
 */
package com.teldaren.vaporsrus;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfig {

    public static Config getConfig() {
        try {
            Config config = new Config();
            JsonParser jsonParser = new JsonParser();
            JSONObject jsonObject = jsonParser.getJSONFromUrl(Functions.jsonConfigURL);
            JSONArray jsonArray = jsonObject.getJSONArray("app");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String appName = obj.getString("appName");
                if (appName.equalsIgnoreCase(config.getAppName())) {
                    config.setUrl(obj.getString("url"));
                    config.setBlockedText(obj.getString("blockedContent"));
                    config.setBackupURL(obj.getString("urlBackup"));
                    // The first matching entry wins; later entries with the same name are never
                    // read.
                    return config;
                }
            }
        } catch (JSONException exp) {
            Log.e("Vape.VaporsRUs", "Exception ParsingConfig");
            exp.printStackTrace();
        } catch (Exception exp) {
            Log.e("Vape.VaporsRUs", "Exception DownloadingConfig");
            exp.printStackTrace();
        }
        // null means no entry matched, a key was missing, or fetching or parsing failed, so
        // callers must check before use.
        return null;
    }

}
