/*
 * Lets a test produce the rewarded ad's result by calling RewardAdController's callback itself, in
 * the order reward first, then close.
 */
package com.drabevik.photoframe.controller.ads;

/** Test-side access to the rewarded ad's callback: a reward comes only from a test's own call. */
public final class Rewards {
    private Rewards() {
    }

    /** Delivers what the SDK reports after a watched ad: the reward, then the close. */
    public static void deliver() {
        RewardAdController.getInstance().callback.onUserEarnedReward(null);
        RewardAdController.getInstance().callback.onRewardedAdClosed();
    }
}
