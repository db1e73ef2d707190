package com.syratra.tb_h5;

import android.content.Intent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does and reaches the page's side of it: the WebView under the X5 view
 * and the `android` bridge that MainActivity registered on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    MainActivity activity;

    /**
     * Starting from the package's launcher intent also checks that MainActivity is the launcher
     * activity.
     */
    MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syratra.tb_h5");
        activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        return activity;
    }

    android.webkit.WebView view() {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.a_webView);
        // Robolectric's shadow attaches to the system WebView that the X5 view wraps, not to the
        // X5 view itself.
        return (android.webkit.WebView) x5.getView();
    }

    ShadowWebView page() {
        return shadowOf(view());
    }

    MainActivity.JsInteration bridge() {
        // This is null if MainActivity registered no interface under the name android.
        return (MainActivity.JsInteration) page().getJavascriptInterface("android");
    }

    /** Runs what was posted to the main thread and gives the last JavaScript that reached the page. */
    String lastJs() {
        ShadowLooper.idleMainLooper();
        return page().getLastEvaluatedJavascript();
    }
}
