/*
 * Stand-in for the ad SDK's voice ad manager: no ad network is reached. loadVoiceAd keeps one placeholder ad
 * (an empty code id fails), showVoiceAd plays it through the listener on the main thread, or fails with none loaded.
 */
package com.tb.mob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xlx.speech.voicereadsdk.bean.AdReward;

import java.util.UUID;

public class TbAudioManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final float ECPM = 1000f;
    private static final int AD_TYPE = 1;
    private static final int DURATION = 30;
    private static final int NO_AD = -1;

    private static boolean loaded;

    public static void loadVoiceAd(Activity activity, final String codeId, String userId, final VoiceAdLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onAdLoadError(NO_AD, "codeId is empty");
                    return;
                }
                loaded = true;
                listener.onAdLoadSuccess(ECPM, AD_TYPE, 0);
            }
        });
    }

    public static void showVoiceAd(Activity activity, String userId, final VoiceAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdError(NO_AD);
                    return;
                }
                loaded = false;
                listener.getRewardInfo(ECPM, new AdReward(), AD_TYPE);
                listener.onAdShow();
                listener.onRewardVerify(UUID.randomUUID().toString(), ECPM, DURATION);
                listener.onAdClose();
            }
        });
    }

    public interface VoiceAdLoadListener {
        void onAdLoadError(int errorCode, String message);

        void onAdLoadSuccess(float iCPM, int adType, int showInterval);
    }

    public interface VoiceAdListener {
        void onAdError(int errorCode);

        void onRewardVerify(String resultId, float ecpm, int duration);

        AdReward getRewardInfo(float ecpm, AdReward rewardInfo, int type);

        void onAdShow();

        void onAdClose();
    }
}
