/*
 * Drives the rate prompt of RateManager through its dialogs. The first dialog dims the game behind
 * rate_background. Yes leads to a second dialog offering later, and no leads to a feedback form
 * that mails its text. Which session asks, and whether asking goes on, is read back from
 * RateManager.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import review.RateManager;

public class RatePromptTest extends GameTestBase {
    /**
     * Clicks a view of the newest dialog and returns the newest dialog after idling, which is a
     * new one when the click opened another.
     */
    private static Dialog click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private int dim() {
        idle();
        return activity.findViewById(R.id.rate_background).getVisibility();
    }

    private RateManager open() {
        RateManager rate = activity.rateManager;
        rate.showReviewDialog();
        assertEquals(View.VISIBLE, dim());
        // The first dialog has no later button; only the one opened by yes has it.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_later));
        return rate;
    }

    @Test
    public void promptInSessionTwoLeadsToThePlayReviewOnce() {
        startGame();
        RateManager rate = activity.rateManager;
        // At session 1 only the back path may ask; one setSessionCount reaches session 2, where
        // the prompt may show.
        assertFalse(rate.canShowReview());
        assertTrue(rate.canShowReviewOnBack());
        rate.setSessionCount();
        assertTrue(rate.canShowReview());
        open();
        assertFalse(rate.canShowReview() || rate.canShowReviewOnBack());
        assertNotNull(click(R.id.btn_yes).findViewById(R.id.btn_later));
        assertFalse(click(R.id.btn_yes).isShowing());
        assertEquals(View.GONE, dim());
        assertFalse(rate.getAskForReview());
    }

    @Test
    public void sessionsThatAskAndLocaleStrings() {
        startGame();
        RateManager rate = activity.rateManager;
        String asked = "";
        // setSessionCount runs after each check, so the check sees sessions 1 to 8 in turn. The
        // expected 23457 means sessions 2, 3, 4, 5 and 7 ask, and 1, 6 and 8 do not.
        for (int session = 1; session <= 8; session++, rate.setSessionCount()) {
            if (rate.canShowReview()) asked += session;
        }
        assertEquals("23457", asked);
        assertEquals("Nastavi", RateManager.getLocaleStringResource(new Locale("sr"), R.string.continue_label, activity));
        assertEquals("Continue", RateManager.getLocaleStringResource(Locale.ENGLISH, R.string.continue_label, activity));
    }

    @Test
    public void laterKeepsAskingAndFeedbackIsMailed() {
        startGame();
        RateManager rate = open();
        click(R.id.btn_yes);
        assertFalse(click(R.id.btn_later).isShowing());
        assertEquals(View.GONE, dim());
        assertTrue(rate.getAskForReview());

        open();
        Dialog feedback = click(R.id.btn_no);
        // Send with an empty text keeps the form open and starts no activity.
        assertTrue(click(R.id.btn_send).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Too hard");
        assertFalse(click(R.id.btn_send).isShowing());
        assertEquals(View.GONE, dim());
        assertFalse(rate.getAskForReview());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String mail = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString();
        assertTrue(mail.startsWith("mailto:"));
        // The chooser wraps a mailto URI whose text is percent-encoded, the space becoming %20,
        // and which includes the package name.
        assertTrue(mail.contains("Too%20hard") && mail.contains(activity.getPackageName()));
    }

    @Test
    public void closingFeedbackAsksNoMore() {
        startGame();
        RateManager rate = open();
        click(R.id.btn_no);
        assertFalse(click(R.id.close_dialog).isShowing());
        assertEquals(View.GONE, dim());
        assertFalse(rate.getAskForReview());
    }
}
