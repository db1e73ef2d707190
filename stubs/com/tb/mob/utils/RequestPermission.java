/*
 * Stand-in for the ad SDK's permission helper: it asks for nothing (MainActivity asks for its own permissions).
 */
package com.tb.mob.utils;

import android.app.Activity;

public class RequestPermission {

    public static void RequestPermissionIfNecessary(Activity activity) {
    }
}
