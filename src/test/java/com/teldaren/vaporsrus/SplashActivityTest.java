/*
 * End-to-end tests of the launch path. SplashActivity fetches a config served by LocalServer and
 * checks the shop and backup pages against the blocked text. StartShop.launch then follows it to
 * the MainActivity it starts, whose WebView shows the result. Each test serves its own config
 * naming pages on the same server, so the path passed to serveConfig decides which url is blocked
 * or missing.
 */
package com.teldaren.vaporsrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The blocked text: the /blocked page contains it, and the /shop and /backup pages don't.
     */
    private static final String BLOCKED = "http://proxy.example/blocked";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.put("/shop", "<html>The shop</html>");
        server.put("/backup", "<html>The backup shop</html>");
        server.put("/blocked", "<html>Blocked, see " + BLOCKED + "</html>");
        Functions.jsonConfigURL = server.address("/config.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serveConfig(String url, String urlBackup) {
        // The second entry matches by appName; the first, filled with x values, must be passed
        // over.
        server.put("/config.json", "{\"app\":[{\"appName\":\"OtherShop\",\"url\":\"x\",\"urlBackup\":\"x\",\"blockedContent\":\"x\"},"
                + "{\"appName\":\"VaporsRUs\",\"url\":\"" + server.address(url) + "\",\"urlBackup\":\"" + server.address(urlBackup)
                + "\",\"blockedContent\":\"" + BLOCKED + "\"}]}");
    }

    private static ShadowWebView launch() throws InterruptedException {
        // Waits for SplashActivity's background config step; if nothing is started within the
        // wait, launch returns null and reading myWebView throws, failing the test.
        return shadowOf(StartShop.launch(new Intent()).myWebView);
    }

    @Test
    public void showsTheShopOfTheRemoteConfig() throws Exception {
        serveConfig("/shop", "/backup");
        assertEquals(server.address("/shop"), launch().getLastLoadedUrl());
    }

    @Test
    public void notificationUrlIsPassedOnToTheShop() throws Exception {
        serveConfig("/shop", "/backup");
        MainActivity shop = StartShop.launch(new Intent().putExtra("title", "Sale").putExtra("url", "https://store.example/sale"));
        assertEquals("https://store.example/sale", shadowOf(shop.myWebView).getLastLoadedUrl());
    }

    @Test
    public void blockedUrlGivesWayToTheBackupUrl() throws Exception {
        serveConfig("/blocked", "/backup");
        // /blocked fetches but holds the blocked text, so the backup is chosen.
        assertEquals(server.address("/backup"), launch().getLastLoadedUrl());
        serveConfig("/missing", "/backup");
        // /missing answers 404, which fails the fetch and counts as blocked in the same way.
        assertEquals(server.address("/backup"), launch().getLastLoadedUrl());
    }

    @Test
    public void bothBlockedShowTheMaintenancePage() throws Exception {
        // The main page holds the blocked text and the backup fails, so proceed is false and the
        // fallback page arrives through loadData.
        serveConfig("/blocked", "/missing");
        ShadowWebView webView = launch();
        assertNull(webView.getLastLoadedUrl());
        assertEquals(Functions.fallbackPage, webView.getLastLoadData().data);
    }

    @Test
    public void savedConfigIsUsedWhenNothingAnswers() throws Exception {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        // Saves a config under the app's own name, as an earlier run would, before any fetch.
        dbHelper.updateConfig(dbHelper.getWritableDatabase(), Functions.appName, server.address("/shop"), server.address("/backup"), BLOCKED);
        dbHelper.close();
        // The config address refuses connections, so getConfig returns null and the saved row is
        // read instead.
        Functions.jsonConfigURL = LocalServer.closedAddress();
        assertEquals(server.address("/shop"), launch().getLastLoadedUrl());
    }
}
