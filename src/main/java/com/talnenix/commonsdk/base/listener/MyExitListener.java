/*
 * Its one method takes no arguments, so no exit details reach the listener.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * Told when the channel SDK has confirmed the game's exit.
 */
public interface MyExitListener {
    void onExit();
}
