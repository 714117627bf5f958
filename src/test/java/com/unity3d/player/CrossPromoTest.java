/*
 * Exercises LanviTecManager's cross-promotion interstitial, banner rotation and exit panel, with
 * chosen promoted apps marked as installed in Robolectric's package manager. show triggers the
 * interstitial, finds which entry of cross_title it displays, and checks that the description and
 * fullscreen image come from the same index, so the assertions can reason in indexes. The lanviTec
 * helper keeps only messages starting with lanviTec, to check that each open is paired with a
 * close.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import lanvitec.LanviTecManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CrossPromoTest extends GameTestBase {
    /**
     * Registering a package with the shadow package manager makes it count as installed; the tests
     * expect installed apps to be skipped by the promotion.
     */
    private static void install(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, runs the looper so the click's work finishes, and returns the wrapper's visibility,
     * which is GONE when the click closed the interstitial.
     */
    private int click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return activity.findViewById(R.id.main_cross_promo_wrapper).getVisibility();
    }

    /** Shows the interstitial and returns the index of the app it is bound to. */
    private int show(boolean onResume) {
        if (onResume) LanviTecManager.getInstance().showLanviTecInterstitialOnResume();
        else LanviTecManager.getInstance().showLanviTecInterstitial();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_cross_promo_wrapper).getVisibility());
        // indexOf gives -1 for a title missing from the array, and the lookup on the next line
        // then throws, failing the test.
        int i = Arrays.asList(activity.getResources().getStringArray(R.array.cross_title)).indexOf(text(R.id.cross_title));
        String img = activity.getResources().getStringArray(R.array.cross_img)[i];
        assertEquals(activity.getResources().getStringArray(R.array.cross_description)[i], text(R.id.cross_description));
        ImageView art = activity.findViewById(R.id.imageView3);
        // The image must be the drawable named after the entry's cross_img value plus _fullscreen,
        // resolved by name.
        assertEquals(activity.getResources().getIdentifier(img + "_fullscreen", "drawable", activity.getPackageName()),
                shadowOf(art.getDrawable()).getCreatedFromResId());
        return i;
    }

    @Test
    public void interstitialRotatesNotInstalledAppsAndInstallOpensTheLink() {
        // With this package installed, the assertions below expect index 1 never to be chosen.
        install("com.example.crossapp2");
        startGame();
        int first = show(false);
        // The button reads Continue after a plain show and Continue to app after the on-resume
        // show.
        assertEquals("Continue", text(R.id.cross_continue));
        assertEquals(View.GONE, click(R.id.cross_install_btn));
        // Install must start an ACTION_VIEW intent whose data is the shown entry's cross_link.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getResources().getStringArray(R.array.cross_link)[first], view.getDataString());
        int second = show(true);
        assertEquals("Continue to app", text(R.id.cross_continue));
        // Consecutive shows pick different entries, and none picks the installed index 1.
        assertNotEquals(1, first);
        assertNotEquals(1, second);
        assertNotEquals(first, second);
        assertEquals(View.GONE, click(R.id.cross_continue));
        int third = show(false);
        assertEquals("Continue", text(R.id.cross_continue));
        assertNotEquals(1, third);
        assertNotEquals(second, third);
        assertEquals(View.GONE, click(R.id.close_x));
        assertEquals(Arrays.asList("lanviTecOpen()", "lanviTecClose()", "lanviTecOpen()", "lanviTecClose()",
                "lanviTecOpen()", "lanviTecClose()"), lanviTec());

        LanviTecManager manager = LanviTecManager.getInstance();
        List<Integer> banners = Arrays.asList(manager.getLanviTecBanner(), manager.getLanviTecBanner(),
                manager.getLanviTecBanner(), manager.getLanviTecBanner());
        // Banner picks alternate around the installed index: four calls give 0, 2, 0, 2.
        assertEquals(Arrays.asList(0, 2, 0, 2), banners);
    }

    private List<String> lanviTec() {
        List<String> m = messages();
        // removeIf changes only the new list that messages() builds, not the recorded messages.
        m.removeIf(s -> !s.startsWith("lanviTec"));
        return m;
    }

    @Test
    public void nothingShowsWhenEveryPromotedAppIsInstalled() {
        // With every package in cross_packages installed nothing is left to promote, so no call
        // may open anything or send a lanviTec message.
        install(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.cross_packages));
        startGame();
        LanviTecManager lanviTec = LanviTecManager.getInstance();
        lanviTec.showLanviTecInterstitial();
        lanviTec.showLanviTecInterstitialOnResume();
        assertFalse(lanviTec.haveExitCross());
        assertFalse(lanviTec.showLanviTecExit());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.main_cross_promo_wrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cross_promo_exit).getVisibility());
        assertTrue(lanviTec().isEmpty());
    }

    /**
     * Runs the looper first so queued visibility changes are applied before reading.
     */
    private int exitPanel() {
        idle();
        return activity.findViewById(R.id.cross_promo_exit).getVisibility();
    }

    @Test
    public void exitPanelTogglesAndItsButtonsWork() {
        startGame();
        LanviTecManager lanviTec = LanviTecManager.getInstance();
        assertTrue(lanviTec.haveExitCross());
        // showLanviTecExit toggles: the first call opens the panel, the second hides it, and both
        // return true.
        assertTrue(lanviTec.showLanviTecExit());
        assertEquals(View.VISIBLE, exitPanel());
        assertTrue(lanviTec.showLanviTecExit());
        assertEquals(View.GONE, exitPanel());

        lanviTec.showLanviTecExit();
        activity.findViewById(R.id.cross_cancel_btn).performClick();
        assertEquals(View.GONE, exitPanel());

        lanviTec.showLanviTecExit();
        // Called only so the panel is open before its button is clicked.
        exitPanel();
        activity.findViewById(R.id.cross_more_btn).performClick();
        assertEquals(View.GONE, exitPanel());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));

        lanviTec.showLanviTecExit();
        exitPanel();
        activity.findViewById(R.id.cross_exit_btn).performClick();
        assertEquals(View.GONE, exitPanel());
        // The exit button hides the panel, sets App.onResumeFlag and finishes the activity.
        assertTrue(App.onResumeFlag);
        assertTrue(activity.isFinishing());
    }
}
