/*
 * Launches the app's launcher activity under Robolectric and prints the log to stdout. It then
 * follows each activity that one starts, in turn, and finally prints how many messages reached the
 * game.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program as the launcher does and prints its log: `mvn -q test -Dtest=Start`.
 * Not a test (surefire's patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Stops when an activity started no other within its 10 s of idle looper time.
        while (intent != null) {
            System.out.println("--- starting " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advancing the main looper by 10 s lets delayed posts run, not just due ones, before
            // checking for a started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("--- messages to the game: " + UnityPlayer.sentMessages().size());
    }
}
