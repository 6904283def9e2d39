/*
 * Holds one app's settings (primary URL, backup URL and blocked text) as a plain mutable bean.
 * url, backupURL and blockedText start empty, while appName starts from Functions.appName, which
 * DownloadConfig compares against each downloaded entry.
 */
package com.teldaren.vaporsrus;

public class Config {

    private String url = "";
    private String backupURL = "";
    private String blockedText = "";
    private String appName=Functions.appName;

    public Config() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public String getBackupURL() {
        return backupURL;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBackupURL(String backupURL) {
        this.backupURL = backupURL;
    }

    public String getBlockedText() {
        return blockedText;
    }

    public void setBlockedText(String blockedText) {
        this.blockedText = blockedText;
    }
}
