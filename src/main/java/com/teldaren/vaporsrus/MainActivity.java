/*
 * Hosts the app in a single WebView and decides what it shows first. onCreate loads an http or
 * https URL supplied by a notification if present, otherwise the shared Functions url when proceed
 * is set, otherwise the inline fallback page. MyWebViewClient intercepts navigations: one scheme
 * is handed to an external app via an intent, links starting with "intent" launch a fixed
 * package-restricted view intent, and everything else loads inside the same WebView. The lifecycle
 * methods pause, resume and finally tear down the WebView, and the back key walks WebView history
 * before closing.
 */
package com.teldaren.vaporsrus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;
import java.util.Objects;

public class MainActivity extends Activity {
    Functions functions = new Functions();
    public static final String TAG = "MainActivity";
    android.webkit.WebView myWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            //Receive message from notification
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            String url = intent.getStringExtra("url");

            Log.i("onCreate Start", "URL: " + functions.getUrl());

            // myWebView is null on each new activity instance, so this runs once per onCreate and
            // sets cookie acceptance before any page loads; from API 21 on, third-party cookies
            // need the per-WebView call.
            if (myWebView == null) {
                myWebView = findViewById(R.id.myWebView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(myWebView, true);
                } else {
                    CookieManager.getInstance().setAcceptCookie(true);
                }
            }
            myWebView.setWebViewClient(new MyWebViewClient());
            // isWebUrl limits notification URLs to http and https, so an extra with any other
            // scheme falls through to the normal path.
            if (url != null && isWebUrl(url)) {//If from Notification
                myWebView.loadUrl(url);
            } else if (functions.isProceed()) {
                myWebView.loadUrl(functions.getUrl());
            } else {
                myWebView.loadData(functions.fallbackPage, "text/html; charset=UTF-8", null);
            }
            WebSettings webSettings = myWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowFileAccess(true);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {

            try {
                Uri uri = Uri.parse(urlstr);
                String protocol = uri.getScheme();
                // Objects.equals tolerates a null scheme from relative or malformed links. A match
                // is parsed as an intent URI and started only if some activity resolves it;
                // returning true keeps the WebView from trying to load it.
                if (Objects.equals(protocol, "whatsapp")) {
                    try {
                        Intent intent = Intent.parseUri(urlstr, Intent.URI_INTENT_SCHEME);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        Log.e("Watsapp", e.getMessage());
                    }
                    // A malformed URI returns false, so the WebView handles the link itself.
                    return false;
                } else if (urlstr.startsWith("intent")) {
                    try {
                        // Check if messenger is installed, if so launch it
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        String id = "YOUR_PAGE_ID";
                        launchIntent.putExtra(Intent.EXTRA_TEXT, id);
                        launchIntent.setData(Uri.parse("fb-messenger://user/" + id));
                        launchIntent.setPackage("com.facebook.orca");
                        // startActivity throws ActivityNotFoundException when no installed app
                        // matches the package-restricted intent, which moves control to the
                        // store-page fallback below.
                        startActivity(launchIntent);
                    } catch (ActivityNotFoundException ex) {
                        // If the messenger app is not installed, open its
                        // Play Store page instead
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=com.facebook.orca")));
                    } catch (Exception e) {
                        Log.e("messenger", e.getMessage());
                    }
                    return true;
                } else {
                    // Loading in the same view and returning true keeps all other navigation,
                    // including links to other sites, inside this WebView instead of an external
                    // browser.
                    view.loadUrl(urlstr);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when parsing threw, letting the WebView load the URL by its default
            // handling.
            return false;

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // Only the deprecated overload is overridden. On newer API levels WebViewClient's
            // default for the newer overload forwards main-frame errors here, so subresource
            // errors raise no toast.
            Toast.makeText(MainActivity.this, description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when there is none does it finish the
        // activity. Returning true stops the default back handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Vape.Vaporsrus", "onResume");
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one, so
        // they must stay paired across onPause and onResume.
        myWebView.onResume();
        myWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myWebView.onPause();
        myWebView.pauseTimers();
        Log.e("Vape.VaporsRUs", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Vape.VaporsRUs", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Vape.VaporsRUs", "onDestroy");
        // Blanking the page and detaching both clients before destroy keeps late callbacks from
        // reaching this finishing activity; after the field is nulled, any later use of it throws.
        myWebView.loadUrl("about:blank");
        myWebView.stopLoading();
        myWebView.setWebChromeClient(null);
        myWebView.setWebViewClient(null);
        myWebView.destroy();
        myWebView = null;
    }

}
