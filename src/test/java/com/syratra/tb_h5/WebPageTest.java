/*
 * Robolectric tests of how MainActivity hosts the H5 page. They check what launch loads and
 * configures, how the web view client routes URLs by scheme, the progress bar, back handling, and
 * the file chooser round trip through MyWebChromeClient and the activity result. The clients are
 * taken from the shadow of the underlying android.webkit WebView and called directly to act as
 * page events.
 */
package com.syratra.tb_h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTest {

    @Test
    public void startLoadsTheH5PageWithItsBridge() {
        launch();
        // The launcher intent for the package is expected to resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        assertEquals(ConfigInfo.h5Url, page().getLastLoadedUrl());
        assertNotNull(bridge());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Mixed content compatibility mode is expected on the underlying view's settings.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view().getSettings().getMixedContentMode());
    }

    @Test
    public void appSchemesOpenOutsideHttpLoadsInPlaceOthersAreRefused() {
        launch();
        WebViewClient client = page().getWebViewClient();
        WebView view = view();
        ShadowActivity shadow = shadowOf(activity);
        // Clears activities started during launch, so the loop sees only those the URLs start.
        shadow.clearNextStartedActivities();
        for (String url : new String[]{"weixin://dl/pay", "alipays://platformapi", "mqqapi://forward"}) {
            // Each app scheme is expected to return true and start ACTION_VIEW with the URL as its
            // data.
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
        // The https URL is expected to be loaded into the view by the client, with false returned.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://localhost/next.html"));
        assertEquals("https://localhost/next.html", page().getLastLoadedUrl());
        // Other schemes are refused: true is returned, and nothing is started or loaded.
        assertTrue(client.shouldOverrideUrlLoading(view, "ftp://localhost/file"));
        assertNull(shadow.getNextStartedActivity());
        assertEquals("https://localhost/next.html", page().getLastLoadedUrl());
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent. The
        // call is still expected to return true rather than throw.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/pay"));
    }

    @Test
    public void progressBarShowsWhileThePageLoadsAndFollowsItsProgress() {
        launch();
        WebView view = view();
        // onPageStarted shows the bar, the chrome client's progress fills it, and onPageFinished
        // hides it.
        page().getWebViewClient().onPageStarted(view, ConfigInfo.h5Url, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        page().getWebChromeClient().onProgressChanged(view, 60);
        assertEquals(60, activity.progressBar.getProgress());
        page().getWebViewClient().onPageFinished(view, ConfigInfo.h5Url);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void backGoesBackInThePageElseCloses() {
        launch();
        page().pushEntryToHistory(ConfigInfo.h5Url);
        page().pushEntryToHistory("https://localhost/next.html");
        // With two history entries the first back goes back in the page. After that only one entry
        // remains, so the next back finishes the activity.
        activity.onBackPressed();
        assertEquals(1, page().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInputOpensAChooserAndTheChoiceReachesThePage() {
        launch();
        WebChromeClient chrome = page().getWebChromeClient();
        ShadowActivity shadow = shadowOf(activity);
        final List<Object> answers = new ArrayList<>();
        // A list method reference serves as the ValueCallback, so each answer the page would get
        // is recorded.
        chrome.onShowFileChooser(view(), answers::add, null);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(0, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        // An OK result with a data URI is expected to reach the multi-file callback as a
        // one-element array.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, (Uri[]) answers.get(0));

        // The single-Uri openFileChooser path is expected to answer a cancel with null.
        chrome.openFileChooser(answers::add, "*/*", "");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));

        // The onShowFileChooser path must also answer a cancel, with null.
        chrome.onShowFileChooser(view(), answers::add, null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }
}
