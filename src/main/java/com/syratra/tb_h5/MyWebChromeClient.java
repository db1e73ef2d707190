/*
 * Passes X5 WebView page events to MainActivity through a weak reference. Load progress goes to
 * the activity's progress bar. A file input stores the page's upload callback in the activity's
 * uploadFile or uploadFiles field, then starts a system chooser under request code 0, whose result
 * must later answer that stored callback.
 */
package com.syratra.tb_h5;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class MyWebChromeClient extends WebChromeClient {

    /**
     * A weak reference, so this client does not keep the activity from being garbage collected.
     */
    private final WeakReference<MainActivity> reference;

    MyWebChromeClient(MainActivity activity) {
        reference = new WeakReference<>(activity);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        reference.get().progressBar.setProgress(progress);
        super.onProgressChanged(webView, progress);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        reference.get().uploadFile = uploadFile;
        openFileChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFiles, FileChooserParams fileChooserParams) {
        reference.get().uploadFiles = uploadFiles;
        openFileChooser();
        // Returning true tells the WebView that the app will answer uploadFiles itself.
        // WebPageTest expects null to be passed on cancel.
        return true;
    }

    /**
     * 打开文件选择器，结果由MainActivity.onActivityResult(0, ...)交回H5
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The page's acceptType is not applied here, so any file type is offered.
        intent.setType("*/*");
        reference.get().startActivityForResult(Intent.createChooser(intent, "选择文件"), 0);
    }
}
