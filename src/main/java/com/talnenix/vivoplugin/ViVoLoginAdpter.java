/*
 * Wraps the static VivoUnionSDK calls in an instance that the host calls in order: onMyCreate with
 * the Application, then init with the activity, then the listener setters, then the account calls.
 * init only records whether the SDK is already initialised and registers one account callback;
 * that recorded result is replayed to the init listener when it is set. login only starts a
 * sign-in, and mAccountCallback later turns the SDK's account events into Bundles for the login
 * listener, or into cancel and invalid notices for the account listener. Register and the query
 * calls answer synchronously with a Bundle.
 */
package com.talnenix.vivoplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyCallBackLitener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.listener.MyInitSDKListener;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * Bridges the vivo sign-in SDK to LoginManager and MyApplicationManager, which find this class by
 * name and invoke each method by reflection. Results go back through the listeners they set.
 */
public class ViVoLoginAdpter {
    private static final String TAG = "ViVoLoginAdpter";
    /**
     * Kept from init because exit hands it to the SDK, so init must run before exit.
     */
    private Activity mActivity;
    /**
     * A snapshot taken once in init and never refreshed: if onMyCreate had not initialised the SDK
     * by then, setInitListener reports failure even if the SDK comes up later.
     */
    private boolean mInitialised;
    private MyExitListener mExitListener;
    /**
     * Each listener stays null until its setter runs; the account callback and exit check for null
     * before telling them.
     */
    private MyCallBackLitener mRegisterListener;
    private MyCallBackLitener mLoginListener;
    private MyAccountCallBackListener mAccountListener;

    /**
     * Must run before init. LoginManagerTest's initWithoutApplicationStepFails shows that init
     * without this step reports initFailed.
     */
    public void onMyCreate(Application application) {
        VivoUnionSDK.initSdk(application);
    }

    public void init(Activity activity) {
        mActivity = activity;
        mInitialised = VivoUnionSDK.isInitialised();
        // Registers the single final callback object, which reads the listener fields when an
        // event arrives, so listeners set after init still hear later events.
        VivoUnionSDK.registerAccountCallback(mAccountCallback);
        Log.e(TAG, "init initialised:" + mInitialised);
    }

    /**
     * LoginManager sets this listener only after init has returned, so init's result is told here.
     */
    public void setInitListener(MyInitSDKListener listener) {
        // Called synchronously with the snapshot. For example, after onMyCreate then init,
        // mInitialised is true and the listener hears onSuccess once;
        // applicationStartLetsInitSucceed sees exactly one initSuccess.
        if (mInitialised) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }
    }

    public void setExitListener(MyExitListener listener) {
        mExitListener = listener;
    }

    public void setRegisterListener(MyCallBackLitener listener) {
        mRegisterListener = listener;
    }

    public void register() {
        // Answers at once with the new account in the same uid, username and token Bundle that
        // login uses. Registering does not sign in: after register alone, getUserInfo reports "not
        // logged in".
        mRegisterListener.onSuccess(accountBundle(VivoUnionSDK.register()));
    }

    public void setLoginListener(MyCallBackLitener listener) {
        mLoginListener = listener;
    }

    /**
     * The result comes back through the account callback.
     */
    public void login() {
        VivoUnionSDK.login();
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        VivoUnionSDK.reportZone(serverId, serverName, roleId, roleName);
    }

    /**
     * Takes the role name first and then its id, the reverse of the roleId, roleName order in
     * notifyZone.
     */
    public void createRole(String role, String roleId) {
        VivoUnionSDK.reportRoleCreated(role, roleId);
    }

    public void setMyAccountListener(MyAccountCallBackListener listener) {
        mAccountListener = listener;
    }

    /**
     * A null signed-in account is the only failure path here, and onError is never called.
     */
    public void getUserInfo(MyCallBackLitener callBack) {
        VivoUnionSDK.Account account = VivoUnionSDK.getSignedInAccount();
        if (account == null) {
            callBack.onFailed("not logged in");
        } else {
            callBack.onSuccess(accountBundle(account));
        }
    }

    public void isLogin(MyCallBackLitener callBack) {
        Bundle data = new Bundle();
        // Always answers through onSuccess; the answer is the boolean under "logined", true only
        // while getSignedInAccount returns an account.
        data.putBoolean("logined", VivoUnionSDK.getSignedInAccount() != null);
        callBack.onSuccess(data);
    }

    public void logout(MyCallBackLitener callBack) {
        // Reports success with a fixed tips text as soon as the SDK's logout returns.
        VivoUnionSDK.logout();
        Bundle data = new Bundle();
        data.putString("tips", "logout success");
        callBack.onSuccess(data);
    }

    public void isRealNameAuth(MyCallBackLitener callBack) {
        Bundle data = new Bundle();
        data.putBoolean("isRealNameAuth", VivoUnionSDK.isRealNameVerified());
        callBack.onSuccess(data);
    }

    public void exit() {
        // The exit listener is read when the SDK confirms, not when exit is called. A listener set
        // before confirmation is still told, and with none set the confirmation goes nowhere.
        VivoUnionSDK.exit(mActivity, new VivoUnionSDK.ExitCallback() {
            @Override
            public void onExitConfirm() {
                if (mExitListener != null) {
                    mExitListener.onExit();
                }
            }
        });
    }

    public void destroy() {
        VivoUnionSDK.release();
    }

    /**
     * Field initialisers run during construction, so this object exists before any init registers
     * it. A successful login reaches only the login listener, a cancel reaches both listeners, and
     * an invalid account reaches only the account listener.
     */
    private final VivoUnionSDK.AccountCallback mAccountCallback = new VivoUnionSDK.AccountCallback() {
        @Override
        public void onAccountLogin(VivoUnionSDK.Account account) {
            if (mLoginListener != null) {
                mLoginListener.onSuccess(accountBundle(account));
            }
        }

        @Override
        public void onAccountLoginCancel() {
            if (mLoginListener != null) {
                mLoginListener.onFailed("login cancelled");
            }
            if (mAccountListener != null) {
                mAccountListener.onVivoAccountLoginCancel();
            }
        }

        @Override
        public void onAccountInvalid() {
            if (mAccountListener != null) {
                mAccountListener.onAccountInvalid();
            }
        }
    };

    /**
     * Maps openId to "uid", userName to "username" and authToken to "token"; the tests read these
     * keys back from Unity's JSON messages.
     */
    private static Bundle accountBundle(VivoUnionSDK.Account account) {
        Bundle data = new Bundle();
        data.putString("uid", account.openId);
        data.putString("username", account.userName);
        data.putString("token", account.authToken);
        return data;
    }
}
