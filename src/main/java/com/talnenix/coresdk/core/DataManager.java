/*
 * Forwards data-reporting lifecycle calls, by reflection, to a single channel adapter chosen at
 * start-up. initAndroid checks for SDK marker classes in a fixed order. It keeps the adapter from
 * the first branch whose construction and init succeed, stored in mAdapterCLZ and mAdapterObject.
 * Each lifecycle event has two forms. The no-argument form fills the activity field from Unity and
 * delegates. The Activity form looks up the same-named adapter method and invokes it. Until init
 * has set an adapter, every lifecycle call does nothing.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;

import com.talnenix.commonsdk.base.adapter.AbstractDataAdapter;
import com.talnenix.commonsdk.base.utils.UnityPluginUtils;
import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

public class DataManager {
    private AbstractDataAdapter dataAdapter;
    /**
     * Written only by the no-argument wrappers. The Android-named methods use their own parameter
     * and never store it.
     */
    private Activity activity;
    /**
     * Set together and cleared together. Every forwarding method checks that both are non-null.
     */
    private Class mAdapterCLZ;//代理类CLZ
    private Object mAdapterObject;//代理类对象

    /**
     * Private, so the instance held by StaticClassHold is the only one.
     */
    private DataManager() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once.
     */
    public static DataManager getInstance() {
        return DataManager.StaticClassHold.instance;
    }

    /**
     * Loads the adapter class, builds it with its no-argument constructor and calls its
     * init(Activity, String). Any failure, including a missing class or method, is only printed,
     * clears the adapter and returns false, so the caller can try the next candidate.
     */
    private boolean initAdapterInstance(String bridgeName, Activity activity, String uid) {
        // Stays true unless the catch block runs.
        boolean flag = true;
        try {
            mAdapterCLZ = Class.forName(bridgeName);
            mAdapterObject = mAdapterCLZ.newInstance();
            //init
            Method init = mAdapterCLZ.getDeclaredMethod("init", Activity.class, String.class);
            init.invoke(mAdapterObject, activity, uid);
        } catch (Throwable t) {
            t.printStackTrace();
            // Clearing both fields stops the lifecycle forwarders from calling into a partly built
            // adapter.
            mAdapterCLZ = null;
            mAdapterObject = null;
            flag = false;
        }
        return flag;
    }

    public void init(String uid) {
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        initAndroid(activity, uid);
    }

    public void initAndroid(Activity activity, String uid) {
        // A null argument falls back to the Unity activity, but only for this call; the field is
        // not updated.
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        // && short-circuits, so an adapter is loaded only when its marker class exists, and a
        // failed init falls through to the next branch. The bodies are empty because the only
        // result is the adapter state left by initAdapterInstance. A failing candidate also nulls
        // any adapter set by an earlier call.
        if (CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect") && initAdapterInstance("com.talnenix.biliplugin.adapter.BiliDataAdapter", activity, uid)) {

        } else if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform") && initAdapterInstance("com.talnenix.baiduplugin.BaiduDataAdapter", activity, uid)) {

        } else if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform") && initAdapterInstance("com.talnenix.baiduplugin.BaiduDataAdapter", activity, uid)) {

        } else if (CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi") && initAdapterInstance("com.talnenix.yybplugin.YybDataAdapter", activity, uid)) {

        }
    }

    public void onResume() {
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        onAndroidResume(activity);
    }

    public void onAndroidResume(Activity activity) {
        try {
            // The method is looked up on every call. A missing method, or an exception thrown
            // inside the adapter, is printed and swallowed.
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onResume = mAdapterCLZ.getDeclaredMethod("onResume", Activity.class);
                onResume.invoke(mAdapterObject, activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onStop() {
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        onAndroidStop(activity);
    }

    public void onAndroidStop(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onStop = mAdapterCLZ.getDeclaredMethod("onStop", Activity.class);
                onStop.invoke(mAdapterObject, activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onDestory() {
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        onAndroidDestory(activity);
    }

    public void onAndroidDestory(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                // The lookup uses the exact string "onDestory", so the adapter must declare a
                // method with that spelling.
                Method onDestory = mAdapterCLZ.getDeclaredMethod("onDestory", Activity.class);
                onDestory.invoke(mAdapterObject, activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onPause() {
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        onAndroidPause(activity);
    }

    public void onAndroidPause(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onPause = mAdapterCLZ.getDeclaredMethod("onPause", Activity.class);
                onPause.invoke(mAdapterObject, activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onExit() {
        if (activity == null) {
            activity = UnityPluginUtils.getActivity();
        }
        onAndroidExit(activity);
    }

    public void onAndroidExit(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onExit = mAdapterCLZ.getDeclaredMethod("onExit", Activity.class);
                onExit.invoke(mAdapterObject, activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //内部类(单例模式)
    private static class StaticClassHold {
        /**
         * Built when StaticClassHold is first accessed, which is the first getInstance call.
         */
        public static DataManager instance = new DataManager();
    }
}
