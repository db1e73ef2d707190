/*
 * Stand-in for the ad SDK's TbManager: no ad network is reached. It shows plain placeholders and reports
 * the listener events of a real ad on the main thread, so that the app's ad code runs. An empty code id fails.
 */
package com.tb.mob;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;

import java.util.UUID;

public class TbManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String EMPTY_CODE_ID = "codeId is empty";

    public enum Orientation {
        VIDEO_VERTICAL
    }

    public static void loadSplash(final TbSplashConfig config, final Activity activity, final SplashLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getCodeId())) {
                    listener.onFail(EMPTY_CODE_ID);
                    return;
                }
                config.getContainer().addView(placeholder(activity),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onExposure();
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDismiss();
                    }
                }, 3000);
            }
        });
    }

    public static void loadInteraction(final TbInteractionConfig config, final Activity activity, final InteractionLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getCodeId())) {
                    listener.onFail(EMPTY_CODE_ID);
                    return;
                }
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(placeholder(activity), new ViewGroup.LayoutParams(config.getViewWidth(), config.getViewWidth()));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.onDismiss();
                    }
                });
                dialog.show();
                listener.onExposure();
            }
        });
    }

    public static void loadRewardVideo(final TbRewardVideoConfig config, Activity activity, final RewardVideoLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getCodeId())) {
                    listener.onFail(EMPTY_CODE_ID);
                } else if (config.isPlayNow()) {
                    listener.onExposure(UUID.randomUUID().toString());
                    listener.onRewardVerify();
                    listener.onClose();
                } else {
                    listener.onRewardVideoCached(new RewardPosition());
                }
            }
        });
    }

    private static View placeholder(Activity activity) {
        View view = new View(activity);
        view.setBackgroundColor(Color.rgb(255, 152, 0));
        return view;
    }

    public abstract static class SplashLoadListener {
        public abstract void onFail(String msg);

        public void onExposure() {
        }

        public void onClicked() {
        }

        public abstract void onDismiss();
    }

    public abstract static class InteractionLoadListener {
        public abstract void onFail(String msg);

        public void onExposure() {
        }

        public void onClicked() {
        }

        public abstract void onDismiss();

        public abstract void onVideoComplete();

        public abstract void onVideoReady();
    }

    public abstract static class RewardVideoLoadListener {
        public abstract void onFail(String msg);

        public abstract void onExposure(String transId);

        public void onClick() {
        }

        public abstract void onRewardVideoCached(RewardPosition rewardPosition);

        public abstract void onClose();

        public abstract void onRewardVerify();
    }
}
