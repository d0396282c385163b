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
    private boolean initialised;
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
        Object appId = config.get("appId");
        initialised = appId != null && !appId.toString().isEmpty();
        this.appId = String.valueOf(appId);
        Log.i(TAG, "init appId=" + appId + " initialised=" + initialised);
        if (initialised) {
            callback.success();
        } else {
            callback.fail(new IllegalArgumentException("appId is missing"));
        }
    }

    public void loadAd(NGAProperties<? extends NGAdListener> properties) {
        NGAdListener listener = properties.getListener();
        if (!initialised) {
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
