/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties<NGABannerListener> {
    private final ViewGroup container;

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        this.container = container;
    }

    @Override
    public NGAdController createController() {
        return new NGABannerController(getListener(), activity, container);
    }
}
