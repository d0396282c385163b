/*
 * Ten no-result callbacks follow one ad from request and readiness through display, click and
 * close. Only load failure carries a numeric code; click, show failure and show success carry
 * strings.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * Banner and interstitial ad callbacks that an ad adapter reports to the host.
 */
public interface MyAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onClick(String position);

    void onRequestAd();

    void onReadyAd();

    void onShowFailed(String code);

    void onShowSuccess(String message);
}
