/*
 * Stand-in for the ad SDK's interstitial ad settings: the code id and the ad's width.
 */
package com.tb.mob.config;

public class TbInteractionConfig {

    private String codeId;
    private int viewWidth;

    public String getCodeId() {
        return codeId;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public static class Builder {
        private final TbInteractionConfig config = new TbInteractionConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder viewWidth(int viewWidth) {
            config.viewWidth = viewWidth;
            return this;
        }

        public TbInteractionConfig build() {
            return config;
        }
    }
}
