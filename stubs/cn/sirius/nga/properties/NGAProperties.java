/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * What one ad load asks for: where it shows, and the listener told of it.
 */
public abstract class NGAProperties<L extends NGAdListener> {
    protected final Activity activity;
    private final String appId;
    private L listener;

    /** The stand-in serves one placeholder ad to any position id of the initialised app. */
    protected NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    /** The controller of a ready ad of this kind. */
    public abstract NGAdController createController();
}
