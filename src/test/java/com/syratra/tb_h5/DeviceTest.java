/*
 * Robolectric tests of the device-facing bridge calls. Version and OAID are given only after the
 * storage and phone-state permissions are granted, and only while the configured H5 page is
 * started. The tests also cover reading the IMEI, checking and launching other apps, and
 * downloading a file with TMloading reports to the page. The download test serves the file from a
 * loopback HTTP server. It polls the main looper because DownLoadManager reports from its own
 * thread.
 */
package com.syratra.tb_h5;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.syratra.tb_h5.utils.PhoneUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTest {

    /**
     * The permissions the activity is expected to request on start, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idsAreReadOnceThePermissionsAreGranted() {
        // Granting before launch lets the activity read the ids at once.
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch();
        assertEquals("10", bridge().getVer());
        assertFalse(bridge().getOaid().isEmpty());
        // The shadow telephony manager has no IMEI set in this test, so the empty fallback is
        // expected.
        assertEquals("", bridge().getImei());
        // Starting a page from another host is expected to blank version and OAID. Starting
        // ConfigInfo.h5Url again brings them back.
        page().getWebViewClient().onPageStarted(view(), "https://other.example/", null);
        assertEquals("", bridge().getVer());
        assertEquals("", bridge().getOaid());
        page().getWebViewClient().onPageStarted(view(), ConfigInfo.h5Url, null);
        assertEquals("10", bridge().getVer());
    }

    @Test
    public void startAsksForThePermissionsAndIdsWaitForTheGrant() {
        launch();
        // The permission request is expected under request code 0x12.
        assertEquals(0x12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals("", bridge().getVer());
        assertEquals("", bridge().getOaid());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Robolectric shows no permission dialog. So the test grants through the shadow first,
        // then calls the result method itself.
        activity.onRequestPermissionsResult(0x12, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("10", bridge().getVer());
        assertFalse(bridge().getOaid().isEmpty());
    }

    @Test
    public void imeiIsReadWithThePhoneStatePermissionOnly() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei("865166012345678");
        // Without the permission, getIMEI's catch gives "".
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", PhoneUtils.getIMEI(app));
        telephony.setReadPhoneStatePermission(true);
        assertEquals("865166012345678", PhoneUtils.getIMEI(app));
    }

    @Test
    public void outsideAppsAreFoundAndWoken() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        // Installing the package makes getPackageInfo find it. The activity and launcher filter
        // below let getLaunchIntentForPackage resolve to com.other.app.Main.
        packages.installPackage(other);
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        launch();
        // TMisInstallApp answers 1 for an installed package and 0 otherwise.
        assertEquals(1, bridge().TMisInstallApp("com.other.app"));
        assertEquals(0, bridge().TMisInstallApp("com.unknown.app"));
        bridge().TMwakeApp("com.other.app");
        Intent woken = shadowOf(app).getNextStartedActivity();
        assertEquals(main, woken.getComponent());
        // The started intent is expected to carry the NEW_TASK flag that AppUtils.launchApp adds.
        assertTrue((woken.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void downloadSavesTheFileAndTellsThePage() throws Exception {
        // 100000 bytes take several reads, so progress rises in steps before the final report.
        byte[] apk = new byte[100_000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port, and the server listens on loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/app.apk", exchange -> {
            // Passing the length sends a Content-Length header, so DownLoadManager gets a positive
            // total and reports percentages.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            launch();
            bridge().TMdownload(base + "/files/app.apk");
            // Download reports reach the page as loaded javascript: URLs, so they are read with
            // getLastLoadedUrl, not getLastEvaluatedJavascript.
            assertEquals("javascript:android.TMloading('',2,100)", awaitLoading());
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "app.apk").toPath()));
            // The server has no context for this path and answers 404. That takes the status check
            // in DownLoadManager to onDownLoadFail.
            bridge().TMdownload(base + "/files/missing.apk");
            assertEquals("javascript:android.TMloading('',3,0)", awaitLoading());
        } finally {
            server.stop(0);
        }
    }

    /** Waits for the download to end and gives the last TMloading call that reached the page. */
    private String awaitLoading() throws InterruptedException {
        String url = "";
        // Polls up to 500 times at 20 ms, about ten seconds, until the last URL carries a final
        // state of 2 or 3, skipping progress reports. On timeout it returns whatever was seen
        // last, so the assertion shows it.
        for (int i = 0; i < 500 && !url.matches(".*TMloading\\('',[23],.*"); i++) {
            Thread.sleep(20);
            // Runs the main-looper tasks posted from the download thread, so their URLs reach the
            // shadow.
            shadowOf(activity.getMainLooper()).idle();
            url = page().getLastLoadedUrl();
        }
        return url;
    }
}
