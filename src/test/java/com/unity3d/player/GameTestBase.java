/*
 * Gives each test a fresh start: before each one it clears the managers' singleton fields by
 * reflection, the recorded Unity messages and analytics events, the store, the failure codes of
 * the three ad libraries and App's static flags. startGame launches through the package's launcher
 * intent, so SplashActivity runs first and the intent it starts creates UnityPlayerActivity. After
 * each test a game still alive is paused, stopped and destroyed. Time moves only when a test runs
 * the main looper through idle, idleFor or await.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.StubStore;
import com.applovin.mediation.MaxError;
import com.ellevan.game.SplashActivity;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.ads.AdLoader;
import com.unity3d.mediation.LevelPlay;

import ads.AdManager;
import ads.applovinmax.AppLovinAdManager;
import lanvitec.LanviTecManager;
import selling.SellingManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher does, with the stand-ins reset, and reads what the game got.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Activity splash;
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    /** Each test starts as a new process: the managers' singletons are made anew. */
    @Before
    public void resetStandIns() throws Exception {
        // Each class must declare a static field named singleton; otherwise getDeclaredField
        // throws and every test fails.
        for (Class<?> manager : new Class<?>[] {AdManager.class, AppLovinAdManager.class, LanviTecManager.class, SellingManager.class}) {
            Field singleton = manager.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // For a static field the target object is ignored, hence set(null, null).
            singleton.set(null, null);
        }
        UnityPlayer.clearSentMessages();
        GameAnalytics.designEvents.clear();
        GameAnalytics.adEvents.clear();
        StubStore.reset();
        LevelPlay.failLoadsWith(0);
        MaxError.failLoadsWith(0);
        AdLoader.failLoadsWith(0);
        // Zeroed so no show time from an earlier test carries over.
        AdManager.lasttime = 0;
        App.onResumeFlag = false;
        App.pokusaj_prikaza = 0;
        App.firstTimeLoadAppLovinMax = true;
    }

    @After
    public void closeGame() {
        // controller is null when a test never called startGame; an activity already destroyed is
        // not driven through the lifecycle again.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the launcher intent: SplashActivity starts UnityPlayerActivity, which is set up. */
    protected UnityPlayerActivity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Uses the intent SplashActivity started, so the game activity is launched the way the
        // splash routes it.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        activity = controller.get();
        // Runs callbacks queued during set-up, such as ad loads, before the test looks.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, at most 5 s, for work on background threads (AsyncTask), then runs the main looper. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without failing, so the caller's own assertion reports the
        // problem.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        idle();
    }

    /** The messages the game got, as "callback(argument)". */
    protected static List<String> messages() {
        List<String> result = new ArrayList<>();
        for (UnityPlayer.SentMessage message : UnityPlayer.sentMessages()) {
            // An empty argument gives, for example, videoRewarded().
            result.add(message.method + "(" + message.message + ")");
        }
        return result;
    }
}
