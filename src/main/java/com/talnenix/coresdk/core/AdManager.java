/*
 * Forwards ad requests from Unity to one ad adapter, loaded by reflection, and sends the adapter's
 * callbacks back to Unity as messages. The single instance caches an Activity and, during init,
 * picks the first adapter whose ad SDK is on the classpath and whose initAd succeeds. Every later
 * call looks up the matching adapter method by name and parameter types when it runs and invokes
 * it, mostly on the UI thread. init must come first: until an adapter is set, every forwarded call
 * returns without doing anything and isReady reports false. Because actions posted with
 * runOnUiThread run in the order they were posted, a call made after init sees the adapter that
 * init chose.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.UnityPluginUtils;
import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each forwarding method follows the same pattern: a public wrapper supplies the cached Activity,
 * and an Android overload hops to the UI thread, checks the adapter fields, then reflects and
 * invokes, printing any Throwable.
 */
public class AdManager {
    /**
     * Filled from UnityPluginUtils.getActivity only while it is null, so once set it is never
     * refreshed. The public overloads that take an Activity use their argument instead of this
     * field.
     */
    private Activity activity;
    private String TAG = "AdManager";
    // Written on the UI thread and read by isAndroidReady on the caller's thread.
    private volatile Class mAdapterCLZ;
    /**
     * Instance of mAdapterCLZ. Every forwarded call requires both fields to be non-null and
     * otherwise returns without doing anything.
     */
    private volatile Object mADAdapterObject;

    /**
     * Private, so the only instance is the one StaticClassHold creates.
     */
    private AdManager() {
    }

    /**
     * The holder class is initialised on first access, and JVM class initialisation ensures a
     * single instance even when callers race.
     */
    public static AdManager getInstance() {
        return StaticClassHold.instance;
    }

    /**
     * Holder idiom: the instance is built on first use of getInstance, not when AdManager is
     * loaded.
     */
    private static class StaticClassHold {
        public static AdManager instance = new AdManager();
    }

    /**
     * Returns before an adapter is chosen when called off the UI thread, because the selection is
     * posted. runOnUiThread runs the action at once only if the caller is already on the UI
     * thread.
     */
    public void init(final String appId) {
        Log.e(TAG, "===init-----------" + appId);
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        initAndroid(activity, appId);
    }

    /**
     * Loads the class, finds its declared initAd(Activity, String), creates an instance with the
     * no-arg constructor and calls initAd. It returns true only if all of these steps succeed. A
     * missing plugin class (ClassNotFoundException) or an exception thrown inside initAd (wrapped
     * in InvocationTargetException) returns false.
     */
    private boolean initAdapterInstance(String className, Activity activity, String gameid) {
        try {
            // Both fields are assigned before initAd runs, and cleared again if this candidate
            // fails, so no broken adapter stays set.
            mAdapterCLZ = Class.forName(className);
            // The lookup happens before instantiation, so a class without initAd fails before any
            // object is built.
            Method method = mAdapterCLZ.getDeclaredMethod("initAd", Activity.class, String.class);
            // Needs an accessible no-argument constructor, otherwise an exception leads to the
            // reset below.
            mADAdapterObject = mAdapterCLZ.newInstance();
            // gameid is the key passed to init, forwarded unchanged.
            method.invoke(mADAdapterObject, activity, gameid);
        } catch (Throwable e) {
            e.printStackTrace();
            mAdapterCLZ = null;
            mADAdapterObject = null;
            // false makes the caller's && condition fail, so selection moves on to the next
            // candidate.
            return false;
        }
        return true;
    }

