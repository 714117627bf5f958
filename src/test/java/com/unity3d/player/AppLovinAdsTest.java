/*
 * Drives AppLovinAdManager's interstitial, rewarded video and native banner slots through a
 * started game and checks what reaches the game and GameAnalytics. Messages are counted in the
 * callback(argument) form that GameTestBase builds. MaxError.failLoadsWith sets the error code
 * that later loads fail with, and the tests expect loads to succeed again after failLoadsWith(0).
 * The looper is advanced with idle or idleFor so that queued callbacks and timed retries run
 * before each assertion.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxError;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdError;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;

import ads.applovinmax.AppLovinAdManager;

import java.util.Collections;

import org.junit.Test;

/** AppLovin MAX interstitials, rewarded videos, native banners and their analytics. */
public class AppLovinAdsTest extends GameTestBase {
    /**
     * Counts exact matches, so the argument part must match too; a message with an empty argument
     * is written as nativeInterstitialOpen().
     */
    private int count(String message) {
        return Collections.frequency(messages(), message);
    }

    /**
     * Throws IndexOutOfBoundsException when no event was logged, so it is called only after a show
     * attempt.
     */
    private GameAnalytics.AdEvent lastAdEvent() {
        return GameAnalytics.adEvents.get(GameAnalytics.adEvents.size() - 1);
    }

    @Test
    public void interstitialsShowWithSlotFallback() {
        startGame();
        AppLovinAdManager max = AppLovinAdManager.getInstance();
        assertTrue(max.haveAppLovinIntestitial12() && max.haveAppLovinIntestitial34());

        // With false the test expects no interstitial to open at all.
        max.showInterstitial12(false);
        idle();
        assertEquals(0, count("nativeInterstitialOpen()"));

        // Two shows back to back: the test expects two opens and two closes, the dark overlay gone
        // afterwards, and a FailedShow event with an Unknown error as the last analytics record.
        max.showInterstitial12(true);
        max.showInterstitial12(true);
        idle();
        assertEquals(2, count("nativeInterstitialOpen()"));
        assertEquals(2, count("nativeInterstitialClose()"));
        assertEquals(View.GONE, activity.findViewById(R.id.dark_background).getVisibility());
        assertEquals(new GameAnalytics.AdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "applovin", "fbc1a5e86f706e41",
                GAAdError.Unknown), lastAdEvent());

        max.showInterstitial34(true);
        idle();
        assertEquals(3, count("nativeInterstitialClose()"));
        // Both slots report loaded again after their shows.
        assertTrue(max.haveAppLovinIntestitial12() && max.haveAppLovinIntestitial34());
    }

    @Test
    public void failedLoadsAreReportedOnShowAndRetried() {
        // Every load fails with 204 from start-up; a show on the empty slot is expected to log
        // NoFill and open nothing.
        MaxError.failLoadsWith(204);
        startGame();
        AppLovinAdManager max = AppLovinAdManager.getInstance();
        assertFalse(max.haveAppLovinIntestitial12());
        max.showInterstitial12(true);
        assertEquals(GAAdError.NoFill, lastAdEvent().error());
        assertEquals(0, count("nativeInterstitialOpen()"));

        // After 61 s of looper time a retry has run and failed with -1009, and the next show logs
        // Offline, making two events in total.
        MaxError.failLoadsWith(-1009);
        idleFor(61000);
        max.showInterstitial12(true);
        assertEquals(GAAdError.Offline, lastAdEvent().error());
        assertEquals(2, GameAnalytics.adEvents.size());

        // With loads succeeding again, 3 s of looper time is enough for a retry to fill the slot.
        MaxError.failLoadsWith(0);
        idleFor(3000);
        assertTrue(max.haveAppLovinIntestitial12());
    }

    @Test
    public void failedNativeReloadsDropTheBannerAndAreRetried() {
        startGame();
        AppLovinAdManager max = AppLovinAdManager.getInstance();
        FrameLayout container = activity.findViewById(R.id.native_bottom_banner);
        // The cycle runs twice, so dropping and retrying must work again after a first recovery.
        for (int reconnect = 0; reconnect < 2; reconnect++) {
            MaxError.failLoadsWith(204);
            // Toggling the flag false then true acts as a reconnect; with loads failing, the test
            // expects the banner dropped and showBanner12 to add no child to the container.
            AppLovinAdManager.connectionFlag.setValue(false);
            AppLovinAdManager.connectionFlag.setValue(true);
            idle();
            assertFalse(max.haveAppLovinBanner12());
            max.showBanner12();
            assertEquals(0, container.getChildCount());

            MaxError.failLoadsWith(0);
            idleFor(61000);
            assertTrue(max.haveAppLovinBanner12());
        }
    }

    @Test
    public void rewardedVideoRewardsTheGame() {
        startGame();
        AppLovinAdManager max = AppLovinAdManager.getInstance();
        // 4 s of looper time lets both rewarded slots load before they are checked.
        idleFor(4000);
        assertTrue(max.haveAppLovinVideo12() && max.haveAppLovinVideo34());

        max.showVideoRewarded12();
        // The reward is not sent during the show call; it arrives once the looper runs.
        assertEquals(0, count("videoRewarded()"));
        idle();
        assertEquals(1, count("videoRewarded()"));
        max.showVideoRewarded34();
        idle();
        assertEquals(2, count("videoRewarded()"));
    }

    @Test
    public void nativeBannersShowHideAndReload() {
        startGame();
        AppLovinAdManager max = AppLovinAdManager.getInstance();
        FrameLayout container = activity.findViewById(R.id.native_bottom_banner);
        assertTrue(max.haveAppLovinBanner12() && max.haveAppLovinBanner34());

        max.showBanner12();
        assertEquals("Ad 330ae292ba128ce2", ((TextView) container.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.x_button).getVisibility());
        max.hideBanner();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.x_button).getVisibility());

        // reloadBanners drops the loaded banner at once, so showing it before the reload finishes
        // adds nothing; 300 ms later slot 12 is loaded again.
        max.reloadBanners();
        assertFalse(max.haveAppLovinBanner12());
        max.showBanner12();
        assertEquals(0, container.getChildCount());
        idleFor(300);
        assertTrue(max.haveAppLovinBanner12());
        max.showBanner34();
        assertEquals("Ad 262ddfec18de9cff", ((TextView) container.findViewById(R.id.title_text_view)).getText().toString());
    }
}
