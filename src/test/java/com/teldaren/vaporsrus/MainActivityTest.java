/*
 * Robolectric tests of MainActivity's WebView. They cover which page it loads at start (a
 * notification's web url, the shop url, or Functions.fallbackPage when not proceeding), and how
 * its WebViewClient routes whatsapp:, intent: and ordinary links. They also cover how load errors
 * and the back key are handled, and whether lifecycle calls reach the WebView. setUp writes the
 * shop url and the proceed flag through fresh Functions instances that MainActivity later reads
 * back, so these settings are shared and must be reset before each test.
 */
package com.teldaren.vaporsrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SHOP = "https://store.example/shop";

    @Before
    public void setUp() {
        // Fresh instances are enough because the settings are shared; setting proceed to true here
        // undoes the false that maintenancePageWhenNotProceeding leaves behind.
        new Functions().setUrl(SHOP);
        new Functions().setProceed(true);
    }

    private static MainActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so the initial load has
        // already happened when the WebView is read.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent notification(String url) {
        // The same extras keys that SplashActivity passes on from the notification's intent.
        return new Intent().putExtra("title", "Sale").putExtra("body", "Half price").putExtra("url", url);
    }

    // An app that takes VIEW intents of the scheme, as if installed
    private static void install(MainActivity activity, String packageName, String scheme) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Until an activity with a filter is added here, an intent of that scheme has no taker in
        // Robolectric's package manager.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void notificationWebUrlIsLoadedInsteadOfTheShop() {
        // An http url counts as a web address, so it replaces the shop at start.
        assertEquals("http://store.example/sale", shadowOf(start(notification("http://store.example/sale")).myWebView).getLastLoadedUrl());
    }

    @Test
    public void shopLoadsWithItsSettingsWhenTheNotificationUrlIsNoWebAddress() {
        // A market: url is no web address, so the notification url is not loaded and the shop url
        // is used.
        WebView webView = start(notification("market://details?id=x")).myWebView;
        assertEquals(SHOP, shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getAllowFileAccess());
    }

    @Test
    public void maintenancePageWhenNotProceeding() {
        // Overrides setUp's true before the activity starts, so the activity reads false.
        new Functions().setProceed(false);
        ShadowWebView webView = shadowOf(start(new Intent()).myWebView);
        // The maintenance page arrives through loadData, not loadUrl, so no url is recorded.
        assertNull(webView.getLastLoadedUrl());
        assertEquals(Functions.fallbackPage, webView.getLastLoadData().data);
    }

    @Test
    public void whatsappLinkStartsWhatsAppWhenAnAppTakesIt() throws Exception {
        MainActivity activity = start(new Intent());
        WebViewClient client = shadowOf(activity.myWebView).getWebViewClient();
        String link = "whatsapp://send?phone=123";
        // With no app for the scheme, the link is still consumed (true) and nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(activity.myWebView, link));
        assertNull(shadowOf(activity).getNextStartedActivity());
        install(activity, "com.whatsapp", "whatsapp");
        assertTrue(client.shouldOverrideUrlLoading(activity.myWebView, link));
        // Once an app takes whatsapp:, the same link goes to it as a VIEW intent with the link as
        // its data.
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
        // The WebView stays on the shop in both cases.
        assertEquals(SHOP, shadowOf(activity.myWebView).getLastLoadedUrl());
    }

    @Test
    public void intentLinkStartsMessengerOrElseItsPlayStorePage() throws Exception {
        MainActivity activity = start(new Intent());
        // checkActivities makes startActivity throw when no activity takes the intent, so each
        // start here must find a real taker.
        shadowOf(activity.getApplication()).checkActivities(true);
        // An app taking https links, so the store page opened when Messenger is missing has a
        // taker.
        install(activity, "com.android.vending", "https");
        WebViewClient client = shadowOf(activity.myWebView).getWebViewClient();
        String link = "intent://user/1#Intent;scheme=fb-messenger;end";
        // Before any app takes fb-messenger, the client opens the store page for com.facebook.orca
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(activity.myWebView, link));
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.orca",
                shadowOf(activity).getNextStartedActivity().getDataString());
        install(activity, "com.facebook.orca", "fb-messenger");
        assertTrue(client.shouldOverrideUrlLoading(activity.myWebView, link));
        // Once an app takes the scheme, the started intent names com.facebook.orca as its package.
        assertEquals("com.facebook.orca", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void otherLinksLoadInTheWebView() {
        MainActivity activity = start(new Intent());
        // Ordinary https links are also consumed (true) and loaded by the client into the same
        // WebView, with no other app started.
        assertTrue(shadowOf(activity.myWebView).getWebViewClient().shouldOverrideUrlLoading(activity.myWebView, "https://store.example/cart"));
        assertEquals("https://store.example/cart", shadowOf(activity.myWebView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadErrorShowsItsDescription() {
        MainActivity activity = start(new Intent());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the toast shows the description that was passed
        // in.
        shadowOf(activity.myWebView).getWebViewClient().onReceivedError(activity.myWebView, -2, "net::ERR_NAME_NOT_RESOLVED", SHOP);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackAPageAndFinishesAtTheFirst() {
        MainActivity activity = start(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed either way: with history the WebView goes back once and the activity
        // stays, and without history the activity finishes.
        shadowOf(activity.myWebView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(activity.myWebView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.myWebView).setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseResumeAndDestroyReachTheWebView() {
        // Built only as far as start, so onResume can be seen to come from the resume step.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).create().start();
        ShadowWebView webView = shadowOf(controller.get().myWebView);
        assertFalse(webView.wasOnResumeCalled());
        controller.resume();
        assertTrue(webView.wasOnResumeCalled());
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(webView.wasDestroyCalled());
        // After destroy the activity no longer holds its WebView.
        assertNull(controller.get().myWebView);
    }
}
