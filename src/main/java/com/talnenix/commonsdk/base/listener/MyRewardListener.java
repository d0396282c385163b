/*
 * Follows a rewarded video from load to close. Only the reward, with its type and amount as
 * strings, and a load failure, with its message, carry data; every other stage is a bare signal.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * Rewarded video callbacks that an ad adapter reports to the host.
 */
public interface MyRewardListener {
    void onRewardedVideoAdOpenFailed();

    void onRewarded(String type, String amount);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(String err);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd();

    void onRewardedReadyAd();
}
