/*
 * Downloads a URL on a new background thread into the app's private files directory. It reports
 * progress, success or failure for the caller's bundleId through the listener. The single shared
 * instance holds no state: each call opens its own connection and streams the body to the file in
 * buffered chunks. Every listener call runs on that download thread, so a listener that touches
 * views has to post to the main thread.
 */
package com.syratra.tb_h5.down;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在后台线程把url下载到应用自己的files目录，文件名取url的最后一段路径
 */
public class DownLoadManager {

    private static final DownLoadManager INSTANCE = new DownLoadManager();

    public static DownLoadManager get() {
        return INSTANCE;
    }

    public void download(final Context context, final String url, final String bundleId,
                         final OnDownLoadProgressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // A status of 400 or above reports failure before any file is created.
                    if (connection.getResponseCode() >= 400) {
                        connection.disconnect();
                        listener.onDownLoadFail(bundleId);
                        return;
                    }
                    // getContentLength gives -1 when the length is unknown. In that case total is
                    // not positive and no onProgress calls are made.
                    long total = connection.getContentLength();
                    File file = new File(context.getFilesDir(), new File(Uri.parse(url).getLastPathSegment()).getName());
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long loaded = 0;
                        int progress = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            loaded += len;
                            // A report is sent only when the whole percent rises. For example,
                            // with total 100000, the first 8192 bytes give 8192*100/100000 = 8.
                            // This gives at most 100 calls, and the long arithmetic cannot
                            // overflow.
                            if (total > 0 && loaded * 100 / total > progress) {
                                progress = (int) (loaded * 100 / total);
                                listener.onProgress(bundleId, progress);
                            }
                        }
                    } finally {
                        // This runs even when a read or write fails, so the file and connection
                        // are closed before the catch reports failure.
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    listener.onDownLoadSuccess(bundleId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one thrown by a listener call, ends here as a
                    // failure.
                    listener.onDownLoadFail(bundleId);
                }
            }
        }).start();
    }

    public interface OnDownLoadProgressListener {
        void onProgress(String bundleId, int progress);

        void onDownLoadSuccess(String bundleId);

        void onDownLoadFail(String bundleId);
    }
}
