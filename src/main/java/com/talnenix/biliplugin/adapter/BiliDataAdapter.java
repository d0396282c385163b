/*
 * Turns the host's init and each activity lifecycle call into one DataCollect.collect call with a
 * fixed event string, the activity given, and the uid remembered from init.
 */
package com.talnenix.biliplugin.adapter;

import android.app.Activity;

import com.bsgamesdk.android.dc.DataCollect;
import com.talnenix.commonsdk.base.adapter.AbstractDataAdapter;

/**
 * Hands each data event, with the uid that init gave, to the bilibili data SDK. DataManager
 * finds this class by name and invokes each method by reflection.
 */
public class BiliDataAdapter extends AbstractDataAdapter {
    /**
     * Null until init runs. Every later event reports this value, so a second init changes the uid
     * of all events that follow it.
     */
    private String mUid;

    @Override
    public void init(Activity activity, String uid) {
        mUid = uid;
        DataCollect.collect(activity, uid, "init");
    }

    @Override
    public void onResume(Activity activity) {
        DataCollect.collect(activity, mUid, "resume");
    }

    @Override
    public void onPause(Activity activity) {
        DataCollect.collect(activity, mUid, "pause");
    }

    @Override
    public void onStop(Activity activity) {
        DataCollect.collect(activity, mUid, "stop");
    }

    @Override
    public void onDestory(Activity activity) {
        DataCollect.collect(activity, mUid, "destroy");
    }

    @Override
    public void onExit(Activity activity) {
        DataCollect.collect(activity, mUid, "exit");
    }
}
