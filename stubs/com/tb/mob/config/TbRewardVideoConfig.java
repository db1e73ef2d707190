/*
 * Stand-in for the ad SDK's reward video settings. playNow is true unless the caller sets it false.
 */
package com.tb.mob.config;

import com.tb.mob.TbManager;

public class TbRewardVideoConfig {

    private String codeId;
    private boolean playNow = true;

    public String getCodeId() {
        return codeId;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public static class Builder {
        private final TbRewardVideoConfig config = new TbRewardVideoConfig();

        public Builder playNow(boolean playNow) {
            config.playNow = playNow;
            return this;
        }

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder userId(String userId) {
            return this;
        }

        public Builder callExtraData(String extraData) {
            return this;
        }

        public Builder orientation(TbManager.Orientation orientation) {
            return this;
        }

        public TbRewardVideoConfig build() {
            return config;
        }
    }
}
