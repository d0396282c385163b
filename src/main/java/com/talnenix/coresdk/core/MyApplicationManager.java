package com.talnenix.coresdk.core;

import android.app.Application;

import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

/**
 * Singleton that hands the Application to a channel adapter's onMyCreate(Application), found by
 * reflection.
 */
public class MyApplicationManager {
    private Class mAdapterCLZ;//代理类CLZ
    private Object mAdapterObject;//代理类对象

    private MyApplicationManager() {
    }

    public static MyApplicationManager getInstance() {
        return MyApplicationManager.StaticClassHold.instance;
    }

    /**
     * Loads the class by name, builds it with the no-argument constructor and invokes onMyCreate.
     * Any failure is only printed and returns false, so the next candidate is tried.
     */
    private boolean onMyCreate(String bridgeName, Application application) {
        try {
            mAdapterCLZ = Class.forName(bridgeName);
            mAdapterObject = mAdapterCLZ.newInstance();
            //init
            Method init = mAdapterCLZ.getDeclaredMethod("onMyCreate", Application.class);
            init.invoke(mAdapterObject, application);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each candidate runs only when its marker class is present.
     */
    public void onCreate(Application application) {
        if (CheckUtils.checkClassExist("com.talnenix.baiduplugin.BaiduApplication") && onMyCreate("com.talnenix.baiduplugin.BaiduApplication", application)) {

        }else  if (CheckUtils.checkClassExist("com.vivo.unionsdk.open.VivoUnionSDK") && onMyCreate("com.talnenix.vivoplugin.ViVoLoginAdpter", application)) {

        }
    }

    //内部类(单例模式)
    private static class StaticClassHold {
        public static MyApplicationManager instance = new MyApplicationManager();
    }

}
