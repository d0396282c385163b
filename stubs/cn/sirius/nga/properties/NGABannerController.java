/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a plain banner-sized view (320 x 50 dp) into the container that the load gave.
 */
public class NGABannerController extends NGAdController {

    NGABannerController(NGAdListener listener, Activity activity, ViewGroup container) {
        super(listener);
        float density = activity.getResources().getDisplayMetrics().density;
        View banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        container.addView(banner, new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
    }
}
