/*
 * Two no-argument outcomes, so a failure carries no reason.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * Result of the channel SDK's initialisation.
 */
public interface MyInitSDKListener {
    void onSuccess();

    void onFailed();
}
