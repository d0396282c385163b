/*
 * Stand-in for Unity's own UnityPlayer, which the Unity engine provides to a game's plug-ins.
 * It holds the game's activity and prints each message sent to Unity, so that a run shows what
 * Unity received. Not packaged in the plug-in's jar.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        // Only prints, unlike Unity, which calls method on the GameObject named object.
        System.out.println("UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
