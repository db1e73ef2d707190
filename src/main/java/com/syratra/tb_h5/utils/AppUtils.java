/*
 * Static helpers that check whether a package is installed and launch it. Both use a context that
 * init must store first.
 */
package com.syratra.tb_h5.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppUtils {

    private static Context context;

    /**
     * 应用启动时保存ApplicationContext
     */
    public static void init(Context ctx) {
        // An application context in the static field avoids holding on to an activity.
        context = ctx.getApplicationContext();
    }

    /**
     * 判断是否安装了指定包名的app
     */
    public static boolean isInstallApp(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws this for an absent package, which is the "not installed"
            // answer.
            return false;
        }
    }

    /**
     * 打开指定包名app的首页面
     */
    public static void launchApp(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
