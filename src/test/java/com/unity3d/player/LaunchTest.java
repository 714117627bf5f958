/*
 * Launches the game once and checks that start-up reached each part: the splash finished, the exit
 * and banner ads loaded, a cross-promotion title from cross_title is bound, the store sent its
 * price and purchase messages, one session was counted, the native fullscreen interstitial loaded
 * and a NetworkChangeReceiver is registered.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ellevan.game.nativeads.AdMobNativeFullScreenInterstitial;

import ads.AdManager;
import util.NetworkChangeReceiver;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class LaunchTest extends GameTestBase {
    @Test
    public void launcherStartsTheGameWithEveryPart() {
        startGame();

        assertTrue(splash.isFinishing());
        assertTrue(AdManager.getInstance().haveExitAd());
        assertTrue(AdManager.getInstance().haveIronSourceBanner());
        String title = ((TextView) activity.findViewById(R.id.cross_title)).getText().toString();
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.cross_title)).contains(title));
        // containsAll ignores order and extra messages; both price messages arrive here with empty
        // arguments.
        assertTrue(messages().containsAll(Arrays.asList("setSubPrices()", "setPrices()", "notPurchased(0)")));
        assertEquals(1, activity.rateManager.getSessionCount());
        AdMobNativeFullScreenInterstitial nativeInterstitial = activity.findViewById(R.id.native_fullscreen_interstitial);
        assertTrue(nativeInterstitial.isNativeAdLoaded());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // The |= keeps registered true once any receiver matches.
            registered |= wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver;
        }
        assertTrue(registered);
    }
}
