/*
 * Stand-in for the ad SDK's RewardPosition: the cached reward video that TbManager reports when playNow is false.
 */
package com.tb.mob;

public class RewardPosition {
}
