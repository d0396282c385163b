/*
 * Stand-in for the bilibili data-collection SDK that BiliDataAdapter calls, not packaged in the
 * plug-in's jar: it collects each event that it is handed in memory and logs it, and sends
 * nothing anywhere.
 */
package com.bsgamesdk.android.dc;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataCollect {
    private static final String TAG = "DataCollect";
    private static final List<String> sEvents = new ArrayList<>();

    public static void collect(Activity activity, String uid, String event) {
        String line = event + " uid=" + uid + " activity=" + activity;
        sEvents.add(line);
        Log.i(TAG, line);
    }

    /** The events collected so far, each as "event uid=... activity=...". */
    public static List<String> events() {
        return sEvents;
    }
}
