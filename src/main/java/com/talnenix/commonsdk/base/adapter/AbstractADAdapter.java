/*
 * Declares the contract an ad-provider adapter fills in: one SDK-wide initAd call keyed by a
 * channel ID, then three ad groups (interstitial, rewarded, banner), each with its own set-up,
 * load, show and listener methods, plus an onDestory lifecycle hook. Many calls take an adType
 * string to pick the ad slot; the class holds no state and fixes no call order itself.
 */
package com.talnenix.commonsdk.base.adapter;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;

public abstract class AbstractADAdapter {

    /**
     * 主要初始化方法
     *
     * @param activity
     */
    public abstract void initAd(Activity activity, String channelID);

    public abstract void initInterstitial(Activity activity, String adType);//初始化插屏广告

    public abstract void loadInterstitial(String adType);//加载广告

    public abstract void showInterstitial(Activity activity, int type, String adType);//type 展示类型

    public abstract void destroyInterstitial();

    public abstract void closeInterstitial();

    public abstract void setInterstitialListener(MyAdListener listener);

    public abstract void initReward(Activity activity, String adType); //初始化激励广告

    public abstract void loadReward(Activity activity, int appType, String adType, String data);

    public abstract void showReward(Activity activity, String adType);

    /**
     * The only non-void method here; reports readiness for the given adType.
     */
    public abstract boolean isReady(String adType);

    public abstract void setRewardListener(MyRewardListener listener);

    /**
     * 初始化横幅广告
     *
     * @param activity
     */
    public abstract void initBanner(Activity activity, String adType);

    public abstract void destroyBanner();

    /**
     * Only method taking a placement and an orientation value.
     */
    public abstract void loadBanner(Activity activity, int screenOrientation, String adType, String placement);

    public abstract void showBanner();

    public abstract void hideBanner(Activity activity);

    public abstract void setBannerListener(MyAdListener listener);

    /**
     * 生命周期 onDestroy
     */
    public abstract void onDestory();
}
