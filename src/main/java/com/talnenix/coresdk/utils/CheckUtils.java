/*
 * Checks whether a class is present by trying to load it, and turns any failure into false.
 */
package com.talnenix.coresdk.utils;

public class CheckUtils {

    /**
     * Whether the named class can be loaded, which tells whether a channel's SDK is in the game.
     */
    public static boolean checkClassExist(String className) {
        try {
            // forName also initialises the class, so its static initialiser runs here; a failing
            // one is caught below as a Throwable and counts as absent, like a missing class or a
            // linkage error.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
