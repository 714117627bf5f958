/*
 * Drives the native full-screen interstitial through failed and successful loads. While the first
 * load fails, nothing shows and back is not consumed. After a successful load, the ad view fills
 * from the loaded ad and closes on a tap of its continue label or on back. Each showing uses up
 * the ad.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ellevan.game.nativeads.InterstitialHelper;
import com.google.android.gms.ads.AdLoader;

import java.util.List;

import org.junit.Test;

public class NativeInterstitialTest extends GameTestBase {
    @Test
    public void loadedNativeAdShowsFullScreenAndClosesOnTapOrBack() {
        // The game starts with loads set to fail with code 3, so no ad is ready; loads after the
        // switch to 0 are expected to succeed.
        AdLoader.failLoadsWith(3);
        startGame();
        AdLoader.failLoadsWith(0);
        InterstitialHelper helper = activity.interstitialHelper;
        View view = activity.findViewById(R.id.native_fullscreen_interstitial);

        // With no ad ready the call fails, the view stays hidden and back falls through to the
        // caller.
        assertFalse(helper.CallInterstitial(activity, "level_end"));
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(helper.onBackPressed());
        assertFalse(messages().contains("InterstitialClosed()"));
        idle();
        assertTrue(helper.CallInterstitial(activity, "level_end"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(helper.isShown());
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body of ad YOUR_NATIVE_AD_UNIT_ID", ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Open ad YOUR_NATIVE_AD_UNIT_ID", ((TextView) view.findViewById(R.id.ad_call_to_action)).getText().toString());

        view.findViewById(R.id.tap_to_continue_label).performClick();
        assertFalse(helper.isShown());

        // Right after a close no ad is ready, so the call fails until the next idle.
        assertFalse(helper.CallInterstitial(activity, "level_end"));
        idle();
        assertTrue(helper.CallInterstitial(activity, "level_end"));
        assertTrue(helper.onBackPressed());
        assertFalse(helper.isShown());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(messages().contains("InterstitialClosed()"));
    }
}