    /**
     * Uses the Activity argument both for the UI-thread hop and as the argument to initAd.
     */
    public void initAndroid(final Activity activity, final String key) {
        Log.e(TAG, "===initAndroid" + key);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Try each ad SDK in turn; stop at the first adapter that initialises
                do {
                    // The && short-circuits, so initAdapterInstance is never called for an SDK
                    // whose marker class is missing. Checks run in this order, so when several
                    // SDKs are present the earliest candidate that initialises wins. break exits
                    // the do/while(false) block and skips the remaining candidates.
                    if (CheckUtils.checkClassExist("com.google.android.gms.ads.MobileAds")
                            && initAdapterInstance(
                            "com.talnenix.biliplugin.adapter.BiliAdAdapter", activity, key))
                        break;
                    if (CheckUtils.checkClassExist("cn.sirius.nga.NGASDK")
                            && initAdapterInstance(
                            "com.talnenix.aliplugin.adapter.AliADAdapter", activity, key))
                        break;
                    if (CheckUtils.checkClassExist("com.mobgi.MobgiAds")
                            && initAdapterInstance(
                            "com.talnenix.a4399plugin.a4399ADAdapter", activity, key))
                        break;
                    // If no marker class is found, both fields keep their earlier values, which
                    // are null on a first call, so every later forwarded call does nothing.
                    if (CheckUtils.checkClassExist("com.qq.e.ads.banner.ADSize")
                            && initAdapterInstance(
                            "com.talnenix.yybadplugin.YYBADAdapter", activity, key))
                        break;
                } while (false);
            }
        });
    }

    /**
     * Shape shared by the public wrappers below: fill the cached Activity if needed, then
     * delegate. A null Activity from getActivity makes the delegate's runOnUiThread throw
     * NullPointerException in the caller.
     */
    public void initBanner(final String key) {
        Log.e(TAG, "===initBanner" + key);
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        initAndroidBanner(activity, key);
    }

    /**
     * getDeclaredMethod finds only methods the adapter class declares itself, not inherited ones.
     * A missing or differently typed initBanner raises NoSuchMethodException, which the catch
     * prints.
     */
    public void initAndroidBanner(final Activity activity, final String key) {
        Log.e(TAG, "===initAndroidBanner" + key);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The check runs inside the posted action, so it sees an adapter chosen by an
                    // init posted earlier on the same queue.
                    if (mADAdapterObject == null || mAdapterCLZ == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("initBanner", Activity.class, String.class);
                    // Exceptions thrown by the adapter arrive wrapped in InvocationTargetException
                    // and stop in the catch below, not in the caller.
                    method.invoke(mADAdapterObject, activity, key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same wrapper shape as initBanner, targeting the adapter's initInterstitial(Activity,
     * String).
     */
    public void initInterstitial(String key) {
        Log.e(TAG, "===initInterstitial" + key);
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        initAndroidInterstitial(activity, key);
    }

    /**
     * Posts the lookup and the invoke to the UI thread. Without an adapter it returns quietly.
     */
    public void initAndroidInterstitial(final Activity activity, final String key) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("initInterstitial", Activity.class, String.class);
                    method.invoke(mADAdapterObject, activity, key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reward counterpart of initBanner, with no log line.
     */
    public void initReward(String key) {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        initAndroidReward(activity, key);
    }

    /**
     * Dispatches initReward(Activity, String) to the adapter on the UI thread.
     */
    public void initAndroidReward(final Activity activity, final String key) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("initReward", Activity.class, String.class);
                    method.invoke(mADAdapterObject, activity, key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * placementType and parameters pass through untouched and are interpreted only by the adapter.
     */
    public void loadBanner(int placementType, String key, String parameters) {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        loadAndroidBanner(activity, placementType, key, parameters);
    }

    public void loadAndroidBanner(final Activity activity, final int placementType, final String key, final String parameters) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    // int.class, not Integer.class: the adapter must declare a primitive int here.
                    // invoke unboxes the autoboxed placementType.
                    Method method = mAdapterCLZ.getDeclaredMethod("loadBanner", Activity.class, int.class, String.class, String.class);
                    method.invoke(mADAdapterObject, activity, placementType, key, parameters);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the other load calls, the adapter receives only the key and no Activity.
     */
    public void loadInterstitial(String key) {
        Log.e(TAG, "===loadInterstitial");
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        loadAndroidInterstitial(activity, key);
    }

    public void loadAndroidInterstitial(final Activity activity, final String key) {
        Log.e(TAG, "===loadAndroidInterstitial");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    // The signature is loadInterstitial(String), so the adapter method must take
                    // exactly one String.
                    Method method = mAdapterCLZ.getDeclaredMethod("loadInterstitial", String.class);
                    method.invoke(mADAdapterObject, key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Also called from the reward listener with placement 0 and empty strings.
     */
    public void loadReward(int placementType, String key, String parameters) {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        loadAndroidReward(activity, placementType, key, parameters);
    }

    public void loadAndroidReward(final Activity activity, final int placementType, final String key, final String parameters) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    // Same four-parameter shape as loadBanner: (Activity, int, String, String).
                    Method method = mAdapterCLZ.getDeclaredMethod("loadReward", Activity.class, int.class, String.class, String.class);
                    method.invoke(mADAdapterObject, activity, placementType, key, parameters);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * secondType is forwarded as the String argument of showInterstitial and is otherwise only
     * logged here.
     */
    public void showInterstitial(int placementType, String secondType) {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        Log.e(TAG, "===showInterstitial:" + secondType);
        showAndroidInterstitial(activity, placementType, secondType);
    }

    /**
     * Delegates to the adapter's no-argument closeInterstitial.
     */
    public void closeInterstitial() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        Log.e(TAG, "===closeInterstitial");
        closeAndroidInterstitial(activity);
    }

    public void closeAndroidInterstitial(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    // No parameter types given, so only a declared closeInterstitial() with no
                    // arguments matches.
                    Method method = mAdapterCLZ.getDeclaredMethod("closeInterstitial");
                    method.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delegates to the adapter's no-argument destroyInterstitial.
     */
    public void destroyInterstitial() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        Log.e(TAG, "===closeInterstitial");
        destroyAndroidInterstitial(activity);
    }

    public void destroyAndroidInterstitial(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("destroyInterstitial");
                    method.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public overload, so callers with their own Activity can skip the cached field. The adapter
     * must declare showInterstitial(Activity, int, String).
     */
    public void showAndroidInterstitial(final Activity activity, final int placementType, final String secondType) {
        Log.e(TAG, "===showInterstitial:" + secondType);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("showInterstitial", Activity.class, int.class, String.class);
                    method.invoke(mADAdapterObject, activity, placementType, secondType);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the banner without arguments. The adapter chooses which banner to show.
     */
    public void showBanner() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        showAndroidBanner(activity);
    }

    public void showAndroidBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Uses a positive guard instead of an early return, so the log below runs even
                    // when no adapter is set and is skipped only if the lookup or the invoke
                    // throws.
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method method = mAdapterCLZ.getDeclaredMethod("showBanner");
                        method.invoke(mADAdapterObject);
                    }
                    Log.e(TAG, "===showAndroidBanner:");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideBanner() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        hideAndroidBanner(activity);
    }

    /**
     * The log runs on the caller's thread before the hop. The dispatch itself happens on the UI
     * thread.
     */
    public void hideAndroidBanner(final Activity activity) {
        Log.e(TAG, "====hideAndroidBanner");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    // Unlike showBanner, hideBanner passes the Activity.
                    Method method = mAdapterCLZ.getDeclaredMethod("hideBanner", Activity.class);
                    method.invoke(mADAdapterObject, activity);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroyBanner() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        destroyAndroidBanner(activity);
    }

    /**
     * Dispatches the adapter's no-argument destroyBanner on the UI thread.
     */
    public void destroyAndroidBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("destroyBanner");
                    method.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The key selects which reward ad the adapter shows.
     */
    public void showReward(String key) {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        showAndroidReward(activity, key);
    }

    public void showAndroidReward(final Activity activity, final String key) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    // Expects showReward(Activity, String) declared on the adapter class.
                    Method method = mAdapterCLZ.getDeclaredMethod("showReward", Activity.class, String.class);
                    method.invoke(mADAdapterObject, activity, key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers synchronously instead of posting, so the boolean can be returned to Unity.
     */
    public boolean isReady(String key) {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        return isAndroidReady(activity, key);
    }

    /**
     * Runs on the caller's thread. If init's posted selection has not run yet, the fields are
     * still null and the result is false.
     */
    public boolean isAndroidReady(final Activity activity, final String key) {
        try {
            if (mAdapterCLZ == null || mADAdapterObject == null)
                return false;
            Method method = mAdapterCLZ.getDeclaredMethod("isReady", String.class);
            // A null return from the adapter fails when unboxed (NullPointerException) and a
            // non-Boolean return fails the cast (ClassCastException). The catch turns both into
            // false.
            boolean result = (Boolean) method.invoke(mADAdapterObject, key);
            Log.e(TAG, "isAndroidReady:" + result);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so every failure reads as "not ready".
        return false;
    }

    public void destroyReward() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        destroyAndroidReward(activity);
    }

    /**
     * Dispatches the adapter's no-argument destroyReward on the UI thread.
     */
    public void destroyAndroidReward(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAdapterCLZ == null || mADAdapterObject == null)
                        return;
                    Method method = mAdapterCLZ.getDeclaredMethod("destroyReward");
                    method.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registration is posted to the UI thread, so the adapter receives the listener there.
     */
    public void setBannerListener() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        setAndroidBannerListener(activity);
    }

    private void setAndroidBannerListener(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds and registers a new listener each time, so repeated calls hand the
                // adapter a new object.
                setAndroidInterBannerListener();
            }
        });
    }

    /**
     * Public: when called directly it runs on the caller's thread rather than through the
     * UI-thread hop in setBannerListener.
     */
    public void setAndroidInterBannerListener() {
        // A new listener is built on every call. Each callback becomes a Unity message to
        // TalneNixAdverManager whose method name is setBannerListener_ plus the callback name, with
        // an empty string when there is no payload.
        final MyAdListener bannerAdListener = new MyAdListener() {

            @Override
            public void onAdLoaded() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLoaded", "");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The int becomes its decimal string, so an errorCode of 3 reaches Unity as "3".
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdFailedToLoad", errorCode + "");
            }

            @Override
            public void onAdOpened() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdOpened", "");
            }

            @Override
            public void onAdLeftApplication() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLeftApplication", "");
            }

            @Override
            public void onAdClosed() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdClosed", "");
            }

            @Override
            public void onClick(String position) {
                // position is forwarded as is, and a null stays null.
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onClick", position);
            }

            @Override
            public void onRequestAd() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onRequestAd", "");
            }

            @Override
            public void onReadyAd() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onReadyAd", "");
            }

            @Override
            public void onShowFailed(String code) {
                // The failure code string is the message payload.
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowFailed", code);
            }

            @Override
            public void onShowSuccess(String message) {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowSuccess", message);
            }
        };
        try {
            // The listener is built before this check, so without an adapter it is created and
            // thrown away.
            if (mAdapterCLZ == null || mADAdapterObject == null)
                return;
            // The parameter type must be exactly MyAdListener as declared by the adapter. A method
            // taking a subtype or supertype is not found.
            Method method = mAdapterCLZ.getDeclaredMethod("setBannerListener", MyAdListener.class);
            method.invoke(mADAdapterObject, bannerAdListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void setInterstitialListener() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        setAndroidInterstitialListener(activity);
    }

    /**
     * Public entry that still goes through the UI thread, unlike calling the private builder below
     * directly.
     */
    public void setAndroidInterstitialListener(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAndroidInterInterstitialListener();
            }
        });
    }

    /**
     * Mirrors the banner listener but uses the setInterstitialListener_ prefix and the
     * interstitial registration method.
     */
    private void setAndroidInterInterstitialListener() {
        Log.e("ad manager", "======setInterstitialListener");
        final MyAdListener interstitialAdListener = new MyAdListener() {

            @Override
            public void onAdLoaded() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLoaded", "");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // As for banners, the error code is sent as its decimal string.
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdFailedToLoad", errorCode + "");
            }

            @Override
            public void onAdOpened() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdOpened", "");
            }

            @Override
            public void onAdLeftApplication() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLeftApplication", "");
            }

            @Override
            public void onAdClosed() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdClosed", "");
            }

            @Override
            public void onClick(String position) {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onClick", position);
            }

            @Override
            public void onRequestAd() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onRequestAd", "");
            }

            @Override
            public void onReadyAd() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onReadyAd", "");
            }

            @Override
            public void onShowFailed(String code) {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowFailed", code);
            }

            @Override
            public void onShowSuccess(String message) {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowSuccess", message);
            }
        };
        try {
            // Logs both fields before the guard, so the log shows whether init had chosen an
            // adapter.
            Log.e("ad manager adapter ", " 反射 参数判断前" + mAdapterCLZ + "\n-" + mADAdapterObject + "\n-");
            if (mAdapterCLZ == null || mADAdapterObject == null)
                return;
            Method method = mAdapterCLZ.getDeclaredMethod("setInterstitialListener", MyAdListener.class);
            method.invoke(mADAdapterObject, interstitialAdListener);
            // Logged only after invoke returns normally. An exception skips it and goes to the
            // catch.
            Log.e("ad manager adapter ", " 反射 完成后");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setRewardListener() {
        if (activity == null)
            activity = UnityPluginUtils.getActivity();
        setAndroidRewardListener(activity);
    }

    /**
     * Private: the only route in is setRewardListener, which supplies the Activity used for the
     * hop.
     */
    private void setAndroidRewardListener(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAndroidInterRewardListener();
            }
        });
    }

    /**
     * Builds one MyRewardListener whose callbacks each become a single Unity message, then
     * registers it by reflection.
     */
    private void setAndroidInterRewardListener() {
        // Reward callbacks go to TalneNixAdverManager with the setRewardListener_ prefix. Some
        // callback names differ from the message names sent.
        final MyRewardListener rewardListener = new MyRewardListener() {
            @Override
            public void onRewardedVideoAdOpenFailed() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpenFailed", "");
            }

            @Override
            public void onRewarded(String type, String amount) {
                // Payload example: type "coin" and amount "10" produce
                // {"type":"coin","amount":"10"}, and amount stays a string. With org.json, a null
                // value removes that key instead of storing it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", type);
                    jsonObject.put("amount", amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even if put threw, carrying whatever fields were already added.
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewarded", jsonObject.toString());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLeftApplication", "");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdClosed", "");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(String err) {
                // err + "" turns a null error into the text "null", so Unity always receives a
                // string.
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdFailedToLoad", err + "");
            }

            @Override
            public void onRewardedVideoCampaignLoaded() {
                // Asks for another reward load with placement 0 and empty key and parameters
                // before telling Unity. That load runs at once if this callback is already on the
                // UI thread and is posted otherwise. The message is named onRewardedVideoAdLoaded,
                // not after this callback.
                loadReward(0, "", "");
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpened", "");
            }

            @Override
            public void onRewardedVideoStarted() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoStarted", "");
            }

            @Override
            public void onRewardedVideoCompleted() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoCompleted", "");
            }

            @Override
            public void onRewardedVideoClickAd() {
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoClickAd", "");
            }

            @Override
            public void onRewardedReadyAd() {
                // Signals readiness separately from the campaign-loaded message above.
                UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedReadyAd", "");
            }
        };
        try {
            if (mAdapterCLZ == null || mADAdapterObject == null)
                return;
            // The adapter must declare setRewardListener(MyRewardListener) with exactly that
            // parameter type.
            Method method = mAdapterCLZ.getDeclaredMethod("setRewardListener", MyRewardListener.class);
            method.invoke(mADAdapterObject, rewardListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
