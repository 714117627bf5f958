/*
 * Starts the game and drives AdManager's LevelPlay interstitial, rewarded video, banner and exit
 * dialog, plus the reloads that follow a connectivity change. broadcastConnection sets the shadow
 * ConnectivityManager's Wi-Fi state and sends CONNECTIVITY_ACTION, which reaches the
 * NetworkChangeReceiver the activity registered. LevelPlay.failLoadsWith picks the error that
 * later loads fail with, and 0 lets them load. Some effects are logged as GameAnalytics design
 * events from background threads, so those tests wait with await before counting.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.mediation.LevelPlay;

import ads.AdManager;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connectivity and the LevelPlay interstitial, rewarded, banner and exit dialog. */
public class LevelPlayAdsTest extends GameTestBase {
    private void broadcastConnection(boolean connected) {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // State and detailed state are set together so readers of either one see the same
        // connection.
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
        // A Wi-Fi-only device: it has no mobile network info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Sent through the activity so the registered receiver gets it; the looper then runs so
        // its handling finishes.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private int count(String designEvent) {
        return Collections.frequency(GameAnalytics.designEvents, designEvent);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void reconnectionReloadsBothAdManagers() throws Exception {
        startGame();
        AdManager ads = AdManager.getInstance();
        View banner = ads.getIronSourceBanner();
        broadcastConnection(false);
        // After the disconnect the test waits until the Aplovin int1 request event has been logged
        // once.
        await(() -> count("Int_Request_Cont:Aplovin int1") == 1);

        broadcastConnection(true);
        // The reconnect replaces the banner object; the bottom banner stays hidden until 5 s of
        // looper time pass, then shows the new banner as its first child.
        assertNotSame(banner, ads.getIronSourceBanner());
        assertEquals(View.GONE, view(R.id.banner_bottom).getVisibility());
        idleFor(5000);
        assertEquals(View.VISIBLE, view(R.id.banner_bottom).getVisibility());
        assertSame(ads.getIronSourceBanner(), ((ViewGroup) view(R.id.banner_bottom)).getChildAt(0));
        // The reconnect logs the request event a second time, so the AppLovin side is reloaded
        // along with LevelPlay.
        await(() -> count("Int_Request_Cont:Aplovin int1") == 2);
        assertEquals(2, count("Int_Request_Cont:Aplovin int1"));
    }

    @Test
    public void interstitialIsThrottledShownAndReloaded() throws Exception {
        startGame();
        AdManager ads = AdManager.getInstance();
        idleFor(300);
        assertTrue(ads.isInterstitialLoaded() && ads.haveIronSourceInterstitial());

        // Two shows right after start are held back, so pokusaj_prikaza stays 0.
        ads.showInterstitial(false);
        ads.showInterstitial(false);
        assertEquals(0, App.pokusaj_prikaza);

        // Moving lasttime 31 s into the past lets the third show through: it counts an attempt,
        // raises the overlay and uses up the loaded interstitial.
        AdManager.lasttime = System.currentTimeMillis() - 31000;
        ads.showInterstitial(false);
        assertEquals(1, App.pokusaj_prikaza);
        assertEquals(View.VISIBLE, view(R.id.dark_background).getVisibility());
        assertFalse(ads.isInterstitialLoaded());
        // Set to 1 so the last assertion can tell that closing the ad wrote a new time.
        AdManager.lasttime = 1;
        // Running the looper closes the ad: the overlay hides and a new interstitial loads.
        idle();
        assertEquals(View.GONE, view(R.id.dark_background).getVisibility());
        assertTrue(ads.isInterstitialLoaded());
        assertNotEquals(1, AdManager.lasttime);

        // Just after a close, a show with true still logs a second attempt; that design event
        // comes from a background thread, so the test waits for it.
        ads.showInterstitial(true);
        await(() -> count("InterstitialShowAttempt:NumberOfAttempts:ShowPerSession: 2") == 1);
        assertEquals(1, count("InterstitialShowAttempt:NumberOfAttempts:ShowPerSession: 1"));
    }

    @Test
    public void rewardedVideoPaysOnlyAfterClose() {
        startGame();
        AdManager ads = AdManager.getInstance();
        idleFor(10000);
        assertTrue(ads.haveVideo());

        // The overlay goes up at once, but the reward message is sent only after the looper runs.
        ads.showVideo();
        assertEquals(View.VISIBLE, view(R.id.dark_background).getVisibility());
        assertFalse(messages().contains("videoRewarded()"));
        idle();
        assertEquals(1, Collections.frequency(messages(), "videoRewarded()"));
        assertEquals(View.GONE, view(R.id.dark_background).getVisibility());
        assertTrue(ads.haveVideo());
    }

    @Test
    public void failedShowsHideTheOverlay() {
        startGame();
        AdManager ads = AdManager.getInstance();
        idleFor(10000);
        // Set after the ads loaded, so the shows below fail; each still raises the overlay first,
        // and running the looper hides it.
        LevelPlay.failLoadsWith(509);

        ads.showInterstitial(true);
        assertEquals(View.VISIBLE, view(R.id.dark_background).getVisibility());
        idle();
        assertEquals(View.GONE, view(R.id.dark_background).getVisibility());

        ads.showVideo();
        assertEquals(View.VISIBLE, view(R.id.dark_background).getVisibility());
        idle();
        assertEquals(View.GONE, view(R.id.dark_background).getVisibility());
        assertFalse(messages().contains("videoRewarded()"));
    }

    @Test
    public void bannerShowsWithItsCloseButtonAndHides() {
        startGame();
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.haveIronSourceBanner());

        ads.showBanner("DOWN");
        assertEquals(View.VISIBLE, view(R.id.banner_bottom).getVisibility());
        assertSame(ads.getIronSourceBanner(), ((ViewGroup) view(R.id.banner_bottom)).getChildAt(0));
        // The close button beside the banner sends openSubPanel to the game.
        view(R.id.x_button).performClick();
        assertTrue(messages().contains("openSubPanel()"));

        ads.hideBanner();
        assertEquals(View.GONE, view(R.id.banner_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.x_button).getVisibility());
    }

