/*
 * Replays a script of Unity-side calls against the core managers without Unity itself. run sets up
 * the Application and one activity, then handles the script line by line: it sleeps, or it finds a
 * public method by name and argument count on the named manager and invokes it on that class's
 * getInstance result. After each line the main looper is drained, so work posted by a call runs
 * before the next line. UnityPlayer messages, the Android log and returned values all go to
 * standard output.
 */
package com.talnenix.coresdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talnenix.coresdk.core.MyApplicationManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part and no more, under Robolectric: the game's Application start, Unity's
 * activity, then the C# scripts' calls read from the file that -Dunity.calls names, one a line:
 * "Manager method arg..." on Manager.getInstance(), or "wait N" to sleep N ms. Lines starting
 * with # are comments. Run by: mvn -q test -Dtest=UnityHost -Dunity.calls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // Sends Android log output to standard output, so it appears between the unity> and unity<
        // lines.
        ShadowLog.stream = System.out;
        MyApplicationManager.getInstance().onCreate(RuntimeEnvironment.getApplication());
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            // Splitting on whitespace means no argument can contain a space. A blank line gives
            // one empty word, which the check below skips.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("unity> " + line.trim());
            if (words[0].equals("wait")) {
                Thread.sleep(Long.parseLong(words[1]));
            } else {
                call(words);
            }
            // Runs after every line, waits included, so callbacks posted during a call or a sleep
            // are delivered before the next line.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void call(String[] words) throws Exception {
        // Only classes in com.talnenix.coresdk.core are reachable, by simple name.
        Class<?> manager = Class.forName("com.talnenix.coresdk.core." + words[0]);
        for (Method method : manager.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Matches on name and argument count only. For example, "LoginManager notifyZone s1
            // Dawn r42 Hero" picks a four-parameter notifyZone. Among overloads with the same
            // count, the first in getMethods order wins, and that order is unspecified.
            if (method.getName().equals(words[1]) && types.length == words.length - 2) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = argument(words[i + 2], types[i]);
                }
                // getInstance is static, so it is invoked with a null receiver, and its result is
                // the object the call runs on.
                Object result = method.invoke(manager.getMethod("getInstance").invoke(null), args);
                // Only non-void results are printed.
                if (method.getReturnType() != void.class) {
                    System.out.println("unity< " + words[0] + "." + words[1] + " returned " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + "." + words[1] + " with " + (words.length - 2) + " arguments");
    }

    private static Object argument(String word, Class<?> type) {
        // The script spells null and the empty string as the words null and "", because an empty
        // word cannot survive the split.
        if (word.equals("null")) {
            return null;
        }
        if (word.equals("\"\"")) {
            return "";
        }
        // int parameters are parsed with Integer.valueOf, such as the leading 0 of loadBanner;
        // every other parameter receives the word as a String.
        return type == int.class ? Integer.valueOf(word) : word;
    }
}
