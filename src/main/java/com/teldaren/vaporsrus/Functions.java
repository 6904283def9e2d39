/*
 * Holds app-wide defaults and navigation state in static fields, so every Functions instance reads
 * and writes the same values. The instance getters and setters are thin wrappers over those
 * statics. MainActivity uses them to choose between loading url and showing fallbackPage, and
 * DBHelper and Config take their initial values from here. getBitmapfromUrl is a standalone helper
 * that downloads and decodes an image.
 */
package com.teldaren.vaporsrus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Functions {
    /**
     * Starts empty; until setUrl is called, MainActivity's normal path loads an empty string.
     */
    public static String url = "";
    public static String appName = "VaporsRUs";
    public static String appURL = "https://store.example/";
    public static String backupURL = "";
    public static String appBackUpURL = "https://store.example/";
    public static String blockedText = "http://proxy.etisalat.ae/";
    /**
     * When false, MainActivity shows fallbackPage instead of loading url.
     */
    public static boolean proceed = true;
    public static String jsonConfigURL = "https://config.example/config.json";
    public static String fallbackPage = "<html><body style=\"background-color:#25282d;color:#fff;font: 12px/1 'Open Sans',Arial,Helvetica,sans-serif;\"><center><img src=\"https://config.example/icon.png\" alt=\"VaporsRUs\" align=\"middle\"><br/><h3>Our site is under maintenance.</h3></center></body></html>";

    public Functions() {
    }

    public String getUrl() {
        return url;
    }

    public String getBackupURL() {
        return backupURL;
    }

    public String getBlockedText() {
        return blockedText;
    }

    public void setUrl(String url) {
        Functions.url = url;
    }

    public void setBackupURL(String backupURL) {
        Functions.backupURL = backupURL;
    }

    public boolean isProceed() {
        return proceed;
    }

    public void setProceed(boolean proceed) {
        Functions.proceed = proceed;
    }


    /**
     * Returns null if connecting, reading or decoding fails; decodeStream also yields null for
     * bytes it cannot decode. It does blocking network I/O, so it does not belong on the main
     * thread.
     */
    public static Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
