/*
 * Stand-in for the NGA ad SDK that AliADAdapter calls, not packaged in the plug-in's jar: a plain
 * ad service with no network, which serves a placeholder ad of the kind asked for as soon as it
 * is loaded.
 */
package cn.sirius.nga.properties;

public class NGAInsertController extends NGAdController {

    NGAInsertController(NGAdListener listener) {
        super(listener);
    }

    /** Dismisses a shown interstitial, which closes it. */
    public void cancelAd() {
        closeAd();
    }
}
