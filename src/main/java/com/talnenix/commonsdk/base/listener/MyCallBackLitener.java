/*
 * Success carries a Bundle of result keys, while failure and error both carry only a message
 * string.
 */
package com.talnenix.commonsdk.base.listener;

import android.os.Bundle;

/**
 * Result of an account call: the data on success, or the reason on failure or error.
 */
public interface MyCallBackLitener {
    void onSuccess(Bundle data);

    void onFailed(String errMsg);

    void onError(String errMsg);
}
