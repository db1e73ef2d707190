/*
 * Holds the mutable static settings: the H5 page URL and the four ad code ids. AdTest blanks the
 * ids and then restores them.
 */
package com.syratra.tb_h5;

/**
 * 应用配置：H5页面地址与广告位id（广告位id由广告平台分配，这里是占位值）
 */
public class ConfigInfo {
    public static String h5Url = "http://localhost:8080/index.html";
    public static String splashCodeId = "splash_code_id";
    public static String interactionCodeId = "interaction_code_id";
    public static String rewardVideoCodeId = "reward_video_code_id";
    public static String voiceCodeId = "voice_code_id";
}
