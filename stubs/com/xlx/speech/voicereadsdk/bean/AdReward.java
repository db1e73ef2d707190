/*
 * Stand-in for the voice ad SDK's reward bean: the reward that the app names for a voice ad.
 */
package com.xlx.speech.voicereadsdk.bean;

public class AdReward {

    private String rewardName;
    private float rewardCount;

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardCount(float rewardCount) {
        this.rewardCount = rewardCount;
    }
}
