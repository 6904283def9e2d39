package com.teldaren.vaporsrus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

// The start, not a test: runs the launcher in Robolectric as Android would and prints what the shop's WebView
// shows. `mvn test` leaves it out; the README's start command runs it with -Dtest=StartShop -DjsonConfigURL=...
@RunWith(RobolectricTestRunner.class)
public class StartShop {

    @Test
    public void start() throws InterruptedException {
        Functions.jsonConfigURL = System.getProperty("jsonConfigURL", Functions.jsonConfigURL);
        MainActivity shop = launch(new Intent());
        if (shop == null) {
            System.out.println("The launcher started nothing");
            return;
        }
        ShadowWebView webView = shadowOf(shop.myWebView);
        ShadowWebView.LoadData page = webView.getLastLoadData();
        System.out.println("The WebView shows: " + (page != null ? page.data : webView.getLastLoadedUrl()));
    }

    // Starts SplashActivity with the intent, waits for its config step, then starts the MainActivity that it started
    // (null when it started none)
    static MainActivity launch(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent started = null;
        for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(splash).getNextStartedActivity();
        }
        return started == null ? null : Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }
}
