/*
 * Every test class extends this to share one activity and to capture standard output for each
 * test. startUnity creates the activity only while UnityPlayer.currentActivity is null, so the
 * same activity serves every later test in the run; it then swaps System.out for an in-memory
 * buffer, and stopUnity puts the console back and echoes what was captured. The helpers read a
 * test's results from that buffer and from Robolectric's log, and one of them drains the main
 * looper while polling for results that arrive through posted work.
 */
package com.talnenix.coresdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part for the tests: one activity for the whole run, as in a game, and the
 * messages that Unity receives, read from what UnityPlayer prints.
 */
public abstract class UnityTestCase {
    /**
     * A new buffer for each test, because JUnit 4 creates a new instance for every test method, so
     * received sees only this test's output.
     */
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void startUnity() {
        if (UnityPlayer.currentActivity == null) {
            UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        console = System.out;
        // Autoflush is on, so each println reaches the buffer at once and can be read in the
        // middle of a test.
        System.setOut(new PrintStream(unity, true));
    }

    @After
    public void stopUnity() {
        System.setOut(console);
        // Echoes the captured output to the real console after the test.
        console.print(unity);
    }

    /** The messages of each object.method(message) that Unity received in this test, in order. */
    protected List<String> received(String object, String method) {
        // The method name must be followed by "(", so setBannerListener_onAd does not match
        // setBannerListener_onAdClosed. For example, the line "UnitySendMessage
        // TalneNixAdverManager.setBannerListener_onReadyAd()" yields the message "" once the
        // prefix and the closing ")" are cut off.
        String call = "UnitySendMessage " + object + "." + method + "(";
        List<String> messages = new ArrayList<>();
        for (String line : unity.toString().split("\n")) {
            if (line.startsWith(call)) {
                messages.add(line.substring(call.length(), line.length() - 1));
            }
        }
        return messages;
    }

    /** Whether Android's log holds the message under the tag in this test. */
    protected static boolean logged(String tag, String message) {
        // The whole message must match exactly, not just contain the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    protected static boolean await(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The time is checked only after the condition fails, so a condition already true
            // returns at once without idling. Each round sleeps 100 ms, so a 6000 ms wait allows
            // about 60 checks.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
