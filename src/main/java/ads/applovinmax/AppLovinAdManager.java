/*
 * Loads, shows and reports AppLovin MAX ads for one Android activity: four interstitial units,
 * four rewarded units and four native banner units. The units are used in fixed pairs (1 and 2, 3
 * and 4), where the first ready unit of a pair is shown and the second is the fallback. The single
 * instance is the listener for every interstitial and rewarded ad, so the shared callbacks decide
 * which unit an event belongs to by comparing the ad unit id with the id fields; each native
 * banner load gets its own anonymous listener instead. Load state lives in boolean flags and
 * shared retry counters, and ads are reloaded after they close, fail to display, fail to load, or
 * when connectionFlag turns true again. createAppLovinAds must run first, because every other
 * method uses the activity, the views and the ad objects it sets up.
 */
package ads.applovinmax;

import ads.AdManager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdError;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.player.App;
import com.unity3d.player.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the MAX listener interfaces so that this one object gets every callback for all
 * interstitial and rewarded units; the load methods attach it with setListener(this) and
 * setRevenueListener(this).
 */
public class AppLovinAdManager implements MaxAdListener, MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Static and watched by refresh, so every observer sees the same value; once the first
     * delivery has been skipped, any later true value reloads all ads.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();

    /**
     * Created lazily by getInstance and never replaced, so all callers share one set of ad
     * objects, flags and counters.
     */
    private static AppLovinAdManager singleton;

    private int retryAttemptNative = 0;
    /**
     * Gate for SendAdInfo: true for 3500 ms after a report, and while it is true every further
     * SendAdInfo call reports nothing.
     */
    boolean analyticsSent = false;

    /**
     * Shown while an interstitial or rewarded ad is on screen and hidden again in onAdHidden; it
     * changes only on the UI thread through runOnUiThread.
     */
    private ConstraintLayout darkBackground;
    private Activity mActivity;
    private AppLovinMaxInterface iAppLovinAds;

    /**
     * Interstitial unit ids. Besides creating the ad objects, they route callbacks: onAdLoaded,
     * onAdDisplayed, onAdHidden and onAdLoadFailed compare each incoming id with these fields, so
     * editing one changes which branch an event reaches.
     */
    String interstitial1 = "fbc1a5e86f706e41";
    String interstitial2 = "988c2f4544ece583";
    String interstitial3 = "bdf69e1d6f3e1ca6";
    String interstitial4 = "82919821cb477905";

    /**
     * Consecutive load failures across all eight interstitial and rewarded units together. Any
     * onAdLoaded resets it to 0, and once it reaches 7 onAdLoadFailed schedules no more retries.
     */
    private int retryAttempt;

    /**
     * Set true in onAdLoaded and false in onAdLoadFailed. The 60-second retry in onAdLoadFailed
     * reloads only units whose flag is false, while the show methods check isReady() on the SDK
     * object and not these flags.
     */
    private boolean isAppLovinIntLoaded;
    private boolean isAppLovinIntLoaded2;
    private boolean isAppLovinIntLoaded3;

    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialAd2;
    private MaxInterstitialAd interstitialAd3;

    String rewardedVideo1 = "97227c62cb2dd3b8";
    String rewardedVideo2 = "ed3d30267d2db76f";
    /**
     * Holds the same string as rewardedVideo1, so every callback for that id matches both the unit
     * 1 and the unit 3 branches, for example a single load sets appLovinRewarded1 and
     * appLovinRewarded3 together.
     */
    String rewardedVideo3 = "97227c62cb2dd3b8";
    String rewardedVideo4 = "7004a7c3696a346d";

    String rewardedVideoOutfit = "xxx";

    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd rewardedAd2;
    private MaxRewardedAd rewardedAd3;
    private MaxRewardedAd rewardedAd4;
    private MaxRewardedAd rewardedAdOutfit;

    /**
     * Rewarded load flags, kept like the interstitial flags: true after onAdLoaded, false after
     * onAdLoadFailed, and read only by the retry in onAdLoadFailed.
     */
    private boolean appLovinRewarded1;
    private boolean appLovinRewarded2;
    private boolean appLovinRewarded3;
    private boolean appLovinRewarded4;
    private boolean appLovinRewardedOutfit;

    /**
     * Each native slot has a view, a loader, the loaded MaxAd and a loaded flag. Every load call
     * replaces the view and the loader with new objects, so these references always belong to the
     * latest attempt.
     */
    private MaxNativeAdView nativeAdViewBanner;
    private MaxNativeAdView nativeAdViewBanner2;
    private MaxNativeAdView nativeAdViewBanner3;
    private MaxNativeAdView nativeAdViewBanner4;
    private FrameLayout native_bottom_banner;
    private MaxNativeAdLoader nativeAdLoaderBanner;
    private MaxNativeAdLoader nativeAdLoaderBanner2;
    private MaxNativeAdLoader nativeAdLoaderBanner3;
    private MaxNativeAdLoader nativeAdLoaderBanner4;
    private MaxAd nativeAd;
    private MaxAd nativeAd2;
    private MaxAd nativeAd3;
    private MaxAd nativeAd4;
    /**
     * Read by showNativeBanner* and haveAppLovinBanner*; reset to false at the start of each load
     * and by reloadBanners, and set true only by the slot's onNativeAdLoaded.
     */
    boolean isNativeBannerLoaded;
    boolean isNativeBannerLoaded2;
    boolean isNativeBannerLoaded3;

    /**
     * Control shown together with a native banner and hidden by hideBanner; its click is forwarded
     * to openSubPanel on the interface given to createAppLovinAds.
     */
    private RelativeLayout x_button;

    /**
     * Last load-failure code per interstitial slot, written by HandleInterstitialFailedToLoad and
     * read by SendAdInfo. A later successful load does not clear it, and before any failure it is
     * 0, which getLatestAdError maps to Unknown.
     */
    int latestInterstitialError;
    int latestInterstitialError2;
    int latestInterstitialError3;
    int latestInterstitialError4;

    /**
     * Returns the shared instance, creating it on the first call; the instance holds no activity
     * until createAppLovinAds is called.
     */
    public static AppLovinAdManager getInstance() {
        if (singleton == null) {
            singleton = new AppLovinAdManager();
        }
        return singleton;
    }

    /**
     * Setup entry point and the required first call. It keeps the activity and callback interface,
     * looks up the three views, wires the close button, starts every load and then starts watching
     * connectionFlag.
     */
    public void createAppLovinAds(Activity activity, AppLovinMaxInterface iAds) {
        mActivity = activity;
        iAppLovinAds = iAds;
        // The activity's layout must contain native_bottom_banner, dark_background and x_button. A
        // missing x_button makes the setOnClickListener call below throw, and a missing banner or
        // background view surfaces later, when the show and display code uses it.
        native_bottom_banner = mActivity.findViewById(R.id.native_bottom_banner);
        darkBackground = mActivity.findViewById(R.id.dark_background);
        x_button = mActivity.findViewById(R.id.x_button);
        x_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAds.openSubPanel();
            }
        });
        // Loads start before refresh registers its observer. The observer skips its first
        // delivery, so a connection value that is already set does not trigger a second full load
        // right after this one.
        loadAllAds();
        refresh();
    }

    /**
     * Creates all four interstitials and all four rewarded objects, but loads only the
     * interstitials; the rewarded loads are delayed in loadAllAds. All rewarded objects must exist
     * before any load fails, because the retry in onAdLoadFailed calls loadAd on each of them
     * without a null check.
     */
    private void loadAllInterstitials() {
        interstitialAd = new MaxInterstitialAd(interstitial1, mActivity);
        interstitialAd2 = new MaxInterstitialAd(interstitial2, mActivity);
        rewardedAd = MaxRewardedAd.getInstance(rewardedVideo1, mActivity);
        rewardedAd2 = MaxRewardedAd.getInstance(rewardedVideo2, mActivity);
        loadAppLovinInterstitial();
        loadAppLovinInterstitial2();

        interstitialAd3 = new MaxInterstitialAd(interstitial3, mActivity);
        interstitialAd4 = new MaxInterstitialAd(interstitial4, mActivity);
        rewardedAd3 = MaxRewardedAd.getInstance(rewardedVideo3, mActivity);
        rewardedAd4 = MaxRewardedAd.getInstance(rewardedVideo4, mActivity);
        loadAppLovinInterstitial3();
        loadAppLovinInterstitial4();
    }

    /**
     * Starts every load. Called once from setup and again whenever connectionFlag becomes true
     * after the first delivery, and each call creates new interstitial objects and native loaders.
     */
    private void loadAllAds() {
        loadAllInterstitials();

        loadAppLovinNativeBanner();
        loadAppLovinNativeBanner2();
        // Rewarded loads run 3000, 3400 and 3700 ms after the other loads. The Handler is bound to
        // the calling thread's Looper, so this method must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isValidId(rewardedVideo1)) {
                    loadAppLovinRewarded();
                }
            }
        }, 3000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isValidId(rewardedVideo2)) {
                    loadAppLovinRewarded2();
                }
            }
        }, 3400);
        loadAppLovinNativeBanner3();
        loadAppLovinNativeBanner4();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Only the rewardedVideo3 id is checked here, yet both units 3 and 4 load when it
                // passes.
                if (isValidId(rewardedVideo3)) {
                    loadAppLovinRewarded3();
                    loadAppLovinRewarded4();
                }
            }
        }, 3700);
    }

    /**
     * Makes the connection observer ignore its first onChanged call; after that it stays false for
     * this instance.
     */
    boolean firstInit = true;

    /**
     * Registers the connection observer on the UI thread. LiveData.observe must be called on the
     * main thread, and it ties the observer to the activity's lifecycle, so the activity must
     * implement LifecycleOwner or the cast throws.
     */
    private void refresh() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectionFlag.observe((LifecycleOwner) mActivity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean b) {
                        // LiveData delivers the current value as soon as the observer becomes
                        // active, so the first call is skipped; a later true reloads everything,
                        // and a false never triggers anything.
                        if (b && !firstInit) {
                            loadAllAds();
                            Log.e("Internet_Check", "Connection onChanged: " + b);
                        }
                        firstInit = false;
                    }
                });
            }
        });
    }

    /**
     * Reattaches this object as the listener and starts a load. The request event's suffix follows
     * App.firstTimeLoadAppLovinMax: "_Cont" while it is true, "_InGame" once any interstitial has
     * been hidden or a retry or display failure has cleared it.
     */
    private void loadAppLovinInterstitial() {

        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();

        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_Request_Cont:Aplovin int1");
        } else {
            AnalyticsCall("Int_Request_InGame:Aplovin int1");
        }
    }

    /**
     * Returns false without an event when the SDK reports the ad is not ready. Otherwise it logs
     * the attempt and shows the ad, and the result of the show then arrives through onAdDisplayed
     * or onAdDisplayFailed.
     */
    private boolean showAppLovinInt() {
        if (!interstitialAd.isReady()) return false;
        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_ShowAttempt_Cont:Aplovin int1");
        } else {
            AnalyticsCall("Int_ShowAttempt_InGame:Aplovin int1");
        }
        interstitialAd.showAd();
        return true;
    }

    /**
     * Same as loadAppLovinInterstitial for unit 2, with the "int2" event label.
     */
    private void loadAppLovinInterstitial2() {
        interstitialAd2.setListener(this);
        interstitialAd2.setRevenueListener(this);
        interstitialAd2.loadAd();

        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_Request_Cont:Aplovin int2");
        } else {
            AnalyticsCall("Int_Request_InGame:Aplovin int2");
        }
    }

    private boolean showAppLovinInt2() {
        if (!interstitialAd2.isReady()) return false;
        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_ShowAttempt_Cont:Aplovin int2");
        } else {
            AnalyticsCall("Int_ShowAttempt_InGame:Aplovin int2");
        }
        interstitialAd2.showAd();
        return true;
    }

    /**
     * Same as loadAppLovinInterstitial for unit 3; called from loadAllInterstitials, onAdHidden,
     * onAdDisplayFailed and the retry sweep.
     */
    private void loadAppLovinInterstitial3() {

        interstitialAd3.setListener(this);
        interstitialAd3.setRevenueListener(this);
        interstitialAd3.loadAd();

        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_Request_Cont:Aplovin int3");
        } else {
            AnalyticsCall("Int_Request_InGame:Aplovin int3");
        }
    }

    private boolean showAppLovinInt3() {
        if (!interstitialAd3.isReady()) return false;
        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_ShowAttempt_Cont:Aplovin int3");
        } else {
            AnalyticsCall("Int_ShowAttempt_InGame:Aplovin int3");
        }
        interstitialAd3.showAd();
        return true;
    }

    private boolean isAppLovinIntLoaded4 = false;
    private MaxInterstitialAd interstitialAd4;

    /**
     * Same as loadAppLovinInterstitial for unit 4; its object and flag fields are declared just
     * above.
     */
    private void loadAppLovinInterstitial4() {

        interstitialAd4.setListener(this);
        interstitialAd4.setRevenueListener(this);
        interstitialAd4.loadAd();

        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_Request_Cont:Aplovin int4");
        } else {
            AnalyticsCall("Int_Request_InGame:Aplovin int4");
        }
    }

    private boolean showAppLovinInt4() {
        if (!interstitialAd4.isReady()) return false;
        if (App.firstTimeLoadAppLovinMax) {
            AnalyticsCall("Int_ShowAttempt_Cont:Aplovin int4");
        } else {
            AnalyticsCall("Int_ShowAttempt_InGame:Aplovin int4");
        }
        interstitialAd4.showAd();
        return true;
    }

    /**
     * True when either unit 1 or unit 2 reports ready, but only when both objects exist, so before
     * loadAllInterstitials has run it returns false; any throw also yields false.
     */
    public boolean haveAppLovinIntestitial12() {
        boolean flag = false;
        try {
            if (interstitialAd != null && interstitialAd2 != null) {
                if (interstitialAd.isReady() || interstitialAd2.isReady()) {
                    flag = true;
                }
            }
        } catch (Throwable throwable) {
        }
        return flag;
    }

    /**
     * Same check as haveAppLovinIntestitial12 for units 3 and 4.
     */
    public boolean haveAppLovinIntestitial34() {
        boolean flag = false;
        try {
            if (interstitialAd3 != null && interstitialAd4 != null) {
                if (interstitialAd3.isReady() || interstitialAd4.isReady()) {
                    flag = true;
                }
            }
        } catch (Throwable throwable) {
        }
        return flag;
    }

    /**
     * Entry point for showing interstitial 1 or 2. rewardInt bypasses the timer gate; otherwise
     * AdManager.adsTimer() must return true, or the call ends here with no counting and no event.
     */
    public void showInterstitial12(boolean rewardInt) {

        if (rewardInt || AdManager.adsTimer()) {
        } else {
            return;
        }
        // Session-wide count of show attempts, shared with showInterstitial34. For example, on the
        // third attempt the event "InterstitialShowAttempt:NumberOfAttempts:ShowPerSession:3" is
        // sent through callFlurry.
        App.pokusaj_prikaza += 1;
        Log.e("prikazeReklame", "Broj pokusaja: " + App.pokusaj_prikaza);
        Map<String, String> params = new HashMap<>();
        params.put("NumberOfAttempts", "ShowPerSession:" + App.pokusaj_prikaza);
        callFlurry("InterstitialShowAttempt", params);

        // The actual show is posted to the UI thread, so this method may be called from any
        // thread, and it returns before any ad appears.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialWithPercentage12();
            }
        });
    }

    /**
     * Same flow as showInterstitial12 for units 3 and 4, using the same attempt counter and timer
     * gate.
     */
    public void showInterstitial34(boolean rewardInt) {

        if (rewardInt || AdManager.adsTimer()) {
        } else {
            return;
        }
        App.pokusaj_prikaza += 1;
        Log.e("prikazeReklame", "Broj pokusaja: " + App.pokusaj_prikaza);
        Map<String, String> params = new HashMap<>();
        params.put("NumberOfAttempts", "ShowPerSession:" + App.pokusaj_prikaza);
        callFlurry("InterstitialShowAttempt", params);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialWithPercentage34();
            }
        });
    }

    /**
     * No random choice is made: unit 1 is tried first and unit 2 only when unit 1 is not ready.
     * When neither is ready, nothing is shown and no further load is started here.
     */
    private void showInterstitialWithPercentage12() {
        if (showAppLovinInt()) {
            Loge("int 1 show");
        } else {
            // The failure report for unit 1 goes out before unit 2 is tried. When both fail,
            // SendAdInfo(1) sets analyticsSent, so the SendAdInfo(2) call right after it sends
            // nothing unless 3500 ms have passed.
            SendAdInfo(1);
            if (showAppLovinInt2()) {
                Loge("int 2 show");
            } else {
                SendAdInfo(2);
            }
        }
    }

    /**
     * Same fallback as showInterstitialWithPercentage12 for units 3 and 4.
     */
    private void showInterstitialWithPercentage34() {
        if (showAppLovinInt3()) {
            Loge("int 3 show");
        } else {
            SendAdInfo(3);
            if (showAppLovinInt4()) {
                Loge("int 4 show");
            } else {
                SendAdInfo(4);
            }
        }
    }

    /**
     * Builds a fresh view from the shared layout binder and a fresh loader for slot 1, then
     * requests an ad into that view; showNativeBanner later attaches that same view. Any throw
     * during setup is only logged, which leaves the flag false.
     */
    private void loadAppLovinNativeBanner() {
        try {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            nativeAdViewBanner = new MaxNativeAdView(binder, mActivity);
            // Cleared before the new request, so showNativeBanner refuses to show until this
            // attempt succeeds, even if an earlier attempt had succeeded.
            isNativeBannerLoaded = false;

            nativeAdLoaderBanner = new MaxNativeAdLoader("330ae292ba128ce2", mActivity);
            nativeAdLoaderBanner.loadAd(nativeAdViewBanner);
            nativeAdLoaderBanner.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                    Loge("onNativeAdLoaded: Native Banner");
                    isNativeBannerLoaded = true;
                    retryAttemptNative = 0;

                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoaderBanner.destroy(nativeAd);
                    }
                    nativeAd = maxAd;
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    // retryAttemptNative is one counter for all four native loaders, reset by any
                    // native load that succeeds. The fourth failure in a row, from any mix of
                    // banners, schedules no retry, for example banner 1 failing twice and banner 3
                    // twice.
                    retryAttemptNative++;
                    Loge("onNativeAdLoadFailed: Native Banner" + retryAttemptNative);
                    if (retryAttemptNative < 4) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // A retry repeats the whole method and so replaces the view and
                                // the loader again; it fires 60 seconds later on the Looper of the
                                // thread that handled the failure.
                                loadAppLovinNativeBanner();
                            }
                        }, 60000);
                    }
                }

                @Override
                public void onNativeAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onNativeAdExpired(MaxAd maxAd) {

                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Native Banner");
        }
    }

    /**
     * Slot 2 copy of loadAppLovinNativeBanner with its own unit id, view, loader and flag; the
     * retry counter is shared with the other slots.
     */
    private void loadAppLovinNativeBanner2() {
        try {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            nativeAdViewBanner2 = new MaxNativeAdView(binder, mActivity);
            isNativeBannerLoaded2 = false;

            nativeAdLoaderBanner2 = new MaxNativeAdLoader("4a0e120f88dcedd6", mActivity);
            nativeAdLoaderBanner2.loadAd(nativeAdViewBanner2);
            nativeAdLoaderBanner2.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                    Loge("onNativeAdLoaded: Native Banner 2");
                    isNativeBannerLoaded2 = true;
                    retryAttemptNative = 0;

                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd2 != null) {
                        nativeAdLoaderBanner2.destroy(nativeAd2);
                    }
                    nativeAd2 = maxAd;
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    retryAttemptNative++;
                    Loge("onNativeAdLoadFailed: Native Banner 2" + retryAttemptNative);
                    if (retryAttemptNative < 4) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadAppLovinNativeBanner2();
                            }
                        }, 60000);
                    }
                }

                @Override
                public void onNativeAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onNativeAdExpired(MaxAd maxAd) {

                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Native Banner 2");
        }
    }

    /**
     * Slot 3 copy of loadAppLovinNativeBanner with its own unit id and fields; its log texts read
     * like those of other slots, so filter logs by slot with care.
     */
    private void loadAppLovinNativeBanner3() {
        try {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            nativeAdViewBanner3 = new MaxNativeAdView(binder, mActivity);
            isNativeBannerLoaded3 = false;

            nativeAdLoaderBanner3 = new MaxNativeAdLoader("262ddfec18de9cff", mActivity);
            nativeAdLoaderBanner3.loadAd(nativeAdViewBanner3);
            nativeAdLoaderBanner3.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                    Loge("onNativeAdLoaded: Native Banner 2");
                    isNativeBannerLoaded3 = true;
                    retryAttemptNative = 0;

                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd3 != null) {
                        nativeAdLoaderBanner3.destroy(nativeAd3);
                    }
                    nativeAd3 = maxAd;
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    retryAttemptNative++;
                    Loge("onNativeAdLoadFailed: Native Banner 3" + retryAttemptNative);
                    if (retryAttemptNative < 4) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadAppLovinNativeBanner3();
                            }
                        }, 60000);
                    }
                }

                @Override
                public void onNativeAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onNativeAdExpired(MaxAd maxAd) {

                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Native Banner 3");
        }
    }

    boolean isNativeBannerLoaded4 = false;

    /**
     * Slot 4 copy of loadAppLovinNativeBanner. Unlike slots 1 to 3, reloadBanners neither clears
     * nor reloads this slot.
     */
    private void loadAppLovinNativeBanner4() {
        try {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            nativeAdViewBanner4 = new MaxNativeAdView(binder, mActivity);
            isNativeBannerLoaded4 = false;

            nativeAdLoaderBanner4 = new MaxNativeAdLoader("ba21462573caeb0a", mActivity);
            nativeAdLoaderBanner4.loadAd(nativeAdViewBanner4);
            nativeAdLoaderBanner4.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                    Loge("onNativeAdLoaded: Native Banner 2");
                    isNativeBannerLoaded4 = true;
                    retryAttemptNative = 0;

                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd4 != null) {
                        nativeAdLoaderBanner4.destroy(nativeAd4);
                    }
                    nativeAd4 = maxAd;
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    retryAttemptNative++;
                    Loge("onNativeAdLoadFailed: Native Banner 3" + retryAttemptNative);
                    if (retryAttemptNative < 4) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadAppLovinNativeBanner4();
                            }
                        }, 60000);
                    }
                }

                @Override
                public void onNativeAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onNativeAdExpired(MaxAd maxAd) {

                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Native Banner 4");
        }
    }

    /**
     * Empties the banner container and hides the close control on the UI thread. The native views
     * and loaded flags stay as they are, so a later show call can attach the same banner again
     * without loading.
     */
    public void hideBanner() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_bottom_banner.removeAllViews();
                    x_button.setVisibility(View.GONE);
                }
            });
        } catch (Throwable t) {
            Loge("throwable HideBanner");
        }
    }

    /**
     * Clears slots 1 to 3 right away, so show calls return false from now on, destroys their
     * loaded ads through their loaders and nulls the references, then starts new loads.
     */
    public void reloadBanners() {
        isNativeBannerLoaded = false;
        nativeAdViewBanner = null;
        if (nativeAd != null) {
            nativeAdLoaderBanner.destroy(nativeAd);
            nativeAd = null;
        }
        isNativeBannerLoaded2 = false;
        nativeAdViewBanner2 = null;
        if (nativeAd2 != null) {
            nativeAdLoaderBanner2.destroy(nativeAd2);
            nativeAd2 = null;
        }
        isNativeBannerLoaded3 = false;
        nativeAdViewBanner3 = null;
        if (nativeAd3 != null) {
            nativeAdLoaderBanner3.destroy(nativeAd3);
            nativeAd3 = null;
        }
        // The new loads start 300 ms later on this thread's Looper, so until then the three slots
        // stay unavailable.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadAppLovinNativeBanner();
                loadAppLovinNativeBanner2();
                loadAppLovinNativeBanner3();
            }
        }, 300);
    }


    /**
     * Attaches the slot 1 view to the bottom container and shows the close control. Unlike
     * hideBanner it changes views directly, so it must be called on the UI thread; any throw is
     * logged and yields false.
     */
    public boolean showNativeBanner() {
        try {
            if (!isNativeBannerLoaded) {
                return false;
            }
            x_button.setVisibility(View.VISIBLE);
            // Clearing the container first removes whichever banner is showing, and it also
            // detaches this same view if it was already shown, so addView does not fail on a view
            // that still has a parent.
            native_bottom_banner.removeAllViews();
            native_bottom_banner.addView(nativeAdViewBanner);
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Banner");
        }
        return false;
    }

    public boolean showNativeBanner2() {
        try {
            if (!isNativeBannerLoaded2) {
                return false;
            }
            x_button.setVisibility(View.VISIBLE);
            native_bottom_banner.removeAllViews();
            native_bottom_banner.addView(nativeAdViewBanner2);
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Banner 2");
        }
        return false;
    }

    public boolean showNativeBanner3() {
        try {
            if (!isNativeBannerLoaded3) {
                return false;
            }
            x_button.setVisibility(View.VISIBLE);
            native_bottom_banner.removeAllViews();
            native_bottom_banner.addView(nativeAdViewBanner3);
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Banner 3");
        }
        return false;
    }

    public boolean showNativeBanner4() {
        try {
            if (!isNativeBannerLoaded4) {
                return false;
            }
            x_button.setVisibility(View.VISIBLE);
            native_bottom_banner.removeAllViews();
            native_bottom_banner.addView(nativeAdViewBanner4);
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Banner 4");
        }
        return false;
    }

    /**
     * Shows slot 1 if loaded, else slot 2; when neither is loaded nothing changes on screen.
     */
    public void showBanner12() {
        if (showNativeBanner()) {
            Loge("native banner 1");
        } else if (showNativeBanner2()) {
            Loge("native banner 2");
        }
    }

    /**
     * Same fallback for slots 3 and 4.
     */
    public void showBanner34() {
        if (showNativeBanner3()) {
            Loge("native banner 3");
        } else if (showNativeBanner4()) {
            Loge("native banner 4");
        }
    }

    /**
     * Rewarded loads reattach this object as the listener but send no request event, unlike the
     * interstitial loads.
     */
    private void loadAppLovinRewarded() {
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();
    }

    private void loadAppLovinRewarded2() {
        rewardedAd2.setListener(this);
        rewardedAd2.setRevenueListener(this);
        rewardedAd2.loadAd();
    }

    private void loadAppLovinRewarded3() {
        rewardedAd3.setListener(this);
        rewardedAd3.setRevenueListener(this);
        rewardedAd3.loadAd();
    }

    private void loadAppLovinRewarded4() {
        rewardedAd4.setListener(this);
        rewardedAd4.setRevenueListener(this);
        rewardedAd4.loadAd();
    }

    private void loadAppLovinRewardedOutfit() {
        rewardedAdOutfit.setListener(this);
        rewardedAdOutfit.setRevenueListener(this);
        rewardedAdOutfit.loadAd();
    }

    /**
     * True only when unit 1 was ready and showAd was called. Any throw, such as a call before
     * setup created the object, is swallowed and returns false.
     */
    public boolean showAppLovinRewarded() {
        try {
            if (!rewardedAd.isReady()) {
                return false;
            }
            rewardedAd.showAd();
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    public boolean showAppLovinRewarded2() {
        try {
            if (!rewardedAd2.isReady()) {
                return false;
            }
            rewardedAd2.showAd();
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    public boolean showAppLovinRewarded3() {
        try {
            if (!rewardedAd3.isReady()) {
                return false;
            }
            rewardedAd3.showAd();
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    public boolean showAppLovinRewarded4() {
        try {
            if (!rewardedAd4.isReady()) {
                return false;
            }
            rewardedAd4.showAd();
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    public boolean showAppLovinRewardedOutfit() {
        try {
            if (!rewardedAdOutfit.isReady()) {
                return false;
            }
            rewardedAdOutfit.showAd();
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Requires both objects to exist, then returns true if either is ready; a missing object is
     * logged and yields false.
     */
    public boolean haveAppLovinVideo12() {
        try {
            if (rewardedAd != null && rewardedAd2 != null) {
                return rewardedAd.isReady() || rewardedAd2.isReady();
            } else {
                Loge("rewarded null");
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public boolean haveAppLovinVideo34() {
        try {
            if (rewardedAd3 != null && rewardedAd4 != null) {
                return rewardedAd3.isReady() || rewardedAd4.isReady();
            } else {
                Loge("rewarded null");
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public boolean haveAppLovinOutfitVideo() {
        try {
            if (rewardedAdOutfit != null) {
                return rewardedAdOutfit.isReady();
            } else {
                Loge("rewarded null");
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Shows the outfit unit only if it is ready; nothing else is tried when it is not.
     */
    public void showOutfitVideoRewarded() {
        if (showAppLovinRewardedOutfit()) {
            Loge("rewarded Outfit");
        }
    }

    /**
     * Shows rewarded 1 if ready, else rewarded 2. Because units 1 and 3 share one id, rewarded 1
     * and rewarded 3 report readiness for the same id.
     */
    public void showVideoRewarded12() {
        if (showAppLovinRewarded()) {
            Loge("rewarded 1");
        } else if (showAppLovinRewarded2()) {
            Loge("rewarded 2");
        }
    }

    public void showVideoRewarded34() {
        if (showAppLovinRewarded3()) {
            Loge("rewarded 3");
        } else if (showAppLovinRewarded4()) {
            Loge("rewarded 4");
        }
    }

    /**
     * Rejects exactly "", "x", "XXX" and "xxx", case-sensitive, so "Xxx" passes; a null id throws.
     */
    private boolean isValidId(String idId) {
        return !idId.equals("") && !idId.equals("x") && !idId.equals("XXX") && !idId.equals("xxx");
    }

    /**
     * Shared load callback for all interstitial and rewarded units. The id checks are separate ifs
     * rather than else-ifs, so an id held by more than one field sets the flag of each of them.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Any successful load, of any unit, resets the shared failure count, so the seven-retry
        // cap counts only failures in a row.
        retryAttempt = 0;

        if (interstitial1.equals(maxAd.getAdUnitId())) {
            isAppLovinIntLoaded = true;
            Loge("onAdLoaded: AppLovinInterstitial");

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_Loaded_Cont:Aplovin int1");
            } else {
                AnalyticsCall("Int_Loaded_InGame:Aplovin int1");
            }
            Loge("eCPM: " + maxAd.getRevenue());
        }
        if (interstitial2.equals(maxAd.getAdUnitId())) {
            isAppLovinIntLoaded2 = true;
            Loge("onAdLoaded: AppLovinInterstitial2");

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_Loaded_Cont:Aplovin int2");
            } else {
                AnalyticsCall("Int_Loaded_InGame:Aplovin int2");
            }
            Loge("eCPM2: " + maxAd.getRevenue());
        }

        // The null checks guard against empty id fields; for interstitials 1 and 2 equals() is
        // called on the field itself.
        if (interstitial3 != null && interstitial3.equals(maxAd.getAdUnitId())) {
            isAppLovinIntLoaded3 = true;
            Loge("onAdLoaded: AppLovinInterstitial3");

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_Loaded_Cont:Aplovin int3");
            } else {
                AnalyticsCall("Int_Loaded_InGame:Aplovin int3");
            }
            Loge("eCPM3: " + maxAd.getRevenue());
        }

        if (interstitial4 != null && interstitial4.equals(maxAd.getAdUnitId())) {
            isAppLovinIntLoaded4 = true;
            Loge("onAdLoaded: AppLovinInterstitial4");

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_Loaded_Cont:Aplovin int4");
            } else {
                AnalyticsCall("Int_Loaded_InGame:Aplovin int4");
            }
            Loge("eCPM3: " + maxAd.getRevenue());
        }

        if (rewardedVideo1.equals(maxAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinRewarded");
            appLovinRewarded1 = true;
        }
        if (rewardedVideo2.equals(maxAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinRewarded2");
            appLovinRewarded2 = true;
        }
        if (rewardedVideo3.equals(maxAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinRewarded3");
            appLovinRewarded3 = true;
        }
        if (rewardedVideo4.equals(maxAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinRewarded4");
            appLovinRewarded4 = true;
        }
    }

    /**
     * For an interstitial it sends a show-success event, dims the screen and calls
     * nativeInterstitialOpen. For a rewarded ad it only dims the screen, and each matching branch
     * posts its own UI task.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (interstitial1.equals(maxAd.getAdUnitId())) {

            Map<String, String> params = new HashMap<>();
            params.put("Int_Number", "AppLovinMaxInterstitial");
            callFlurry("InterstitialShowSuccessfully", params);

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_ShowSuccessfully_Cont:Aplovin int1");
            } else {
                AnalyticsCall("Int_ShowSuccessfully_InGame:Aplovin int1");
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
            iAppLovinAds.nativeInterstitialOpen();
        }
        if (interstitial2.equals(maxAd.getAdUnitId())) {

            Map<String, String> params = new HashMap<>();
            params.put("Int_Number", "AppLovinMaxInterstitial2");
            callFlurry("InterstitialShowSuccessfully", params);

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_ShowSuccessfully_Cont:Aplovin int2");
            } else {
                AnalyticsCall("Int_ShowSuccessfully_InGame:Aplovin int2");
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
            iAppLovinAds.nativeInterstitialOpen();
        }
        if (interstitialAd3 != null && interstitial3.equals(maxAd.getAdUnitId())) {

            Map<String, String> params = new HashMap<>();
            params.put("Int_Number", "AppLovinMaxInterstitial3");
            callFlurry("InterstitialShowSuccessfully", params);

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_ShowSuccessfully_Cont:Aplovin int3");
            } else {
                AnalyticsCall("Int_ShowSuccessfully_InGame:Aplovin int3");
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
            iAppLovinAds.nativeInterstitialOpen();
        }
        if (interstitialAd4 != null && interstitial4.equals(maxAd.getAdUnitId())) {

            Map<String, String> params = new HashMap<>();
            params.put("Int_Number", "AppLovinMaxInterstitial4");
            callFlurry("InterstitialShowSuccessfully", params);

            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_ShowSuccessfully_Cont:Aplovin int4");
            } else {
                AnalyticsCall("Int_ShowSuccessfully_InGame:Aplovin int4");
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
            iAppLovinAds.nativeInterstitialOpen();
        }

        // Both the rewardedVideo1 and rewardedVideo3 branches match the same id, so two identical
        // UI tasks are posted for that unit.
        if (rewardedVideo1.equals(maxAd.getAdUnitId())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
        }
        if (rewardedVideo2.equals(maxAd.getAdUnitId())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
        }
        if (rewardedVideo3.equals(maxAd.getAdUnitId())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
        }
        if (rewardedVideo4.equals(maxAd.getAdUnitId())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Close handling: undoes the dimming, tells the interface, and immediately starts loading a
     * replacement for the closed unit.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (interstitial1.equals(maxAd.getAdUnitId())) {
            // Cleared before the reload, so loadAppLovinInterstitial below already logs its
            // request with the "_InGame" suffix; lasttime records the close time in AdManager.
            App.firstTimeLoadAppLovinMax = false;
            AdManager.lasttime = System.currentTimeMillis();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
            iAppLovinAds.nativeInterstitialClose();
            loadAppLovinInterstitial();
        }
        if (interstitial2.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            AdManager.lasttime = System.currentTimeMillis();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
            iAppLovinAds.nativeInterstitialClose();
            loadAppLovinInterstitial2();
        }
        if (interstitialAd3 != null && interstitial3.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            AdManager.lasttime = System.currentTimeMillis();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
            iAppLovinAds.nativeInterstitialClose();
            loadAppLovinInterstitial3();
        }
        if (interstitialAd4 != null && interstitial4.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            AdManager.lasttime = System.currentTimeMillis();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
            iAppLovinAds.nativeInterstitialClose();
            loadAppLovinInterstitial4();
        }
        // Rewarded units reload by calling loadAd directly, with no request event and no listener
        // reattachment; for the id shared by units 1 and 3, both objects reload.
        if (rewardedVideo1.equals(maxAd.getAdUnitId())) {
            rewardedAd.loadAd();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
        }
        if (rewardedVideo2.equals(maxAd.getAdUnitId())) {
            rewardedAd2.loadAd();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
        }
        if (rewardedVideo3.equals(maxAd.getAdUnitId())) {
            rewardedAd3.loadAd();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
        }
        if (rewardedVideo4.equals(maxAd.getAdUnitId())) {
            rewardedAd4.loadAd();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darkBackground.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shared load-failure callback, where s is the ad unit id. It updates the matching flags and
     * error codes, then may schedule one retry sweep over all units.
     */
    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        // Counted before any id check, so failures of interstitial and rewarded units add up
        // together.
        retryAttempt++;
        if (interstitial1.equals(s)) {
            isAppLovinIntLoaded = false;
            HandleInterstitialFailedToLoad(maxError, 1);
            Loge("onAdLoadFailed: AppLovinInterstitial");
            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_FailedToLoad_Cont:Aplovin int1");
            } else {
                AnalyticsCall("Int_FailedToLoad_InGame:Aplovin int1");
            }
        }
        if (interstitial2.equals(s)) {
            isAppLovinIntLoaded2 = false;
            Loge("onAdLoadFailed: AppLovinInterstitial2");
            HandleInterstitialFailedToLoad(maxError, 2);
            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_FailedToLoad_Cont:Aplovin int2");
            } else {
                AnalyticsCall("Int_FailedToLoad_InGame:Aplovin int2");
            }
        }

        if (interstitialAd3 != null && interstitial3.equals(s)) {
            isAppLovinIntLoaded3 = false;
            Loge("onAdLoadFailed: AppLovinInterstitial3");
            HandleInterstitialFailedToLoad(maxError, 3);
            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_FailedToLoad_Cont:Aplovin int3");
            } else {
                AnalyticsCall("Int_FailedToLoad_InGame:Aplovin int3");
            }
        }

        if (interstitialAd4 != null && interstitial4.equals(s)) {
            isAppLovinIntLoaded4 = false;
            Loge("onAdLoadFailed: AppLovinInterstitial4");
            HandleInterstitialFailedToLoad(maxError, 4);
            if (App.firstTimeLoadAppLovinMax) {
                AnalyticsCall("Int_FailedToLoad_Cont:Aplovin int4");
            } else {
                AnalyticsCall("Int_FailedToLoad_InGame:Aplovin int4");
            }
        }

        if (rewardedVideo1.equals(s)) {
            Loge("onAdLoadFailed: AppLovinRewarded");
            appLovinRewarded1 = false;
        }
        if (rewardedVideo2.equals(s)) {
            Loge("onAdLoadFailed: AppLovinRewarded2");
            appLovinRewarded2 = false;
        }
        if (rewardedVideo3.equals(s)) {
            Loge("onAdLoadFailed: AppLovinRewarded3");
            appLovinRewarded3 = false;
        }
        if (rewardedVideo4.equals(s)) {
            Loge("onAdLoadFailed: AppLovinRewarded4");
            appLovinRewarded4 = false;
        }

        // Each failure below the cap schedules its own sweep. For example, three failures within a
        // minute queue three sweeps, and each sweep reloads every unit whose flag is still false
        // at the time it runs.
        if (retryAttempt < 7) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isAppLovinIntLoaded) {
                        // Cleared only when a reload actually happens, so the request events that
                        // follow use the "_InGame" suffix.
                        App.firstTimeLoadAppLovinMax = false;
                        loadAppLovinInterstitial();
                    }
                    if (!isAppLovinIntLoaded2) {
                        App.firstTimeLoadAppLovinMax = false;
                        loadAppLovinInterstitial2();
                    }
                    if (!appLovinRewarded1) {
                        rewardedAd.loadAd();
                    }
                    if (!appLovinRewarded2) {
                        rewardedAd2.loadAd();
                    }
                    if (!isAppLovinIntLoaded3) {
                        App.firstTimeLoadAppLovinMax = false;
                        loadAppLovinInterstitial3();
                    }
                    if (!isAppLovinIntLoaded4) {
                        App.firstTimeLoadAppLovinMax = false;
                        loadAppLovinInterstitial4();
                    }
                    if (!appLovinRewarded3) {
                        rewardedAd3.loadAd();
                    }
                    if (!appLovinRewarded4) {
                        rewardedAd4.loadAd();
                    }
                }
            }, 60000);
        }
    }

    /**
     * A failed show immediately reloads that unit. This path does not touch retryAttempt, the load
     * flags, the dark background or the interface.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (interstitial1.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            loadAppLovinInterstitial();
        }
        if (interstitial2.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            loadAppLovinInterstitial2();
        }
        if (interstitialAd3 != null && interstitial3.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            loadAppLovinInterstitial3();
        }
        if (interstitialAd4 != null && interstitial4.equals(maxAd.getAdUnitId())) {
            App.firstTimeLoadAppLovinMax = false;
            loadAppLovinInterstitial4();
        }
        if (rewardedVideo1.equals(maxAd.getAdUnitId())) {
            rewardedAd.loadAd();
        }
        if (rewardedVideo2.equals(maxAd.getAdUnitId())) {
            rewardedAd2.loadAd();
        }
        if (rewardedVideo3.equals(maxAd.getAdUnitId())) {
            rewardedAd3.loadAd();
        }
        if (rewardedVideo4.equals(maxAd.getAdUnitId())) {
            rewardedAd4.loadAd();
        }
    }

    /**
     * These callbacks are required by the implemented interfaces and do nothing here.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    /**
     * Revenue callbacks arrive here for every unit whose load set this revenue listener; nothing
     * is recorded.
     */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
    }

    /**
     * Reads only the loaded flags; it does not check whether a view is currently attached.
     */
    public boolean haveAppLovinBanner12() {
        return isNativeBannerLoaded || isNativeBannerLoaded2;
    }

    public boolean haveAppLovinBanner34() {
        return isNativeBannerLoaded3 || isNativeBannerLoaded4;
    }

    /**
     * Fires for any rewarded unit and ignores maxReward, so the interface cannot tell which unit
     * granted the reward or how much.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        iAppLovinAds.videoRewarded();
    }


    //---------------------------ANALYTICS-------------------------------
    public void HandleInterstitialFailedToLoad(MaxError err, int num) {

        // num selects the slot 1 to 4; any other value stores nothing. Only the error code is
        // kept, not the message.
        if (num == 1) {
            latestInterstitialError = err.getCode();
        }

        if (num == 2) {
            latestInterstitialError2 = err.getCode();
        }

        if (num == 3) {
            latestInterstitialError3 = err.getCode();
        }

        if (num == 4) {
            latestInterstitialError4 = err.getCode();
        }
    }

    /**
     * Sends one GameAnalytics FailedShow event for interstitial slot num, with the slot's stored
     * failure code as the reason, unless another report went out in the last 3500 ms.
     */
    private void SendAdInfo(int num) {

        if (!analyticsSent) {
            analyticsSent = true;
            if (num == 1) {
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "applovin", interstitial1, getLatestAdError(latestInterstitialError));
                Log.e("inter89889LoadAds", "SendAdInfo AppLovinMax: " + num + " Reason: " + getLatestAdError(latestInterstitialError));
            }

            if (num == 2) {
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "applovin", interstitial2, getLatestAdError(latestInterstitialError2));
                Log.e("inter89889LoadAds", "SendAdInfo AppLovinMax: " + num + " Reason: " + getLatestAdError(latestInterstitialError2));
            }

            if (num == 3) {
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "applovin", interstitial3, getLatestAdError(latestInterstitialError3));
                Log.e("inter89889LoadAds", "SendAdInfo AppLovinMax: " + num + " Reason: " + getLatestAdError(latestInterstitialError3));
            }


            if (num == 4) {
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "applovin", interstitial4, getLatestAdError(latestInterstitialError4));
                Log.e("inter89889LoadAds", "SendAdInfo AppLovinMax: " + num + " Reason: " + getLatestAdError(latestInterstitialError4));
            }

            // Reopens the gate 3500 ms later on the calling thread's Looper; reports asked for in
            // between are dropped, not queued.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    analyticsSent = false;
                }
            }, 3500);
        }
    }

    /**
     * Maps a stored MAX error code to a GameAnalytics reason: 204 and -5001 give NoFill, -1000,
     * -1001 and -1009 give Offline, -5209 gives InternalError, and anything else, including the
     * initial 0, gives Unknown.
     */
    private GAAdError getLatestAdError(int latestAdError) {
        GAAdError result;

        switch (latestAdError) {

            case 204:
                result = GAAdError.NoFill;
                break;
            case -1000:
                result = GAAdError.Offline;
                break;
            case -1001:
                result = GAAdError.Offline;
                break;
            case -1009:
                result = GAAdError.Offline;
                break;
            case -5001:
                result = GAAdError.NoFill;
                break;
            case -5209:
                result = GAAdError.InternalError;
                break;
            default:
                result = GAAdError.Unknown;
                break;
        }
        Log.e("inter89889LoadAds", "result handle: " + result);

        return result;
    }

    /**
     * All local log lines share the "loadAppLovinAds" tag at error level, which makes them easy to
     * filter.
     */
    private void Loge(String message) {
        Log.e("loadAppLovinAds", message);
    }

    /**
     * Despite its name, it sends a GameAnalytics design event built from the map, on AsyncTask's
     * executor. The map is read later on that thread, so callers must not change it after the
     * call.
     */
    public void callFlurry(final String eventName, final Map<String, String> params) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pairs are joined with no separator between them: one entry gives
                    // "InterstitialShowSuccessfully:Int_Number:AppLovinMaxInterstitial2". With
                    // several entries, the order follows HashMap iteration, which is unspecified.
                    String comb = "";
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        comb += key;
                        comb += ":";
                        comb += value;
                    }
                    comb = eventName + ":" + comb;
                    Log.e("eventTest", "comb AppLovinAdManager: " + comb);
                    GameAnalytics.addDesignEvent(comb);
                } catch (Throwable t) {
                    Log.e("eventTest", "throwable AppLovinAdManager");
                }
            }
        });

    }

    /**
     * Sends the name as a GameAnalytics design event off the calling thread; any throw is only
     * logged.
     */
    public void AnalyticsCall(final String eventName) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GameAnalytics.addDesignEvent(eventName);
                    // Logging only: a name with exactly one colon, such as
                    // "Int_Request_Cont:Aplovin int1", is printed as event and action; other names
                    // are sent but not printed.
                    String[] eventArr = eventName.split(":");
                    if (eventArr.length == 2) {
                        String eventDivider = "---------------------------";
                        String eventStringOutput = " \n" + eventDivider + "\n" +
                                " Event name: " + eventArr[0] + "\n" +
                                " Action: " + eventArr[1] + "\n" +
                                eventDivider + "\n ";
                        Log.e("appLovinEventTest", eventStringOutput);
                    }

                } catch (Throwable t) {
                    Log.e("appLovinEventTest", "throwable AppLovinAdManager");
                }
            }
        });
    }
}
