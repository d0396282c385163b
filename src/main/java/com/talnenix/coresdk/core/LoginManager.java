/*
 * Routes account operations from Unity or Android callers to one login adapter. It turns the
 * adapter's callbacks into Unity messages. initAndroid tries candidate adapters in a fixed order.
 * initAdapterInstance keeps the first one that loads, initialises and accepts the init and exit
 * listeners. Each operation then builds a new callback and passes it to the adapter, either
 * through a setter or as an argument, and invokes the adapter method by name. Results arrive
 * through that callback, not through return values. init(String) must run first because it also
 * caches the activity that the login success callback uses.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyCallBackLitener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.listener.MyInitSDKListener;
import com.talnenix.commonsdk.base.utils.UnityPluginUtils;
import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

/**
 * Singleton that forwards account calls, by reflection, to one channel login adapter. It reports
 * each result to the Unity object "TalneNixCurrentcyManager" as a method name plus a string payload.
 * Every call except exit does nothing while no adapter is set.
 */
public class LoginManager {
    private final static String TAG = "LoginManager";
    /**
     * Written only by init(String). The login success callback reads it to write preferences.
     */
    private Activity activity;
    /**
     * Set together and cleared together. Every operation except exit checks that both are non-null
     * before reflecting.
     */
    private Class mAdapterCLZ;//代理类CLZ
    private Object mAdapterObject;//代理类对象

    private LoginManager() {
    }

    /**
     * The holder class is initialised on the first call, so the singleton is created lazily and
     * exactly once.
     */
    public static LoginManager getInstance() {
        return LoginManager.StaticClassHold.instance;
    }

    /**
     * The adapter is created and its init(Activity) runs before the init and exit listeners are
     * attached. Any failure is only printed, clears the adapter and returns false, which lets
     * initAndroid try the next candidate.
     */
    private boolean initAdapterInstance(String bridgeName, Activity activity) {
        boolean flag = true;
        try {
            mAdapterCLZ = Class.forName(bridgeName);
            mAdapterObject = mAdapterCLZ.newInstance();
            //init
            Method init = mAdapterCLZ.getDeclaredMethod("init", Activity.class);
            init.invoke(mAdapterObject, activity);
            // Both listener setters must be declared on the adapter class. If either is missing,
            // the catch discards an adapter whose init has already run.
            Method setInitListener = mAdapterCLZ.getDeclaredMethod("setInitListener", MyInitSDKListener.class);
            setInitListener.invoke(mAdapterObject, myInitSDKListener);
            Method setExitListener = mAdapterCLZ.getDeclaredMethod("setExitListener", MyExitListener.class);
            setExitListener.invoke(mAdapterObject, myExitListener);
        } catch (Throwable t) {
            t.printStackTrace();
            mAdapterCLZ = null;
            mAdapterObject = null;
            flag = false;
        }
        return flag;
    }

    /**
     * Always replaces the cached activity with the current Unity activity before choosing an
     * adapter.
     */
    public void init(String appSecret) {
        activity = UnityPluginUtils.getActivity();
        initAndroid(activity);
    }

    /**
     * The argument is passed through to initAdapterInstance and is not stored in the activity
     * field.
     */
    public void initAndroid(Activity activity) {
        // Each condition checks a marker class before loading the matching adapter. The first
        // adapter that initialises wins and later branches are skipped. If every branch fails,
        // both adapter fields stay null and every operation except exit does nothing.
        if (CheckUtils.checkClassExist("com.bsgamesdk.android.BSGameSdk") && initAdapterInstance("com.talnenix.biliplugin.adapter.BiliLoginAdpter", activity)) {

        } else if (CheckUtils.checkClassExist("cn.uc.gamesdk.UCGameSdk") && initAdapterInstance("com.talnenix.aliplugin.adapter.UCLoginAdpter", activity)) {

        } else if (CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi") && initAdapterInstance("com.talnenix.yybplugin.YybLoginAdpter", activity)) {

        } else if (CheckUtils.checkClassExist("com.nearme.game.sdk.GameCenterSDK") && initAdapterInstance("com.talnenix.oppoplugin.OppoLoginAdpter", activity)) {

        } else if (CheckUtils.checkClassExist("com.vivo.unionsdk.open.VivoUnionSDK") && initAdapterInstance("com.talnenix.vivoplugin.ViVoLoginAdpter", activity)) {

        }
    }

    /**
     * Field initialisers run during construction, so this listener exists before any
     * initAdapterInstance call passes it to an adapter.
     */
    private MyInitSDKListener myInitSDKListener = new MyInitSDKListener() {
        @Override
        public void onSuccess() {
            Log.e(TAG, " InitCallbackListener onSuccess");
            // The payload is empty; Unity tells init success from failure only by the method name.
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "initSuccess", "");
        }

