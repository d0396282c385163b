/*
 * Gives a data channel one init that receives the uid and one method per lifecycle event, each
 * taking the current activity and returning nothing, so an adapter hands no result back to its
 * caller.
 */
package com.talnenix.commonsdk.base.adapter;

import android.app.Activity;

/**
 * Contract each data-reporting channel adapter implements: init with the player's uid, then the
 * activity's lifecycle events. onDestory keeps the spelling that DataManager looks up.
 */
public abstract class AbstractDataAdapter {

    public abstract void init(Activity activity, String uid);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestory(Activity activity);

    public abstract void onExit(Activity activity);
}
