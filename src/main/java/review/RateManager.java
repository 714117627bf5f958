/*
 * Runs an in-app rating prompt made of chained full-screen dialogs over a dark overlay view in the
 * host activity. The main dialog asks a yes/no question: yes leads to a second dialog (rate,
 * decline or later), and no leads to a feedback dialog that sends an email. Persistent state lives
 * in the SharedPreferences file STATE_DATA under the keys askForReview, sessionCount and flow.
 * canShowReview combines those with a per-instance flag, and sending feedback, closing it, or
 * choosing to rate all turn asking off for good. A layout listener on the activity's decor view
 * watches for the soft keyboard and shifts the feedback block up or back to centre.
 */
package review;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class RateManager {
    /**
     * SharedPreferences file name shared by every getter and setter below.
     */
    public static final String STATE_DATA = "RATE_MANAGER_DATA";
    private Activity mActivity;

    private Dialog reviewMainDialog;
    private Dialog feedbackDialog;

    /**
     * Points at the block inside the most recently created feedback dialog; it stays null until
     * the first feedback dialog is built.
     */
    LinearLayout feedbackLayout;
    /**
     * Looked up in the activity layout at construction; show and hide wrap setVisibility in
     * catch-alls, so a missing view is ignored.
     */
    private ConstraintLayout darkBackground;

    private Dialog reviewSecondDialog;

    /**
     * Kept only in memory; set when the main dialog opens, so canShowReview and
     * canShowReviewOnBack return false for the rest of this instance's life.
     */
    private boolean showedInThisSession = false;

    private String currentLanguage = "en";

    public RateManager(Activity activity) {
        this.mActivity = activity;
        if (getFlow() == -1) {
            Random rand = new Random();
            // nextInt(100) gives 0 to 99, and %2 maps even values to 0 and odd values to 1 (e.g.
            // 37 gives 1).
            int currentFlow = rand.nextInt(100) % 2;
            setFlow(currentFlow);
        }

        darkBackground = activity.findViewById(R.id.rate_background);
        // Registered once per RateManager on the activity's decor view, so it sees layout passes
        // of the host window.
        initKeyBoardListener();
    }


    /**
     * Posted to the UI thread so it can be called from any thread; the visibility change may land
     * after the caller returns.
     */
    private void showBlackBackground() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    darkBackground.setVisibility(View.VISIBLE);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private void hideBlackBackground() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    darkBackground.setVisibility(View.GONE);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * The background is posted to the UI thread, so it may appear just after the dialog is shown.
     */
    public void showReviewDialog() {
        showReviewMainDialog();
        showBlackBackground();
    }

    /**
     * Unlike canShowReview, the session count is not checked, only the per-instance flag and the
     * stored opt-out.
     */
    public boolean canShowReviewOnBack() {
        if (!showedInThisSession && getAskForReview()) {
            return true;
        }
        return false;
    }

    /**
     * Example: with askForReview true and nothing shown yet, counts 2, 3, 4, 5 or 7 return true;
     * 0, 1, 6 and 8 upward return false.
     */
    public boolean canShowReview() {
        int count = getSessionCount();
        if (!showedInThisSession && getAskForReview()) {
            if (count == 2 || count == 3 || count == 4 || count == 5 || count == 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two asynchronous steps: fetch a ReviewInfo, then launch the Play review flow with it. A
     * failed request ends silently and the flow's outcome is not acted on.
     */
    public void showInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(mActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener((Task<ReviewInfo> completedTask) -> {
            if (completedTask.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = completedTask.getResult();
                Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Nothing to do once the review flow finishes.
                    }
                });
            }
        });
    }

    /**
     * px = dp × densityDpi / 160; e.g. 20 dp on a 480 dpi screen gives 20 × 3 = 60 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    ////////////////////////// First Dialog START /////////////////////////////////////////////

    public void showReviewMainDialog() {
        // Set before the dialog shows, so even a dismissed dialog counts as shown for this
        // instance.
        showedInThisSession = true;
        // A translucent fullscreen theme with a transparent window background lets the layout draw
        // its own card over the activity's dark overlay.
        reviewMainDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        reviewMainDialog.setContentView(R.layout.review_main_dialog);
        reviewMainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back and outside taps do nothing; the buttons are the only way out.
        reviewMainDialog.setCancelable(false);
        reviewMainDialog.setCanceledOnTouchOutside(false);

        Window window = reviewMainDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);



        reviewMainDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays visible while one dialog hands over to the next; only terminal
                // actions hide it.
                reviewMainDialog.dismiss();
                showFeedbackDialog();
                addFlurryEvent("" + getFlow(), "first_dialog_no");
            }
        });

        reviewMainDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewMainDialog.dismiss();
                showReviewSecondDialog();
                addFlurryEvent("" + getFlow(), "first_dialog_yes");
            }
        });

        reviewMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                Log.e("dismissTest123", "onDismiss: ");
            }
        });

        reviewMainDialog.show();
    }
////////////////////////// First Dialog END /////////////////////////////////////////////
//////////////////////////////Feedback Start /////////////////////////////////////////////

    private void createFeedbackDialog() {
        // A new Dialog is built on every call, replacing the previous reference.
        feedbackDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        feedbackDialog.setContentView(R.layout.feedback_dialog);
        feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedbackDialog.setCancelable(false);
        feedbackDialog.setCanceledOnTouchOutside(false);

        Window window = feedbackDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        final EditText message = feedbackDialog.findViewById(R.id.feedback_text);
        message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("dialogKeyboardTest", "onFocusChange: true");
                } else {
                    Log.e("dialogKeyboardTest", "onFocusChange: false");
                }
            }
        });
        // Re-pointed at the new dialog's block, so keyboard moves act on the dialog currently
        // open.
        feedbackLayout = feedbackDialog.findViewById(R.id.block);

        feedbackDialog.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field makes Send do nothing and keeps the dialog open; whitespace-only
                // text counts as non-empty.
                if (!message.getText().toString().equals("")) {
                    feedbackDialog.dismiss();
                    // Clearing the flag stops the keyboard listener from moving the block of a
                    // closed dialog.
                    feedbackShowed = false;
                    // Turning asking off makes canShowReview and canShowReviewOnBack false in
                    // every later session.
                    setAskForReview(false);
                    sendEmail(message.getText().toString());
                    addFlurryEvent("" + getFlow(), "feedback_send");
                    hideBlackBackground();
                }
            }
        });

        feedbackDialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing feedback also turns asking off permanently, the same as sending
                        // it.
                        setAskForReview(false);
                        feedbackDialog.dismiss();
                        feedbackShowed = false;
                        addFlurryEvent("" + getFlow(), "feedback_dialog_close");
                        hideBlackBackground();
                    }
                });
            }
        });


        feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                Log.e("dismissTest123", "onDismiss: ");
            }

        });
    }

    /**
     * Visible height from the previous layout pass; 0 means no baseline, so the next pass only
     * records a height.
     */
    private int lastVisibleDecorViewHeight = 0;
    /**
     * Becomes true one second after the feedback dialog shows and false when it closes; the
     * keyboard listener acts only while it is true.
     */
    private boolean feedbackShowed = false;

    public void showFeedbackDialog() {
        createFeedbackDialog();
        // Clearing the baseline makes the listener start fresh, rather than comparing against a
        // height taken before this dialog existed.
        lastVisibleDecorViewHeight = 0;
        feedbackDialog.show();
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread
        // such as the UI thread. The one-second delay keeps the opening layout passes from being
        // read as keyboard changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                feedbackShowed = true;
            }
        }, 1000);
        lastVisibleDecorViewHeight = 0;
    }

    /**
     * Pins the block to the top of block_wraper, 370 dp tall with 20 dp side margins and a top
     * margin of 120 raw pixels. With no bottom constraint it sits high, above the keyboard. It
     * touches views directly, so callers post it to the UI thread.
     */
    private void moveDialog() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, (int) convertDpToPixel(370, mActivity));
        params.endToEnd = R.id.block_wraper;
        params.topToTop = R.id.block_wraper;
        params.startToStart = R.id.block_wraper;

        params.setMargins((int) convertDpToPixel(20, mActivity), 120, (int) convertDpToPixel(20, mActivity), 0);
        Log.e("LayoutTest123", "onGlobalLayout: 1");
        Log.e("LayoutTest123", "onGlobalLayout: 2");
        feedbackLayout.setLayoutParams(params);
        Log.e("LayoutTest123", "onGlobalLayout: 3");
    }

    /**
     * Constraining both top and bottom to block_wraper centres the block vertically again once the
     * keyboard hides.
     */
    private void moveDownDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, (int) convertDpToPixel(370, mActivity));
                params.setMargins((int) convertDpToPixel(20, mActivity), 0, (int) convertDpToPixel(20, mActivity), 0);
                params.bottomToBottom = R.id.block_wraper;
                params.endToEnd = R.id.block_wraper;
                params.topToTop = R.id.block_wraper;
                params.startToStart = R.id.block_wraper;
                feedbackLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Detects the soft keyboard by comparing the window's visible height between layout passes. A
     * drop of more than 150 px counts as the keyboard opening, and a rise of more than 150 px as
     * it closing. All errors are swallowed.
     */
    private void initKeyBoardListener() {
        try {
            final View decorView = mActivity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        // Reused on every pass to avoid allocating a Rect per layout.
                        private final Rect windowVisibleDisplayFrame = new Rect();

                        @Override
                        public void onGlobalLayout() {
                            // Retrieve visible rectangle inside window.
                            try {
                                // The visible frame excludes the area covered by the soft
                                // keyboard, so its height shrinks while the keyboard is up.
                                decorView.getWindowVisibleDisplayFrame(
                                        windowVisibleDisplayFrame);
                                final int visibleDecorViewHeight =
                                        windowVisibleDisplayFrame
                                                .height();

                                if (lastVisibleDecorViewHeight != 0) {
                                    if (feedbackShowed) {
                                        try {
                                            // Example: baseline 1800, now 1000: 1800 > 1150, so
                                            // the keyboard opened and the block moves up; later
                                            // 1000 then 1800: 1150 < 1800, so it moves back down.
                                            // Changes of 150 px or less are ignored.
                                            if (lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Up to four attempts are made; each failure is
                                                        // swallowed and the last one leaves the layout
                                                        // unchanged.
                                                        try {
                                                            moveDialog();
                                                        } catch (Exception ignore) {
                                                            try {
                                                                moveDialog();
                                                            } catch (Exception ignore2) {
                                                                try {
                                                                    moveDialog();
                                                                } catch (Exception ignore3) {
                                                                    try {
                                                                        moveDialog();
                                                                    } catch (Exception ignore4) {
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            } else if (lastVisibleDecorViewHeight + 150 < visibleDecorViewHeight) {
                                                // moveDownDialog posts its work to the UI thread
                                                // itself, so it is called directly here.
                                                try {
                                                    moveDownDialog();
                                                } catch (Exception ignore) {
                                                    try {
                                                        moveDownDialog();
                                                    } catch (Exception ignore2) {
                                                        try {
                                                            moveDownDialog();
                                                        } catch (Exception ignore3) {
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception | Error ignore) {

                                        }

                                    }
                                }

                                // The baseline is updated on every pass, even while no feedback
                                // dialog is open, so each comparison uses the immediately
                                // preceding height.
                                lastVisibleDecorViewHeight =
                                        visibleDecorViewHeight;
                            } catch (Exception | Error ignore) {
                            }
                        }
                    });
        } catch (Exception | Error ignore) {
        }
    }


    /////////////////////////// Second Dialog START /////////////////////////////////////////////////
    public void showReviewSecondDialog() {
        // Each call builds a fresh dialog with three outcomes: decline leads to feedback, rate
        // launches the Play review, later just closes.
        reviewSecondDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        reviewSecondDialog.setContentView(R.layout.review_second_dialog);
        reviewSecondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        reviewSecondDialog.setCancelable(false);
        reviewSecondDialog.setCanceledOnTouchOutside(false);

        Window window = reviewSecondDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);



        reviewSecondDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewSecondDialog.dismiss();
                // The overlay is left visible because the feedback dialog follows.
                showFeedbackDialog();
                addFlurryEvent("" + getFlow(), "second_dialog_no");
            }
        });

        reviewSecondDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asking is turned off before the review flow starts, whatever its outcome.
                setAskForReview(false);
                reviewSecondDialog.dismiss();
                showInAppReview();
                addFlurryEvent("" + getFlow(), "second_dialog_yes");
                hideBlackBackground();
            }
        });

        reviewSecondDialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later leaves askForReview true, so a future session whose count qualifies can
                // prompt again.
                reviewSecondDialog.dismiss();
                addFlurryEvent("" + getFlow(), "second_dialog_later");
                hideBlackBackground();
            }
        });

        reviewSecondDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {

            }

        });

        reviewSecondDialog.show();
    }
