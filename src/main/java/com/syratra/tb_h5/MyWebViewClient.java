/*
 * Steers navigation in MainActivity's WebView: payment and messaging app schemes go to the system
 * as view intents, http and https load in place, and every other scheme is blocked. It records
 * each starting page URL in the activity's pageUrl, which gates the JavaScript bridge. It also
 * shows the progress bar from page start until page finish. The activity is held through a weak
 * reference so this client does not keep it alive.
 */
package com.syratra.tb_h5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

public class MyWebViewClient extends WebViewClient {

    private final WeakReference<MainActivity> reference;

    MyWebViewClient(MainActivity activity) {
        reference = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        MainActivity activity = reference.get();
        // Every intercepted navigation turns back-navigation in onBackPressed on again.
        activity.isBackPressedSupport = true;
        if (url.startsWith("weixin://") || url.startsWith("alipays://")
                || url.startsWith("alipay") || url.startsWith("mqqapi://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // http and https pages are loaded explicitly in this WebView before returning false.
            webView.loadUrl(url);
            return false;
        } else {
            // Any other scheme, such as file: or intent:, is dropped.
            return true;
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        reference.get().progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        MainActivity activity = reference.get();
        super.onPageStarted(webView, url, bitmap);
        // Set at each page start, so JsInteration checks the page that is now loading.
        activity.pageUrl = url;
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // A page with a certificate error is not loaded.
        sslErrorHandler.cancel();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

}
