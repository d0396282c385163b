/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.util.Log;

import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAdListener;

import java.util.Map;

public class NGASDK {
    private static final String TAG = "NGASDK";
    /** The app id of the last successful init, or null while there is none. */
    private String appId;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    NGASDK() {
    }

    /**
     * Succeeds when the config names a non-empty "appId"; until then every load fails, and after
     * it every load for another app id.
     */
    public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
        Object given = config.get("appId");
        appId = given == null || given.toString().isEmpty() ? null : given.toString();
        Log.i(TAG, "init appId=" + given + " initialised=" + (appId != null));
        if (appId != null) {
            callback.success();
        } else {
            callback.fail(new IllegalArgumentException("appId is missing"));
        }
    }

    public void loadAd(NGAProperties<? extends NGAdListener> properties) {
        NGAdListener listener = properties.getListener();
        if (appId == null) {
            listener.onErrorAd(1, "SDK not initialised");
            return;
        }
        if (!appId.equals(properties.getAppId())) {
            listener.onErrorAd(2, "appId " + properties.getAppId() + " is not the initialised one");
            return;
        }
        listener.onRequestAd();
        listener.onReadyAd(properties.createController());
    }
}
