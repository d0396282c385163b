/*
 * Callback interface for account outcomes: a failed user check or a cancelled login.
 */
package com.talnenix.commonsdk.base.listener;

public interface MyAccountCallBackListener {
    /**
     * 用户验证失败
     */
    void onAccountInvalid();
    /**
     * 用户取消登录。
     * */
    void onVivoAccountLoginCancel();
}
