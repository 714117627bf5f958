/*
 * Runs a cross-promotion feature that shows other apps, read from parallel string-array resources,
 * in an interstitial panel and an exit panel on the host activity. createLanviTec stores the
 * activity and ad callback and collects the indices of promoted packages that are not installed.
 * initLanviTec then picks the next such app and binds both panels to it. Each show method re-runs
 * initLanviTec, so a new display normally moves on to another app, and the choice survives
 * restarts through keys in the RATE_MANAGER_DATA preferences. Clicks open the app's link, hide the
 * panel and build an event map. A separate banner rotation keeps its own stored position.
 */
package lanvitec;

import ads.IAds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.unity3d.player.App;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LanviTecManager {

    /**
     * Created lazily by getInstance. createLanviTec must run before any other method, because
     * almost all of them use mActivity.
     */
    private static LanviTecManager singleton = null;
    private Activity mActivity;
    /**
     * sources, links, titles, packages and descriptions are loaded from parallel resource arrays,
     * so index i in each one describes the same promoted app.
     */
    String[] sources;
    String[] links;
    String[] titles;
    String[] packages;
    String[] descriptions;
    /**
     * Told through lanviTecOpen when the interstitial is shown and through lanviTecClose when it
     * is hidden.
     */
    private IAds iAds;
    boolean lanviTecOnResume = false;

    /**
     * Index last bound into the interstitial, or -1 before any binding. Every click and show event
     * reads it for the "app" value; a -1 lookup throws, and the surrounding catch leaves that key
     * out.
     */
    int crossInterstitialLast = -1;
    /**
     * Index bound into the exit panel; -1 until initExitPanel runs.
     */
    int crossExit = -1;

    private RelativeLayout lanviTecInterstitial;
    private ConstraintLayout lanviTecExit;

    /**
     * Ascending indices into packages of the apps that are not installed; empty means there is
     * nothing to promote.
     */
    private List<Integer> nonInstaledApps;
    private int interstitialCrossCount = 0;
    /**
     * True while the exit panel is requested to be visible; showLanviTecExit uses it to toggle.
     */
    boolean isShowed = false;

    /**
     * Index into packages chosen by the last initLanviTec run; both panels bind to it.
     */
    int lastShowed;

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static LanviTecManager getInstance() {
        if (singleton == null) {
            singleton = new LanviTecManager();
        }
        return singleton;
    }

    /**
     * The order matters: initLanviTec reads nonInstaledApps, so that list must be built first.
     * Views are looked up on the given activity, so its layout must already be set.
     */
    public void createLanviTec(Activity activity, IAds iAds) {

        mActivity = activity;
        this.iAds = iAds;
        getNonInstaledApps();
        initLanviTec();

    }


    /**
     * Rotates through the not-installed apps by a stored position and returns an array index, or
     * -1 when every promoted app is installed. Example: with nonInstaledApps = [1, 3, 4] and a
     * stored -1, the position becomes 0 and index 1 is returned. With a stored 2, index 4 is
     * returned. With a stored 3 or more, it falls back to index 1 and stores position 0, so the
     * rotation starts over; otherwise the incremented position is stored.
     */
    public int getLanviTecBanner() {

        // The stored position defaults to -1, so the first call ever starts at position 0.
        int nextLanviTecIndex = getShowedLanviTecBanner() + 1;
        int finalPckIndex;

        if (nonInstaledApps.size() > nextLanviTecIndex) {
            finalPckIndex = nonInstaledApps.get(nextLanviTecIndex);
        } else if (nonInstaledApps.size() > 0) {
            finalPckIndex = nonInstaledApps.get(0);
            nextLanviTecIndex = 0;
        } else {
            finalPckIndex = -1;
        }

        Log.e("crossBannerTest153", "getLanviTecBanner: " + finalPckIndex);
        for (int i = 0; i < nonInstaledApps.size(); i++) {
            Log.e("crossBannerTest154", "getLanviTecBanner: " + nonInstaledApps.get(i));

        }

        // Stored even when -1 is returned; in that case the position simply grows by one on each
        // call.
        setShowedLanviTecBanner(nextLanviTecIndex);

        return finalPckIndex;
    }

    public int getShowedLanviTecBanner() {
        // Mode 0 is Context.MODE_PRIVATE. The same file holds the banner position and the
        // interstitial package and counter keys.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("RATE_MANAGER_DATA", 0);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("ShowedLanviTecBanner", -1);
        }
        return -1;
    }


    public void setShowedLanviTecBanner(int value) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("RATE_MANAGER_DATA", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.putInt("ShowedLanviTecBanner", value);
        editor.apply();
    }

    private void initLanviTec() {

        // The five arrays must have the same length and order; an index past a shorter array
        // throws inside the binding try blocks and leaves that field unset.
        sources = mActivity.getResources().getStringArray(R.array.cross_img);
        links = mActivity.getResources().getStringArray(R.array.cross_link);
        titles = mActivity.getResources().getStringArray(R.array.cross_title);
        packages = mActivity.getResources().getStringArray(R.array.cross_packages);
        descriptions = mActivity.getResources().getStringArray(R.array.cross_description);

        if (nonInstaledApps.size() > 0) {

            // Fallback used when the stored package name matches no entry in packages.
            lastShowed = nonInstaledApps.get(0);

            // getShowedLanviTecPackage is read again on each pass; on a first run it stores a
            // random package and bumps the counter. When a package name occurs twice, the last
            // match wins.
            for (int i = 0; i < packages.length; i++) {
                if (getShowedLanviTecPackage().equals(packages[i])) {
                    lastShowed = i;
                }
            }

            // setShowedLanviTec(..., false) only ever increments the counter and true resets it
            // to 0, so in practice the else branch is taken.
            if (getShowedLanviTec() < 0) {
                setShowedLanviTec(packages[lastShowed], false);
            } else {
                // Advance to the next package that is not installed, wrapping to the first one
                if (packages.length > ++lastShowed) {
                    while (true) {
                        if (isNonIstaled(lastShowed)) break;
                        if (packages.length <= ++lastShowed) {
                            lastShowed = nonInstaledApps.get(0);
                            break;
                        }
                    }
                } else {
                    lastShowed = nonInstaledApps.get(0);
                }
                // Stores the chosen package and resets the counter to 0 for the next run.
                setShowedLanviTec(packages[lastShowed], true);
            }

            Log.e("CrossShTest123", "initLanviTec: " + lastShowed);
            // Panels are bound only when something can be promoted, so lanviTecInterstitial and
            // lanviTecExit stay null otherwise. The show methods guard on the same size check.
            initInterstitial();
            initExitPanel();
        }
    }


    private void initInterstitial() {
        // Each id must exist in the activity's current layout. A missing view is null, and the
        // uncaught setOnClickListener call further down would then throw.
        ImageView cross_icon = mActivity.findViewById(R.id.cross_icon);
        TextView cross_title = mActivity.findViewById(R.id.cross_title);
        TextView cross_description = mActivity.findViewById(R.id.cross_description);
        TextView cross_continue = mActivity.findViewById(R.id.cross_continue);
        ImageView close_x = mActivity.findViewById(R.id.close_x);
        ImageView cross_install_btn = mActivity.findViewById(R.id.cross_install_btn);
        ImageView cross_fullscreen = mActivity.findViewById(R.id.imageView3);

        lanviTecInterstitial = mActivity.findViewById(R.id.main_cross_promo_wrapper);
        // Uses lastShowed except when sources has one entry or none, in which case index 0 is
        // used. The value is final so the listeners below capture it.
        final int appIndex = (sources != null && sources.length > 1 && nonInstaledApps != null && nonInstaledApps.size() > 0) ? lastShowed : 0;
        crossInterstitialLast = appIndex;
        try {
            // The drawable name is the source entry plus a suffix. getIdentifier returns 0 when no
            // such drawable exists, and any failure here is swallowed so the other fields still
            // get bound.
            cross_fullscreen.setImageResource(getResourseId(mActivity, sources[appIndex] + "_fullscreen", "drawable", mActivity.getPackageName()));
        } catch (Exception | Error error) {
        }
        try {
            cross_icon.setImageResource(getResourseId(mActivity, sources[appIndex] + "_icon", "drawable", mActivity.getPackageName()));
        } catch (Exception | Error error) {
        }
        try {

            cross_title.setText(titles[appIndex]);
            cross_description.setText(descriptions[appIndex]);
        } catch (Exception | Error error) {

        }

        // setOnClickListener replaces the earlier listener, so each rebinding makes the buttons
        // use the new appIndex.
        cross_install_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden and the ad callback notified after the link is opened.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[appIndex])));
                closeLanviTecInterstitial();

                // Resources.getSystem reports the device's system locale, not any locale the app
                // may apply on its own.
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                String country = Resources.getSystem().getConfiguration().locale.getCountry();

                Map<String, String> events = new HashMap<>();
                events.put("language", language);
                events.put("country", country);
                try {
                    events.put("app", sources[crossInterstitialLast]);
                } catch (Throwable th) {
                }

                // The same panel serves both the normal interstitial and the on-resume variant.
                // lanviTecOnResume, set by the show methods, picks the event name.
                if (lanviTecOnResume) {
                    callFlurry("crossOnResumeClick", events);
                } else {
                    callFlurry("crossInterstitialClick", events);
                }

            }
        });

        // The continue button and the close icon both hide the panel and report the same close
        // event.
        cross_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLanviTecInterstitial();
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                String country = Resources.getSystem().getConfiguration().locale.getCountry();

                Map<String, String> events = new HashMap<>();

                events.put("language", language);
                events.put("country", country);
                try {
                    events.put("app", sources[crossInterstitialLast]);
                } catch (Throwable th) {
                }

                if (lanviTecOnResume) {
                    callFlurry("crossOnResumeClose", events);
                } else {
                    callFlurry("crossInterstitialClose", events);
                }

            }
        });

        close_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLanviTecInterstitial();
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                String country = Resources.getSystem().getConfiguration().locale.getCountry();

                Map<String, String> events = new HashMap<>();

                events.put("language", language);
                events.put("country", country);
                try {
                    events.put("app", sources[crossInterstitialLast]);
                } catch (Throwable th) {
                }

                if (lanviTecOnResume) {
                    callFlurry("crossOnResumeClose", events);
                } else {
                    callFlurry("crossInterstitialClose", events);
                }
            }
        });
    }


    private void initExitPanel() {
        ImageView cross_icon = mActivity.findViewById(R.id.cross_icon_exit);
        // The exit panel uses a feature image where the interstitial uses a fullscreen image; the
        // other fields follow the same pattern with _exit ids.
        ImageView cross_feature = mActivity.findViewById(R.id.cross_feature_exit);
        TextView cross_title = mActivity.findViewById(R.id.cross_title_exit);
        TextView cross_description = mActivity.findViewById(R.id.cross_description_exit);
        TextView cross_continue = mActivity.findViewById(R.id.cross_continue_exit);
        ImageView close_x = mActivity.findViewById(R.id.close_x_exit);
        TextView cross_button = mActivity.findViewById(R.id.cross_button_exit);

        lanviTecExit = mActivity.findViewById(R.id.cross_promo_exit);
        // Same index rule as the interstitial, so both panels normally show the same app after one
        // initLanviTec run.
        final int appIndex = (sources != null && sources.length > 1 && nonInstaledApps != null && nonInstaledApps.size() > 0) ? lastShowed : 0;
        crossExit = appIndex;
        try {
            cross_feature.setImageResource(getResourseId(mActivity, sources[appIndex] + "_feature", "drawable", mActivity.getPackageName()));
        } catch (Exception | Error error) {
        }
        try {
            cross_icon.setImageResource(getResourseId(mActivity, sources[appIndex] + "_icon", "drawable", mActivity.getPackageName()));
        } catch (Exception | Error error) {
        }
        try {
            cross_title.setText(titles[appIndex]);
            cross_description.setText(descriptions[appIndex]);
        } catch (Exception | Error error) {

        }

        // Every listener is replaced on each rebinding, as with the interstitial.
        cross_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // links[appIndex] comes from the exit panel's own index, while the event below
                // reports the interstitial's index from crossInterstitialLast.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[appIndex])));
                closeLanviTecExit();
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                String country = Resources.getSystem().getConfiguration().locale.getCountry();

                Map<String, String> events = new HashMap<>();
                events.put("language", language);
                events.put("country", country);
                try {
                    events.put("app", sources[crossInterstitialLast]);
                } catch (Throwable th) {
                }

                callFlurry("crossExitClick", events);

            }
        });

        // The continue text and the close icon both hide the panel and report crossExitClose.
        cross_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLanviTecExit();
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                String country = Resources.getSystem().getConfiguration().locale.getCountry();

                Map<String, String> events = new HashMap<>();

                events.put("language", language);
                events.put("country", country);
                try {
                    events.put("app", sources[crossInterstitialLast]);
                } catch (Throwable th) {
                }

                callFlurry("crossExitClose", events);
            }
        });

        close_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLanviTecExit();
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                String country = Resources.getSystem().getConfiguration().locale.getCountry();

                Map<String, String> events = new HashMap<>();

                events.put("language", language);
                events.put("country", country);
                try {
                    events.put("app", sources[crossInterstitialLast]);
                } catch (Throwable th) {
                }

                callFlurry("crossExitClose", events);
            }
        });

        // Cancel hides the panel without building an event.
        Button cancelBTN = mActivity.findViewById(R.id.cross_cancel_btn);
        cancelBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeLanviTecExit();
            }
        });
        Button btnExit = mActivity.findViewById(R.id.cross_exit_btn);

        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the panel and sets the static App.onResumeFlag before finishing the
                // activity.
                if (mActivity != null) {
                    closeLanviTecExit();
                    App.onResumeFlag = true;
                    mActivity.finish();
                }
            }
        });

        Button moreBTN = mActivity.findViewById(R.id.cross_more_btn);
        moreBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ActivityNotFoundException is caught, so if nothing can handle the URL the
                    // panel still closes.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                } catch (ActivityNotFoundException activityNotFoundException) {
                }
                closeLanviTecExit();
            }
        });

    }


    /**
     * Records the array index of every package that PackageManager reports as not installed. It is
     * computed once per createLanviTec call, so an app installed later is still promoted until
     * the next call.
     */
    private void getNonInstaledApps() {
        // Reads the resource array directly because the packages field is loaded later, in
        // initLanviTec.
        String[] cross_packages = mActivity.getResources().getStringArray(R.array.cross_packages);
        nonInstaledApps = new ArrayList<>();
        for (int i = 0; i < cross_packages.length; i++) {
            Log.e("crossPromotest", "getNonInstaledApps: " + cross_packages[i]);
            // Computed once per createLanviTec call, so an app installed afterwards keeps its
            // place in the list.
            if (!isPackageInstalled(cross_packages[i], mActivity.getPackageManager())) {
                Log.e("crossPromotest", "getNonInstaledApps2: " + cross_packages[i]);
                nonInstaledApps.add(i);
            }
        }

    }

    /**
     * Linear search of nonInstaledApps; true only when the index is listed there.
     */
    private boolean isNonIstaled(int finnalPckIndex) {

        for (int j = 0; j < nonInstaledApps.size(); j++) {

            if (finnalPckIndex == nonInstaledApps.get(j)) {
                return true;
            }

        }

        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that is
     * reported as not installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the stored package name. When none is stored, it picks one at random, stores it and
     * bumps the counter. Example: with three packages, nextInt returning 97 gives 97 % 3 = 1. It
     * is reached only after nonInstaledApps is non-empty, so packages has entries and the modulo
     * never divides by zero.
     */
    public String getShowedLanviTecPackage() {
        Random rnd = new Random();
        final int randomIndex = rnd.nextInt(100) % packages.length;
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("RATE_MANAGER_DATA", 0);
        if (sharedPreferences != null) {
            String pck = sharedPreferences.getString("ShowedLanviTecPckInt", "");
            if (pck.equals("")) {
                pck = packages[randomIndex];
                setShowedLanviTec(pck, false);
            }
            return pck;
        }
        setShowedLanviTec(packages[randomIndex], false);
        return packages[randomIndex];
    }

    /**
     * Counter of non-reset writes; it defaults to 0 and is never negative under setShowedLanviTec.
     */
    public int getShowedLanviTec() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("RATE_MANAGER_DATA", 0);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("ShowedLanviTecInt", 0);
        }
        return 0;
    }

    /**
     * isReset true stores 0. False stores the current counter plus one, so repeated random picks
     * keep raising it.
     */
    public void setShowedLanviTec(String value, boolean isReset) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("RATE_MANAGER_DATA", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ShowedLanviTecInt", isReset ? 0 : getShowedLanviTec() + 1);
        editor.putString("ShowedLanviTecPckInt", value);
        editor.apply();
    }


    /**
     * getIdentifier returns 0 when the name is unknown. Any exception it raises is rethrown
     * wrapped in a RuntimeException, which the binding code catches.
     */
    public static int getResourseId(Context context, String pVariableName, String pResourcename, String pPackageName) throws RuntimeException {
        try {
            return context.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            throw new RuntimeException("Error getting Resource ID.", e);
        }
    }

    /**
     * Changes visibility on the calling thread, so it must run on the UI thread; it is called from
     * click listeners, which do.
     */
    private void closeLanviTecInterstitial() {
        lanviTecInterstitial.setVisibility(View.GONE);
        iAds.lanviTecClose();
    }

    /**
     * Visibility is changed on the UI thread, but isShowed is cleared right away on the calling
     * thread. A showLanviTecExit call that follows immediately therefore sees the panel as
     * closed.
     */
    private void closeLanviTecExit() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                lanviTecExit.setVisibility(View.GONE);
            }
        });
        isShowed = false;
    }

    /**
     * Does nothing when every promoted app is installed. The panel is made visible before
     * initLanviTec rebinds it to the next app.
     */
    public void showLanviTecInterstitial() {
        // Does nothing when every promoted app is installed, so lanviTecInterstitial is never used
        // while still null.
        if (nonInstaledApps != null && nonInstaledApps.size() > 0) {
            lanviTecOnResume = false;
            // Restores the localized label, which the on-resume variant overwrites.
            TextView cross_continue = mActivity.findViewById(R.id.cross_continue);
            cross_continue.setText(mActivity.getResources().getString(R.string.continue_label));

            lanviTecInterstitial.setVisibility(View.VISIBLE);
            initLanviTec();
            // Fired after rebinding, so crossInterstitialLast already names the app being shown
            // when the event is built.
            iAds.lanviTecOpen();
            String language = Resources.getSystem().getConfiguration().locale.getLanguage();
            String country = Resources.getSystem().getConfiguration().locale.getCountry();

            Map<String, String> events = new HashMap<>();
            events.put("language", language);
            events.put("country", country);
            try {
                events.put("app", sources[crossInterstitialLast]);
            } catch (Throwable e) {

            }

            callFlurry("crossInterstitialShow", events);
        }


    }

    /**
     * Same as showLanviTecInterstitial, but it marks the on-resume mode and uses a fixed English
     * label for the continue button. Here the rebinding happens before the panel is shown.
     */
    public void showLanviTecInterstitialOnResume() {
        if (nonInstaledApps != null && nonInstaledApps.size() > 0) {
            // Set before the panel is shown, so the click listeners report the OnResume event
            // names.
            lanviTecOnResume = true;
            TextView cross_continue = mActivity.findViewById(R.id.cross_continue);
            cross_continue.setText("Continue to app");
            initLanviTec();

            lanviTecInterstitial.setVisibility(View.VISIBLE);

            iAds.lanviTecOpen();
            String language = Resources.getSystem().getConfiguration().locale.getLanguage();
            String country = Resources.getSystem().getConfiguration().locale.getCountry();

            Map<String, String> events = new HashMap<>();

            events.put("language", language);
            events.put("country", country);
            try {
                events.put("app", sources[crossInterstitialLast]);
            } catch (Throwable e) {

            }

            callFlurry("crossOnResumeShow", events);
        }


    }

    /**
     * True exactly when at least one promoted app is not installed; showLanviTecExit shows its
     * panel under the same condition.
     */
    public boolean haveExitCross() {
        if (nonInstaledApps != null && nonInstaledApps.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Acts as a toggle. If the panel is marked as shown, it closes it and returns true. Otherwise
     * it shows the panel when an app can be promoted and returns true, and it returns false only
     * when there is nothing to show.
     */
    public boolean showLanviTecExit() {
        Log.e("Exit", "ShowExitPanel: isShowed: " + isShowed);
        if (isShowed) {
            closeLanviTecExit();
            return true;
        }
        if (nonInstaledApps != null && nonInstaledApps.size() > 0) {
            // Set on the calling thread before the UI work is posted, so a second call made before
            // that work runs already takes the close branch.
            isShowed = true;
            Log.e("Exit", "ShowExitPanel: fffff ");

            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    lanviTecOnResume = false;
                    lanviTecExit.setVisibility(View.VISIBLE);
                    // Rebinds after making the panel visible, on the UI thread, so the views and
                    // listeners change there.
                    initLanviTec();
                    String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                    String country = Resources.getSystem().getConfiguration().locale.getCountry();

                    Map<String, String> events = new HashMap<>();
                    events.put("language", language);
                    events.put("country", country);
                    try {
                        events.put("app", sources[crossInterstitialLast]);
                    } catch (Throwable e) {

                    }

                    callFlurry("crossExitShow", events);
                }
            });


            return true;
        }
        return false;
    }


    public void callFlurry(String eventName, Map<String, String> events) {
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
            }

        });

    }

}
