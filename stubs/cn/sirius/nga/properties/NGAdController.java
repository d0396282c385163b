/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga.properties;

/**
 * A ready ad: showing it tells the listener onShowAd, and closing a shown ad tells onCloseAd once.
 */
public class NGAdController {
    private final NGAdListener listener;
    private boolean shown;

    NGAdController(NGAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        shown = true;
        listener.onShowAd();
    }

    public void closeAd() {
        if (shown) {
            shown = false;
            listener.onCloseAd();
        }
    }
}
