/*
 * Tests DownloadConfig.getConfig against a LocalServer that serves the config JSON: an object
 * whose app array lists entries with appName, url, urlBackup and blockedContent. Because
 * Functions.jsonConfigURL is static, setUp points it at a new server before every test, and
 * tearDown stops that server.
 */
package com.teldaren.vaporsrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadConfigTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // getConfig reads its address from this static field, so it must be set before each call.
        Functions.jsonConfigURL = server.address("/config.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsTheEntryNamedLikeTheAppWhateverItsCase() {
        // The matching entry's appName is lower case, so the match against the app's own name
        // ignores case; the first entry shows that other apps' entries are passed over.
        server.put("/config.json", "{\"app\":["
                + "{\"appName\":\"OtherShop\",\"url\":\"https://other.example/\",\"urlBackup\":\"b\",\"blockedContent\":\"c\"},"
                + "{\"appName\":\"vaporsrus\",\"url\":\"https://shop.example/\",\"urlBackup\":\"https://backup.example/\",\"blockedContent\":\"proxy\"}]}");
        Config config = DownloadConfig.getConfig();
        assertEquals("https://shop.example/", config.getUrl());
        assertEquals("https://backup.example/", config.getBackupURL());
        assertEquals("proxy", config.getBlockedText());
    }

    @Test
    public void nullWhenNoEntryMatchesTheJsonIsMalformedOrNothingAnswers() throws Exception {
        server.put("/config.json", "{\"app\":[{\"appName\":\"OtherShop\",\"url\":\"a\",\"urlBackup\":\"b\",\"blockedContent\":\"c\"}]}");
        assertNull(DownloadConfig.getConfig());
        // The body stops mid-object, so parsing fails and getConfig returns null instead of
        // throwing.
        server.put("/config.json", "{\"app\":[{\"appName\":");
        assertNull(DownloadConfig.getConfig());
        // A port that was just freed, so the connection is refused.
        Functions.jsonConfigURL = LocalServer.closedAddress();
        assertNull(DownloadConfig.getConfig());
    }
}