////////////////////////// Second Dialog END /////////////////////////////////////////////

    public void setAskForReview(boolean state) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getAskForReview sees the new value immediately.
        SharedPreferences preferences = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("askForReview", state);
        editor.apply();
    }

    public boolean getAskForReview() {
        SharedPreferences preferences = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        if (preferences != null) {
            // Defaults to true, so a fresh install is eligible to be asked.
            return preferences.getBoolean("askForReview", true);
        } else {
            return true;
        }
    }

    /**
     * Read, add one, write back; starting from the default 0, the first call stores 1 and the
     * second stores 2, the first count canShowReview accepts.
     */
    public void setSessionCount() {
        SharedPreferences preferences = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sessionCount", getSessionCount() + 1);
        editor.apply();
    }

    public int getSessionCount() {
        SharedPreferences preferences = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getInt("sessionCount", 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns the constant 1 without reading the stored "flow" value, so every event key built
     * from it is "1".
     */
    public int getFlow() {
        return 1;
    }

    public void setFlow(int f) {
        SharedPreferences preferences = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("flow", f);
        editor.apply();
    }

    /**
     * Builds a mailto URI with subject Feedback; Uri.encode escapes the body, which is the
     * message, two newlines and the package name (spaces become %20). The chooser lets the user
     * pick a mail app.
     */
    protected void sendEmail(String message) {
        Intent Email = new Intent(Intent.ACTION_VIEW);
        Email.setData(Uri.parse("mailto:?subject=Feedback&body=" + Uri.encode(message + "\n\n" + mActivity.getPackageName()) + "&to=support@app.example"));
        mActivity.startActivity(Intent.createChooser(Email, "Send mail..."));
    }

    /**
     * Runs on AsyncTask's shared serial executor; the map holds a single key-to-event pair.
     */
    private void addFlurryEvent(final String key, final String event) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> flurryEvent = new HashMap<>();
                flurryEvent.put(key, event);
            }
        });
    }

    /**
     * Resolves a string resource in a given locale without changing the app's current locale for
     * later lookups.
     */
    public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 a configuration copy and a derived context are used, leaving the shared
            // Resources untouched.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(requestedLocale);
            result = context.createConfigurationContext(config).getText(resourceId).toString();
        } else {
            // Before API 17 the shared Resources locale is swapped, read and restored, so other
            // reads made in between would see the requested locale.
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            Locale savedLocale = config.locale;
            config.locale = requestedLocale;
            resources.updateConfiguration(config, null);
            result = resources.getString(resourceId);
            config.locale = savedLocale;
            resources.updateConfiguration(config, null);
        }
        return result;
    }

}
