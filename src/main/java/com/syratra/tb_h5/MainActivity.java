/*
 * Hosts one full-screen WebView that loads ConfigInfo.h5Url and exposes a JavaScript bridge named
 * android. Through this bridge the page requests splash, interstitial, reward-video and voice ads,
 * app checks and launches, downloads and device identifiers. Each bridge call runs only while
 * pageUrl, which MyWebViewClient updates at every page start, has the same scheme and authority as
 * h5Url. Results go back to the page as JavaScript calls: callBack2H5 calls a function name the
 * page supplied with a JSON object holding code and msg, and callJs calls android.-prefixed
 * functions. Device identifiers are gathered only after the storage and phone-state permission
 * request succeeds, so until then the bridge getters return empty strings.
 */
package com.syratra.tb_h5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.tb.mob.RewardPosition;
import com.tb.mob.TbAudioManager;
import com.tb.mob.TbManager;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.utils.RequestPermission;
import com.syratra.tb_h5.down.DownLoadManager;
import com.syratra.tb_h5.moxi.MoxiUtils;
import com.syratra.tb_h5.saas.SaasUtils;
import com.syratra.tb_h5.utils.AppUtils;
import com.syratra.tb_h5.utils.MiitHelper;
import com.syratra.tb_h5.utils.PhoneUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xlx.speech.voicereadsdk.bean.AdReward;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in initWebView, which onCreate calls before anything else uses it; the lifecycle,
     * back and result handlers below all dereference it without a null check.
     */
    private WebView webView;
    /**
     * MyWebViewClient makes this visible when a page starts loading and hides it when the page
     * finishes.
     */
    public ProgressBar progressBar;
    /**
     * Read by onBackPressed; MyWebViewClient sets it back to true on every navigation it
     * intercepts.
     */
    public boolean isBackPressedSupport = true;
    //当前主页面地址，由MyWebViewClient更新
    public volatile String pageUrl = ConfigInfo.h5Url;

    /**
     * Pending single-file chooser callback; onActivityResult answers it for request code 0 and
     * then clears it, so it is answered once.
     */
    public ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-file chooser callback, handled like uploadFile but answered with a one-element
     * array or with null.
     */
    public ValueCallback<Uri[]> uploadFiles;

    /**
     * Holds the splash ad; loadSplash shows it before loading and hides it again on failure or
     * dismissal.
     */
    private ViewGroup a_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        a_container = findViewById(R.id.a_container);
        // This ad-library permission helper runs apart from the EasyPermissions request below, and
        // only the EasyPermissions result drives identifier collection.
        RequestPermission.RequestPermissionIfNecessary(MainActivity.this);
        AppUtils.init(this);
        initWebView();
        // Asks for both entries of per under REQUEST_PERMISSSION_CODE; the answer comes back
        // through onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, "请求获取手机识别码权限与存储权限", REQUEST_PERMISSSION_CODE, per);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's pause state in step with the activity; onPause below does the
        // reverse.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass tears the activity down.
        webView.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Goes back in page history only when history exists and isBackPressedSupport allows it;
        // otherwise the default handling closes the activity.
        if (webView.canGoBack() && isBackPressedSupport) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {

        progressBar = findViewById(R.id.a_progressBar);
        webView = findViewById(R.id.a_webView);

        WebSettings webSettings = webView.getSettings();

        // Appending a marker to the default user agent lets the loaded page tell it runs inside
        // this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; qbmobSDK");
        /************ 允许网页执行js ************/
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);     //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        /************ 缩放 ************/
        webSettings.setSupportZoom(true);         //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件,若为false,则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setAllowFileAccess(true);     //允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许window.open
        webSettings.setLoadsImagesAutomatically(true);   //自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); //默认编码


        /************ 缓存模式如下： ************/
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);  //将HTML5存储功能打开
        webSettings.setDatabaseEnabled(true);    //开启数据库
        webSettings.setAppCacheEnabled(true);    //开启缓存
        webSettings.setSaveFormData(false);      //不保存表单数据

        // The application cache goes in a subdirectory of the app's private files directory.
        String appCachePath = getFilesDir().getAbsolutePath() + "/00_TB_MOB_SDK";
        webSettings.setAppCachePath(appCachePath);

        // https页面可加载http图片等内容，但不加载http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Each setter keeps only its last value, so this false replaces the earlier true for
        // built-in zoom controls.
        webSettings.setBuiltInZoomControls(false);            // 显示与隐藏放大缩小按钮
        webSettings.setJavaScriptEnabled(true);               // 允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许window.open
        webSettings.setAllowFileAccess(true);     // 设置允许访问文件数据
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);     // 将图片调整到适合webView的大小
        webSettings.setAppCacheEnabled(true);                     // 开始 Application Caches 功能
        webSettings.setDomStorageEnabled(true);                   // 开启 DOM storage 功能
        webSettings.setGeolocationEnabled(true);                  // 开启 定位 功能
        // Long.MAX_VALUE sets no practical cap on the application cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);           // 设置 Application Caches 缓存大小上限
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // This is the last setCacheMode call before loadUrl, so LOAD_NO_CACHE is the mode in
        // effect and replaces LOAD_DEFAULT above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不使用缓存


        //非第三方app协议地址时注册js接口
        if (!ConfigInfo.h5Url.startsWith("weixin://")
                && !ConfigInfo.h5Url.startsWith("alipays://")
                && !ConfigInfo.h5Url.startsWith("alipay")
                && !ConfigInfo.h5Url.startsWith("mqqapi://")) {
            webView.addJavascriptInterface(new JsInteration(), "android");
        }

        // 设置web viewclient，拦截URL
        webView.setWebViewClient(new MyWebViewClient(this));

        // 设置web chromeclient
        webView.setWebChromeClient(new MyWebChromeClient(this));

        // Loading starts only after both clients are installed, so the first onPageStarted already
        // records pageUrl.
        webView.loadUrl(ConfigInfo.h5Url);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries a file-chooser result. Whichever of uploadFile and uploadFiles is
        // pending gets the picked Uri, or null when data is null, and is then cleared. Result
        // codes other than OK and CANCELED leave both callbacks pending.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (uploadFile != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null ? null : data.getData();
                    // With no data this delivers an array holding one null element, whereas the
                    // cancel branch delivers null itself.
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        } else if (requestCode == 200 && resultCode == 200) {
            String callBack = data.getExtras().getString("callBack");
            callBack2H5(webView, callBack, "");
        }
    }

    /**
     * 引导H5主动调用端
     *
     * @param method
     */
    private void callJs(final String method) {
        // Posting to the WebView runs the load on the thread that owns the view, whatever thread
        // called callJs. For example, method TMloading('id',1,42) becomes
        // javascript:android.TMloading('id',1,42).
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("test", "javascript:android." + method);
                    webView.loadUrl("javascript:android." + method);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This key handler checks only page history, not isBackPressedSupport, and consumes the
        // key whenever it goes back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //返回键时网页后退
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //需要动态申请的权限
    private static final String[] per = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    //动态权限申请的请求码
    private static final int REQUEST_PERMISSSION_CODE = 0x12;

    /**
     * These start empty and are filled by initOaid, initImei and initSysver after both permissions
     * are granted; the bridge getters return whatever is here when called.
     */
    private String str_oaid = "";
    private String str_imei = "";
    private String str_sysver = "";

    /**
     * 动态获取oaid数据
     */
    private void initOaid() {
        // OAID is requested only on Android 10 and later; on older releases str_oaid stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MiitHelper appIdsHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvailed(final String ids, final boolean isSupport) {
                    // The helper's callback is moved to the UI thread before it sets the field or
                    // shows a toast.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An unsupported device or an empty id leaves str_oaid empty and shows
                            // a notice instead.
                            if (isSupport && !TextUtils.isEmpty(ids)) {
                                str_oaid = ids;
                            } else {
                                Toast.makeText(getApplicationContext(), "当前设备不支持试玩游戏", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            appIdsHelper.getDeviceIds(getApplicationContext());
        }
    }


    /**
     * 动态获取imei号数据
     */
    private void initImei() {
        // IMEI is read only below Android 10 and only with READ_PHONE_STATE granted, the opposite
        // range to initOaid, so at most one of the two identifiers is set on any device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
            str_imei = PhoneUtils.getIMEI(this);
        }
    }


    /**
     * 动态获取系统版本号
     */
    private void initSysver() {
        // Gives a coarse two-value label, not the real release: any device below API 29 reports 9
        // and any at 29 or above reports 10, so an API 33 device reports 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            str_sysver = "9";
        } else {
            str_sysver = "10";
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Identifiers are collected only when the granted list has as many entries as per, meaning
        // both permissions; a partial grant does nothing here.
        if (requestCode == REQUEST_PERMISSSION_CODE && perms.size() == per.length) {
            //获取数据
            initOaid();
            initImei();
            initSysver();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which then calls onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A permanently denied permission opens the settings dialog. Otherwise the request is made
     * again, so it keeps repeating until the user grants both or stops the prompt permanently.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //权限被拒绝后回调
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限被拒绝 做出说明
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限提示")
                    .setRationale("无法获取手机识别码权限或存储权限,请打开后重试")
                    .build().show();
        } else {
            //没有权限则申请
            EasyPermissions.requestPermissions(this, "请求获取手机识别码权限与存储权限",
                    REQUEST_PERMISSSION_CODE, per);
        }
    }

    /********************* js通信 START **********************/
    private static Handler handlerMain = new Handler(Looper.getMainLooper());

    /**
     * Registered as the android bridge. Every public method first checks isH5Page and, when the
     * current page is from another origin, returns silently, with an empty string or with 0.
     */
    public class JsInteration {

        /**
         * 只有与h5Url同源的页面才能调用原生接口
         */
        private boolean isH5Page() {
            // Compares scheme and authority, and authority includes any user info and port. A page
            // on the same host but on another port, or on http instead of https, fails the check.
            // pageUrl is volatile, so this read sees the latest value written by onPageStarted.
            Uri page = Uri.parse(pageUrl);
            Uri h5 = Uri.parse(ConfigInfo.h5Url);
            return TextUtils.equals(page.getScheme(), h5.getScheme())
                    && TextUtils.equals(page.getAuthority(), h5.getAuthority());
        }

        /**
         * 加载闪屏广告
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @JavascriptInterface
        public void loadSplash(final String callBack) {
            if (!isH5Page()) return;
            // The splash work is posted to the main thread because it changes views in
            // a_container.
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    a_container.setVisibility(View.VISIBLE);
                    TbManager.loadSplash(new TbSplashConfig.Builder().codeId(ConfigInfo.splashCodeId)
                            .container(a_container)
                            .build(), MainActivity.this, new TbManager.SplashLoadListener() {
                        @Override
                        public void onFail(String msg) {
                            a_container.removeAllViews();
                            a_container.setVisibility(View.GONE);
                            // Failure reports code 0 with the ad library's message appended to
                            // msg, and onExposure reports code 1, so the page callback can run
                            // once for each of these events.
                            Map map = new HashMap();
                            map.put("code", 0);
                            map.put("msg", "加载失败，请稍后再试=" + msg);
                            String json = JSON.toJSONString(map);
                            callBack2H5(webView, callBack, json);
                        }

                        @Override
                        public void onExposure() {
                            super.onExposure();
                            Map map = new HashMap();
                            map.put("code", 1);
                            map.put("msg", "加载成功并展现");
                            String json = JSON.toJSONString(map);
                            callBack2H5(webView, callBack, json);
                        }

                        @Override
                        public void onClicked() {
                            super.onClicked();
                        }

                        @Override
                        public void onDismiss() {
                            a_container.removeAllViews();
                            a_container.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        /**
         * 加载插屏广告
         *
         * @param callBack
         */
        @JavascriptInterface
        public void loadInteraction(final String callBack) {
            if (!isH5Page()) return;
            // Uses the same result scheme as loadSplash: code 0 with the message on failure and
            // code 1 on exposure. Dismissal and video events are not reported to the page.
            TbManager.loadInteraction(new TbInteractionConfig.Builder().codeId(ConfigInfo.interactionCodeId)
                    .viewWidth(600)
                    .build(), MainActivity.this, new TbManager.InteractionLoadListener() {
                @Override
                public void onFail(String msg) {
                    Map map = new HashMap();
                    map.put("code", 0);
                    map.put("msg", "加载失败，请稍后再试=" + msg);
                    String json = JSON.toJSONString(map);
                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onExposure() {
                    super.onExposure();
                    Map map = new HashMap();
                    map.put("code", 1);
                    map.put("msg", "加载成功并展现");
                    String json = JSON.toJSONString(map);
                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onClicked() {
                    super.onClicked();
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoReady() {
                }
            });
        }


        /**
         * 加载激励视频广告
         *
         * @param userid
         * @param callBack
         */
        @JavascriptInterface
        public void loadPlayRewardVideo(final String userid, String extra, final String callBack) {
            if (!isH5Page()) return;
            // The page's userid and extra go into the config builder as given, and the result
            // reaches the page's callback.
            TbManager.loadRewardVideo(new TbRewardVideoConfig.Builder().playNow(true)
                    .codeId(ConfigInfo.rewardVideoCodeId)
                    .userId(userid)
                    .callExtraData(extra)
                    .orientation(TbManager.Orientation.VIDEO_VERTICAL)//竖屏
                    .build(), MainActivity.this, new TbManager.RewardVideoLoadListener() {
                @Override
                public void onFail(String msg) {
                    Map map = new HashMap();
                    map.put("code", 0);
                    map.put("msg", "加载失败，请稍后再试=" + msg);
                    String json = JSON.toJSONString(map);
                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onExposure(String transId) {
                    // The page callback can fire more than once per video: code 1 on exposure,
                    // then code 2 when the reward is verified, or code 0 on failure.
                    Map map = new HashMap();
                    map.put("code", 1);
                    map.put("msg", "加载成功并展现");
                    String json = JSON.toJSONString(map);
                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onClick() {
                    super.onClick();
                }

                @Override
                public void onRewardVideoCached(RewardPosition rewardPosition) {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onRewardVerify() {
                    Map map = new HashMap();
                    map.put("code", 2);
                    map.put("msg", "奖励达成");
                    String json = JSON.toJSONString(map);
                    callBack2H5(webView, callBack, json);
                }
            });
        }


        /**
         * 加载语音广告
         *
         * @param userid
         * @param callBack
         */
        @JavascriptInterface
        public void loadVoiceAd(final String userid, final String callBack) {
            if (!isH5Page()) return;
            // Loading and showing are two steps: on load success the ad is shown with the same
            // userid, and both steps report to the same page callback.
            TbAudioManager.loadVoiceAd(MainActivity.this, ConfigInfo.voiceCodeId, userid, new TbAudioManager.VoiceAdLoadListener() {
                @Override
                public void onAdLoadError(int errorCode, String message) {
                    // A load error is shown to the user as a toast and also reported to the page
                    // with code 0.
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    Map map = new HashMap();
                    map.put("code", 0);
                    map.put("msg", "加载失败，请稍后再试=" + message);
                    String json = JSON.toJSONString(map);
                    callBack2H5(webView, callBack, json);
                }

                @Override
                public void onAdLoadSuccess(float iCPM, int adType, final int showInterval) {
                    //广告加载成功之后，调用展示接口将广告展示出来
                    TbAudioManager.showVoiceAd(MainActivity.this, userid, new TbAudioManager.VoiceAdListener() {

                        @Override
                        public void onAdError(int errorCode) {
                            // Show errors send only the fixed text onAdError to the page, not the
                            // numeric errorCode.
                            Map map = new HashMap();
                            map.put("code", 0);
                            map.put("msg", "加载失败，请稍后再试=onAdError");
                            String json = JSON.toJSONString(map);
                            callBack2H5(webView, callBack, json);
                        }

                        @Override
                        public void onRewardVerify(String resultId, float ecpm, int duration) {


                            // Here code 1 means the reward was earned, whereas for the other ad
                            // types code 1 means exposure. The JSON also carries resultId as
                            // tagId, ecpm as iCPM and duration as stepNum.
                            Map map = new HashMap();
                            map.put("code", 1);
                            map.put("msg", "奖励达成");
                            map.put("tagId", resultId);
                            map.put("iCPM", ecpm);
                            map.put("stepNum", duration);
                            String json = JSON.toJSONString(map);
                            callBack2H5(webView, callBack, json);
                        }


                        @Override
                        public AdReward getRewardInfo(float ecpm, AdReward rewardInfo, int type) {


                            // For types 1 and 2 the reward gets the coin label and a count of ecpm
                            // divided by 1000, so an ecpm of 2500 gives 2.5; for any other type
                            // rewardInfo is returned unchanged.
                            if (type == 1) {
                                rewardInfo.setRewardName("金币");
                                rewardInfo.setRewardCount(ecpm / 1000 * 1 * 1);
                            }
                            if (type == 2) {
                                rewardInfo.setRewardName("金币");
                                rewardInfo.setRewardCount(ecpm / 1000 * 1 * 1);
                            }
                            return rewardInfo;
                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClose() {
                        }
                    });

                }
            });
        }


        /**
         * 加载saas广告
         * @param data
         */
        @JavascriptInterface
        public void loadSaasAdData(String data) {
            if (!isH5Page()) return;
            Log.d("loadSaasAdData", data);
            // The page's string is logged and then handed over together with the WebView, so the
            // helper can reply to the page.
            SaasUtils.loadSaasAdData(webView, MainActivity.this, data);
        }

        /**
         * 处理moxi消息
         * @param data
         */
        @JavascriptInterface
        public void moxiMsg(String data) {
            if (!isH5Page()) return;
            Log.d("moxiMsg==", data);
            // Passes the page's string and the WebView on, the same way loadSaasAdData does.
            MoxiUtils.moxiMsg(webView, MainActivity.this, data);
        }

        /**
         * 原生获取imei号数据
         * @return
         */
        @JavascriptInterface
        public String getImei() {
            if (!isH5Page()) return "";
            // Empty until initImei has run with the permission granted on a device below Android
            // 10.
            return str_imei;
        }

        /**
         * 原生获取安卓版本
         * @return
         */
        @JavascriptInterface
        public String getVer() {
            if (!isH5Page()) return "";
            // Returns 9 or 10 from initSysver, or an empty string before the permissions were
            // granted.
            return str_sysver;
        }

        /**
         * 原生获取oaid数据
         * @return
         */
        @JavascriptInterface
        public String getOaid() {
            if (!isH5Page()) return "";
            // Empty until the OAID callback has delivered a supported id.
            return str_oaid;
        }

        /**
         * 判断是否安装app
         * @param packageName
         * @return
         */
        @JavascriptInterface
        public int TMisInstallApp(String packageName) {
            if (!isH5Page()) return 0;
            Log.i("test", "收到事件TMisInstallApp");
            // An installed package maps to 1 and a missing one to 0.
            if (AppUtils.isInstallApp(packageName)) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * 直接跳转到指定的app的首页面
         * @param packageName
         */
        @JavascriptInterface
        public void TMwakeApp(String packageName) {
            if (!isH5Page()) return;
            Log.i("test", "收到事件TMwakeApp");
            // Any launch failure is logged and swallowed, so the page gets no signal either way.
            try {
                AppUtils.launchApp(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 直接使用原生app进行下载
         * @param url
         */
        @JavascriptInterface
        public void TMdownload(String url) {
            if (!isH5Page()) return;
            Log.i("test", "收到事件TMdownload");
            // Progress reaches the page as android.TMloading(bundleId, state, percent):
            // ON_DOWNLOAD with the current percent, DOWNLOAD_SUCCESS with 100, or DOWNLOAD_ERROR
            // with 0. A half-finished download, for example, calls TMloading('id',1,50).
            DownLoadManager.get().download(MainActivity.this, url, "", new DownLoadManager.OnDownLoadProgressListener() {
                @Override
                public void onProgress(String bundleId, int progress) {
                    //通知H5下载进度
                    callJs(String.format("TMloading('%s',%d,%d)", bundleId, ON_DOWNLOAD, progress));
                }

                @Override
                public void onDownLoadSuccess(String bundleId) {
                    //下载成功
                    callJs(String.format("TMloading('%s',%d,%d)", bundleId, DOWNLOAD_SUCCESS, 100));
                }

                @Override
                public void onDownLoadFail(String bundleId) {
                    //下载失败
                    callJs(String.format("TMloading('%s',%d,%d)", bundleId, DOWNLOAD_ERROR, 0));
                }
            });
        }
    }
    /********************* js通信 END **********************/

    /**
     * 回调給H5的功能
     *
     * @param webView
     * @param callBack
     * @param data
     */
    private void callBack2H5(final WebView webView, final String callBack, final String data) {
        // Posts to the main thread, so SDK callbacks on any thread can reach the page. The script
        // is built by joining strings: callBack cb with data {"code":1} becomes cb({"code":1}),
        // and empty data gives cb().
        handlerMain.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // Below API 18 the script runs by loading a javascript: URL. From API 18 up,
                // evaluateJavascript runs it and its result is ignored. The javascript: prefix
                // kept there parses as a statement label, so the call still executes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (TextUtils.isEmpty(data)) {
                        webView.loadUrl("javascript:" + callBack + "()");
                    } else {
                        webView.loadUrl("javascript:" + callBack + "(" + data + ")");
                    }
                } else {
                    if (TextUtils.isEmpty(data)) {
                        webView.evaluateJavascript("javascript:" + callBack + "()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    } else {
                        webView.evaluateJavascript("javascript:" + callBack + "(" + data + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Download states sent as the second TMloading argument.
     */
    public final static int ON_DOWNLOAD = 1;
    public final static int DOWNLOAD_SUCCESS = 2;
    public final static int DOWNLOAD_ERROR = 3;
}
