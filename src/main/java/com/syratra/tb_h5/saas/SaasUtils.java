/*
 * Parses the page's JSON and starts SaasAdActivity with its url and callBack values as extras. It
 * uses request code 200 so that the activity result can be matched back to this page call.
 */
package com.syratra.tb_h5.saas;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tb.mob.saas.SaasAdActivity;
import com.tencent.smtt.sdk.WebView;

public class SaasUtils {

    /**
     * 打开saas广告页，关闭后由MainActivity.onActivityResult(200, 200, ...)回调H5的callBack
     */
    public static void loadSaasAdData(WebView webView, Activity activity, String data) {
        JSONObject json = JSON.parseObject(data);
        Intent intent = new Intent(activity, SaasAdActivity.class);
        intent.putExtra("url", json.getString("url"));
        intent.putExtra("callBack", json.getString("callBack"));
        activity.startActivityForResult(intent, 200);
    }
}