    @Test
    public void withoutLoadedAdsNothingShows() {
        // Set before start, so nothing ever loads.
        LevelPlay.failLoadsWith(509);
        startGame();
        AdManager ads = AdManager.getInstance();
        assertFalse(ads.haveIronSourceBanner());

        ads.showBanner("DOWN");
        ads.showInterstitial(true);
        idle();
        assertEquals(View.GONE, view(R.id.banner_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.dark_background).getVisibility());
    }

    @Test
    public void exitDialogShowsItsAdOnceLoadedAndLeaves() {
        // Loads fail from start-up, so the first dialog opens with its ad layout gone.
        LevelPlay.failLoadsWith(509);
        startGame();
        AdManager ads = AdManager.getInstance();
        assertFalse(ads.haveExitAd());
        ads.showExitDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.exit_native_ad).getVisibility());
        // Stay only dismisses; the activity keeps running.
        dialog.findViewById(R.id.exit_stay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        LevelPlay.failLoadsWith(0);
        // A disconnect then a reconnect triggers reloads, which now succeed, so the exit ad is
        // ready after broadcastConnection's own idle.
        broadcastConnection(false);
        broadcastConnection(true);
        assertTrue(ads.haveExitAd());
        ads.showExitDialog();
        dialog = ShadowDialog.getLatestDialog();
        // The loaded ad's title is bound into the dialog's title view.
        assertTrue(((TextView) dialog.findViewById(R.id.exit_ad_title)).getText().toString().startsWith("Native ad"));
        dialog.findViewById(R.id.exit_leave).performClick();
        assertTrue(activity.isFinishing());
    }
}
