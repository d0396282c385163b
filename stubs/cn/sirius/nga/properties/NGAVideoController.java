/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga.properties;

/**
 * A rewarded video, cached from ready until it is shown or destroyed; showing plays it through
 * at once.
 */
public class NGAVideoController extends NGAdController {
    private final NGAVideoListener listener;
    private boolean cached = true;

    NGAVideoController(NGAVideoListener listener) {
        super(listener);
        this.listener = listener;
    }

    public boolean hasCacheAd() {
        return cached;
    }

    @Override
    public void showAd() {
        cached = false;
        super.showAd();
        listener.onCompletedAd();
        closeAd();
    }

    public void destroyAd() {
        cached = false;
    }
}