        @Override
        public void onFailed() {
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "initFailed", "");
            Log.e(TAG, " InitCallbackListener onFailed");
        }
    };

    /**
     * The listener is installed before register is invoked, so a callback the adapter fires at
     * once still reaches it. A new listener object is passed on every call.
     */
    public void register() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyCallBackLitener registerCallBackListener = new MyCallBackLitener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Log.e(TAG, " loginCallBackListener onSuccess");
                        // boundToString flattens the Bundle into the string payload that Unity
                        // receives.
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "registerSuccess", UnityPluginUtils.boundToString(data));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, " loginCallBackListener onFailed" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "registerFailed", errMsg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG, " loginCallBackListener onError" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "registerError", errMsg);
                    }
                };
                // If setRegisterListener is missing, the exception is printed and the adapter's
                // register is never invoked.
                Method setRegisterListener = mAdapterCLZ.getDeclaredMethod("setRegisterListener", MyCallBackLitener.class);
                setRegisterListener.invoke(mAdapterObject, registerCallBackListener);

                Method register = mAdapterCLZ.getDeclaredMethod("register");
                register.invoke(mAdapterObject);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Same order as register: install the listener first, then invoke login, so an immediate
     * result is not lost.
     */
    public void login() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyCallBackLitener loginCallBackListener = new MyCallBackLitener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Log.e(TAG, " loginCallBackListener onSuccess");
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "loginSuccess", UnityPluginUtils.boundToString(data));
                        // Reads the activity cached by init(String); calling only initAndroid
                        // leaves it null. The flag goes into preferences named after the package,
                        // in private mode, and commit writes synchronously. Nothing shown here
                        // sets it back to false.
                        SharedPreferences sharedata = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedata.edit();
                        editor.putBoolean("login_state", true);
                        editor.commit();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, " loginCallBackListener onFailed" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "loginFailed", errMsg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG, " loginCallBackListener onError" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "loginError", errMsg);
                        try {
                            // A login error ends this app's own process right after the loginError
                            // message is sent. The catch only prints if killProcess itself throws.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // If the adapter lacks setLoginListener, login is never invoked and Unity receives
                // no login message.
                Method setLoginListener = mAdapterCLZ.getDeclaredMethod("setLoginListener", MyCallBackLitener.class);
                setLoginListener.invoke(mAdapterObject, loginCallBackListener);

                Method login = mAdapterCLZ.getDeclaredMethod("login");
                login.invoke(mAdapterObject);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Arguments pass through unchanged. The adapter must declare notifyZone with exactly four
     * String parameters in this order.
     */
    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method notifyZone = mAdapterCLZ.getDeclaredMethod("notifyZone", String.class, String.class, String.class, String.class);
                notifyZone.invoke(mAdapterObject, serverId, serverName, roleId, roleName);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Forwards both strings in the given order. No result is reported to Unity.
     */
    public void createRole(String role, String roleId) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method createRole = mAdapterCLZ.getDeclaredMethod("createRole", String.class, String.class);
                createRole.invoke(mAdapterObject, role, roleId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The adapter receives this wrapper, not outCallBackListener. Both events send
     * "setAccountListener" with an empty payload, so Unity gets the same message for each. Only
     * the cancel event reaches outCallBackListener, and a null outCallBackListener is skipped.
     */
    public void setAccountListener(MyAccountCallBackListener outCallBackListener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyAccountCallBackListener accountListener = new MyAccountCallBackListener() {
                    @Override
                    public void onAccountInvalid() {
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "setAccountListener", "");
                        Log.e(TAG, "setAccountListener onAccountInvalid");
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "setAccountListener", "");
                        if (outCallBackListener != null) {
                            outCallBackListener.onVivoAccountLoginCancel();
                        }
                        Log.e(TAG, "setAccountListener outCallBackListener");
                    }
                };
                Method setMyAccountListener = mAdapterCLZ.getDeclaredMethod("setMyAccountListener", MyAccountCallBackListener.class);
                setMyAccountListener.invoke(mAdapterObject, accountListener);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Unlike login, the callback goes in as an argument to getUserInfo instead of through a
     * setter.
     */
    public void getUserInfo() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyCallBackLitener getUserInfo = new MyCallBackLitener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // This runs later inside the callback, so an exception from reading the
                        // "username" key is not caught by this method's try.
                        Log.e(TAG, "getUserInfo onSuccess:" + data.get("username"));
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "getUserInfoSuccess", UnityPluginUtils.boundToString(data));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, "getUserInfo onFailed:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "getUserInfoFailed", errMsg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG, "getUserInfo onError:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "getUserInfoError", errMsg);
                    }
                };
                Method getUserInfoMethod = mAdapterCLZ.getDeclaredMethod("getUserInfo", MyCallBackLitener.class);
                getUserInfoMethod.invoke(mAdapterObject, getUserInfo);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The callback is passed as an argument. The success log reads the "logined" key, and the
     * whole Bundle goes to Unity as isLoginSuccess.
     */
    public void isLogin() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyCallBackLitener isLoginCallback = new MyCallBackLitener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Log.e(TAG, "isLogin onSuccess:" + data.get("logined"));
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isLoginSuccess", UnityPluginUtils.boundToString(data));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, "isLogin onFailed:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isLoginFailed", errMsg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG, "isLogin onError:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isLoginError", errMsg);
                    }
                };
                Method isLogin = mAdapterCLZ.getDeclaredMethod("isLogin", MyCallBackLitener.class);
                isLogin.invoke(mAdapterObject, isLoginCallback);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The callback is passed directly to the adapter's logout. The success log reads the "tips"
     * key before the Bundle is sent to Unity.
     */
    public void logout() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyCallBackLitener logoutCallback = new MyCallBackLitener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Log.e(TAG, "logout onSuccess:" + data.get("tips"));
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "logoutSuccess", UnityPluginUtils.boundToString(data));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, "logout onFailed:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "logoutFailed", errMsg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG, "logout onError:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "logoutError", errMsg);
                    }
                };
                Method logout = mAdapterCLZ.getDeclaredMethod("logout", MyCallBackLitener.class);
                logout.invoke(mAdapterObject, logoutCallback);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    //是否实现实名认证
    public void isRealNameAuth() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyCallBackLitener isRealNameAuth = new MyCallBackLitener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Log.e(TAG, "isRealNameAuth onSuccess:" + data.get("isRealNameAuth"));
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isRealNameAuthSuccess", UnityPluginUtils.boundToString(data));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log.e(TAG, "isRealNameAuth onFailed:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isRealNameAuthFailed", errMsg);
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e(TAG, "isRealNameAuth onError:" + errMsg);
                        UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isRealNameAuthError", errMsg);
                    }
                };
                Method isRealNameAuthMethod = mAdapterCLZ.getDeclaredMethod("isRealNameAuth", MyCallBackLitener.class);
                isRealNameAuthMethod.invoke(mAdapterObject, isRealNameAuth);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The caller's listener and the "exitSuccess" message are sent on every path. They come from
     * the adapter's exit callback, from the catch block when reflection fails, or immediately when
     * no adapter is set. This message goes to the Unity object "LoginManager", not
     * "TalneNixCurrentcyManager".
     */
    public void exit(MyExitListener outMyexitListener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                MyExitListener exitListener = new MyExitListener() {
                    @Override
                    public void onExit() {
                        if (outMyexitListener != null) {
                            outMyexitListener.onExit();
                        }
                        UnityPluginUtils.sendMessageToUnity("LoginManager", "exitSuccess", "");
                    }
                };

                // If the adapter's exit calls this listener and then throws, the catch reports the
                // exit again, so the caller's listener runs twice.
                Method setExitListener = mAdapterCLZ.getDeclaredMethod("setExitListener", MyExitListener.class);
                setExitListener.invoke(mAdapterObject, exitListener);

                Method exit = mAdapterCLZ.getDeclaredMethod("exit");
                exit.invoke(mAdapterObject);
            } catch (Throwable t) {
                t.printStackTrace();
                if (outMyexitListener != null) {
                    outMyexitListener.onExit();
                }
                UnityPluginUtils.sendMessageToUnity("LoginManager", "exitSuccess", "");
            }
        } else {
            if (outMyexitListener != null) {
                outMyexitListener.onExit();
            }
            UnityPluginUtils.sendMessageToUnity("LoginManager", "exitSuccess", "");
        }
    }

    /**
     * Exit listener attached during init. It sends "onExitSuccess" to TalneNixCurrentcyManager until
     * exit() replaces it.
     */
    private MyExitListener myExitListener = new MyExitListener() {
        @Override
        public void onExit() {
            Log.e(TAG, " setExitListener");
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "onExitSuccess", "");
        }
    };

    /**
     * Forwards destroy only and leaves both adapter fields set, so later calls still reach the
     * same adapter object.
     */
    public void destroy() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {

                Method destroy = mAdapterCLZ.getDeclaredMethod("destroy");
                destroy.invoke(mAdapterObject);
            } catch (Throwable t) {
                t.printStackTrace();


            }
        }

    }


    //内部类(单例模式)
    private static class StaticClassHold {
        /**
         * Built when StaticClassHold is first accessed, which is the first getInstance call.
         */
        public static LoginManager instance = new LoginManager();
    }

}
