/*
 * Connects an H5 page to a rewarded video ad. A JSON message from the page names a success and a
 * failure JavaScript function, the ad is loaded with a fixed configuration, and the listener
 * reports reward verification or load failure by calling the matching function in the WebView.
 * Other ad events are ignored.
 */
package com.syratra.tb_h5.moxi;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tb.mob.RewardPosition;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbRewardVideoConfig;
import com.syratra.tb_h5.ConfigInfo;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class MoxiUtils {
    /**
     * Bound to the main looper so callBack2H5 runs its WebView calls on the UI thread, whatever
     * thread the ad listener fires on.
     */
    private static final Handler handlerMain = new Handler(Looper.getMainLooper());

    public static void moxiMsg(WebView webView, Activity activity, String msg) {
        // A null or unparseable msg fails here before any ad is requested; the callback names are
        // read now and captured by the listener.
        JsonData jsonData = JSON.parseObject(msg, JsonData.class);
        //成功的h5回调
        String successCallBack = jsonData.getSuccessCallback();
        //失败的h5回调
        String failedCallBack = jsonData.getFialedCallback();


        //加载激励，创建配置
        TbRewardVideoConfig rewardVideoConfig = new TbRewardVideoConfig.Builder()
                .codeId(ConfigInfo.rewardVideoCodeId)
                .userId("userId")
                .build();
        TbManager.loadRewardVideo(rewardVideoConfig, activity, new TbManager.RewardVideoLoadListener() {
            @Override
            public void onRewardVideoCached(RewardPosition rewardPosition) {
            }

            @Override
            public void onExposure(String transId) {
                //广告曝光
            }

            @Override
            public void onRewardVerify() {
                Map<String, String> datas = new HashMap<>();
                datas.put("msg", "奖励达成");
                String resultJson = JSON.toJSONString(datas);
                // Calls the success function with {"msg":"奖励达成"}.
                callBack2H5(webView, successCallBack, resultJson);
            }

            @Override
            public void onClose() {
                //关闭
            }

            @Override
            public void onClick() {
                super.onClick();
            }

            @Override
            public void onFail(String code) {
                Map<String, String> datas = new HashMap<>();
                // The SDK's code is appended, so a code of E1 gives {"msg":"加载失败，请稍后再试=E1"} for
                // the failure function.
                datas.put("msg", "加载失败，请稍后再试=" + code);
                String resultJson = JSON.toJSONString(datas);
                callBack2H5(webView, failedCallBack, resultJson);
            }

        });
    }


    /**
     * 回调js，输出数据到H5
     */
    private static void callBack2H5(final WebView mWebView, final String callBack, final String json) {
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                // Below API 18 the call goes through loadUrl with a javascript: URL; otherwise
                // evaluateJavascript is used and its returned value is discarded.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (TextUtils.isEmpty(json)) {
                        // An empty json yields a call with no argument, such as onOk(); otherwise
                        // the raw JSON text becomes the single argument, as in
                        // onOk({"msg":"..."}).
                        mWebView.loadUrl("javascript:" + callBack + "()");
                    } else {
                        mWebView.loadUrl("javascript:" + callBack + "(" + json + ")");
                    }
                } else {
                    if (TextUtils.isEmpty(json)) {
                        mWebView.evaluateJavascript("javascript:" + callBack + "()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else {
                        mWebView.evaluateJavascript("javascript:" + callBack + "(" + json + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                }
            }
        });
    }
}
