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

import java.util.ArrayList;
import java.util.List;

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

    @Before
    public void resetStandIns() {
        UnityPlayer.clearSentMessages();
        GameAnalytics.designEvents.clear();
        GameAnalytics.adEvents.clear();
        StubStore.reset();
        LevelPlay.failLoadsWith(0);
        MaxError.failLoadsWith(0);
        AdLoader.failLoadsWith(0);
        AdManager.lasttime = 0;
        App.onResumeFlag = false;
        App.pokusaj_prikaza = 0;
        App.firstTimeLoadAppLovinMax = true;
    }

    @After
    public void closeGame() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the launcher intent: SplashActivity starts UnityPlayerActivity, which is set up. */
    protected UnityPlayerActivity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the game got, as "callback(argument)". */
    protected static List<String> messages() {
        List<String> result = new ArrayList<>();
        for (UnityPlayer.SentMessage message : UnityPlayer.sentMessages()) {
            result.add(message.method + "(" + message.message + ")");
        }
        return result;
    }
}
