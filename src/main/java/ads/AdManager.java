/*
 * Manages LevelPlay/IronSource ads for the activity passed to createAds. That method stores the
 * activity and its views and starts LevelPlay init; on success, init builds the interstitial and
 * banner objects and schedules their loads, and registers the rewarded listener later. Show calls
 * check readiness and raise a dark overlay, which close or failure callbacks hide again, and a
 * reward is reported back through IAds. Interstitials are throttled by a static timer that ad
 * closes and rewards also move, and a static LiveData connection flag triggers a full reload when
 * it turns true. Analytics events go to GameAnalytics on a background task.
 */
package ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.player.App;
import com.unity3d.player.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    private static AdManager singleton;

    /**
     * Creates the instance lazily on first call; createAds must run on it before any show, banner
     * or dialog method, because they all use the stored activity and views.
     */
    public static AdManager getInstance() {
        if (singleton == null)
            singleton = new AdManager();
        return singleton;
    }

    private Activity mActivity;
    private ExitDialog exitDialog;

    public boolean admobBannerIsLoaded = false;
    public boolean admobBannerIsLoaded2 = false;
    private IAds iAds;
    private ConstraintLayout darkBackground;
    private RelativeLayout x_button;

    private LevelPlayInterstitialAd levelPlayInterstitialAd;
    private LevelPlayBannerAdView levelPlayBannerAdView;
    private LevelPlayNativeAd levelPlayNativeAd;

    private AdView bannerAdview;
    private AdView bannerAdview2;


    private RewardedAd mRewardedAd;
    private RewardedAd mRewardedAd2;
    private RelativeLayout bannerBottomContainer;
    private NativeAdLayout nativeAdLayout;

    private boolean videoRewarded = false;
    private boolean ironSourceNativeIntLoaded = false;
    public boolean ironSourceBannerIsLoaded = false;
    private ConstraintLayout cross_promo_baner;
    private ImageView cross_promo_baner_source;
    private NativeAdLayout ironSourceNativeBannerView;
    boolean firstInit = true;

    /**
     * Views are looked up before loadAllAds because the init callbacks later use them. The exit
     * dialog and overlay are assigned after it, which works because those callbacks arrive
     * asynchronously. refresh comes last because its observer calls into exitDialog.
     */
    public void createAds(Activity activity, IAds iads) {
        mActivity = activity;
        iAds = iads;
        bannerBottomContainer = activity.findViewById(R.id.banner_bottom);
        cross_promo_baner = mActivity.findViewById(R.id.cross_promo_baner);
        cross_promo_baner_source = mActivity.findViewById(R.id.cross_promo_banner_source);
        x_button = mActivity.findViewById(R.id.x_button);
        // The close button beside the bottom banner hands control to IAds rather than only hiding
        // the banner.
        x_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAds.openSubPanel();
            }
        });

        loadAllAds();


        exitDialog = new ExitDialog(activity);
        darkBackground = activity.findViewById(R.id.dark_background);

        refresh();

    }

    /**
     * Each call runs LevelPlay.init again and, on success, replaces the interstitial and banner
     * objects with new ones. The interstitial load waits 300 ms, the banner loads at once, and the
     * rewarded listener is registered after 9500 ms.
     */
    private void loadAllAds(){

        // REWARDED is listed as a legacy format, matching the rewarded path below, which uses the
        // static IronSource API instead of a LevelPlay ad object.
        List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED);
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY")
                .withLegacyAdFormats(legacyAdFormats)
                .build();

        LevelPlay.init(mActivity, initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                Log.e("levelPlayInit", "onInitSuccess");
                levelPlayInterstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                levelPlayBannerAdView = new LevelPlayBannerAdView(mActivity, "YOUR_BANNER_AD_UNIT_ID");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loads are skipped when the key fails isValidId.
                        if(isValidId("YOUR_LEVELPLAY_APP_KEY")) {
                            loadIronSourceInterstitial(mActivity);
                        }
                    }
                }, 300L);
                loadIronSourceBanner(mActivity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isValidId("YOUR_LEVELPLAY_APP_KEY")) {
                            loadIronSourceRewarded();
                        }
                    }
                }, 9500L);
            }

            @Override
            public void onInitFailed(@NonNull LevelPlayInitError e) {
                Log.e("levelPlayInit", "onInitFailed");
            }
        });
    }

    /**
     * Rejects the empty string and the two literal values compared here; any other key counts as
     * valid.
     */
    private boolean isValidId(String i){
        if(i.equals("") || i.equals("x") || i.equals("XXX")){
            return false;
        } else {
            return true;
        }
    }

    /**
     * LiveData delivers its current value to a new observer, so firstInit makes the first
     * onChanged a no-op. Only later true values reload ads and the exit dialog, and the banner is
     * shown again 5 s later so the reloaded banner has time to load.
     */
    private void refresh() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                connectionFlag.observe((LifecycleOwner) mActivity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean b) {
                        if (b && !firstInit) {
                            loadAllAds();
                            exitDialog.reloadExitDialog();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    showBanner("DOWN");
                                }
                            }, 5000);

                            Log.e("internet!!!", "connection onChanged: " + b);
                        }

                        firstInit = false;
                    }
                });

            }
        });
    }

    /**
     * Reloads everything, including a fresh init and new ad objects.
     */
    public void onResumeRefresh(){
        loadAllAds();
    }

    /**
     * Clears adShowed so a return from a full-screen ad is no longer reported by isShowedAd.
     */
    public void onResume() {
        adShowed = false;
        IronSource.onResume(mActivity);
    }

    public void onPause() {
        IronSource.onPause(mActivity);
    }

    /**
     * Static and shared across instances; whoever detects connectivity posts to it, and refresh
     * observes it with the activity as lifecycle owner.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();

    /**
     * Minimum gap in milliseconds between timer-driven interstitials, read by adsTimer and
     * adjustTimerAfterRewarded.
     */
    private static long timeout = 30000;
    private static int adsCount = 0;

    public static long lasttime = 0;    // time of the last interstitial timer reset

    /**
     * A new listener is set on every call, replacing the previous one on the same ad object.
     */
    private void loadIronSourceInterstitial(Activity activity) {
        // Until LevelPlay.init has succeeded there is no interstitial to load.
        if (levelPlayInterstitialAd == null) return;
        levelPlayInterstitialAd.setListener(new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                Log.e("levelPlayInit", "load int 1");
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                Log.e("levelPlayInit", "failed to load int 1");
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

            }

            // The overlay was made visible before showAd, so it must also be hidden when display
            // fails, or it would stay on screen.
            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdError levelPlayAdError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        darkBackground.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

            }

            // After a close the next interstitial is requested at once, and the throttle timer
            // restarts from the close time rather than from the show request.
            @Override
            public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        darkBackground.setVisibility(View.GONE);
                    }
                });
                if (levelPlayInterstitialAd != null) {
                    levelPlayInterstitialAd.loadAd();
                }
                resetTimerAfterAd();
            }

            @Override
            public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

            }
        });

        if (levelPlayInterstitialAd != null) {
            levelPlayInterstitialAd.loadAd();
        }
    }



    /**
     * Returns true only when an ad was ready and showAd was called. The overlay is made visible
     * before showing and hidden again in onAdClosed or onAdDisplayFailed. When no ad is ready, a
     * load is requested so a later attempt can succeed.
     */
    private boolean showIronSourceInterstitial() {
        if (levelPlayInterstitialAd != null) {
            if (levelPlayInterstitialAd.isAdReady()) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        darkBackground.setVisibility(View.VISIBLE);
                    }
                });
                levelPlayInterstitialAd.showAd(mActivity);
                return true;
            } else {
                levelPlayInterstitialAd.loadAd();
            }
        }
        return false;
    }

    /**
     * Stays false until init has succeeded and created the ad object.
     */
    public boolean isInterstitialLoaded() {
        if(levelPlayInterstitialAd!=null){
            return levelPlayInterstitialAd.isAdReady();
        } else {
            return false;
        }
    }

    /**
     * ironSourceBannerIsLoaded is the only gate for showIronSourceBanner; the listener sets it
     * from the load result.
     */
    public void loadIronSourceBanner(Activity activity) {
        // A new banner view has nothing to show until its own load succeeds.
        ironSourceBannerIsLoaded = false;
        levelPlayBannerAdView.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                ironSourceBannerIsLoaded = true;
                Log.e("levelPlayInit", "banner 1 loaded");
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                ironSourceBannerIsLoaded = false;
                Log.e("levelPlayInit", "banner 1 failed to load");
            }
        });
        if (levelPlayBannerAdView != null) {
            levelPlayBannerAdView.loadAd();
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Uses the static IronSource rewarded API, so only one listener is active; each call replaces
     * it.
     */
    public void loadIronSourceRewarded() {
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(@NonNull AdInfo adInfo) {

            }

            @Override
            public void onAdUnavailable() {

            }

            @Override
            public void onAdOpened(@NonNull AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(@NonNull IronSourceError adError, @NonNull AdInfo adInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        darkBackground.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdClicked(@NonNull Placement placement, @NonNull AdInfo adInfo) {

            }

            // Only marks the reward; it is paid out in onAdClosed so the game gets it after the ad
            // has gone.
            @Override
            public void onAdRewarded(@NonNull Placement placement, @NonNull AdInfo adInfo) {
                videoRewarded = true;
            }

            // The reward is delivered only when onAdRewarded fired during this showing, because
            // showIronSourceRewarded cleared the flag beforehand.
            @Override
            public void onAdClosed(@NonNull AdInfo adInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        darkBackground.setVisibility(View.GONE);
                    }
                });
                if (videoRewarded) {
                    iAds.videoRewarded();
                }
            }
        });
    }

    /**
     * Clearing videoRewarded before showing keeps a reward from an earlier view from being paid
     * again on this close. The placement name is passed to IronSource as is.
     */
    private boolean showIronSourceRewarded() {
        if (IronSource.isRewardedVideoAvailable()) {
            darkBackground.setVisibility(View.VISIBLE);
            videoRewarded = false;
            IronSource.showRewardedVideo("IS_REW_FOR_ADMOB");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same overlay and flag handling as the IronSource path, but the reward flag is set from the
     * AdMob earned-reward callback.
     */
    private boolean showAdmobRewarded() {
        if (mRewardedAd != null) {
            darkBackground.setVisibility(View.VISIBLE);
            videoRewarded = false;
            mRewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.e("rewarded", "The user earned the reward");
                    videoRewarded = true;
                    Log.e("rewarded", "mRewardedAd.show");
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as showAdmobRewarded, using the second rewarded ad object.
     */
    private boolean showAdmobRewarded2() {
        if (mRewardedAd2 != null) {
            darkBackground.setVisibility(View.VISIBLE);
            videoRewarded = false;
            mRewardedAd2.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.e("rewarded", "The user earned the reward");
                    videoRewarded = true;
                    Log.e("rewarded", "mRewardedAd.show");
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public boolean haveVideo() {
        return IronSource.isRewardedVideoAvailable();
    }

    private boolean adShowed = false;

    /**
     * adShowed is set before the attempt so it is already true when the ad opens, and reset only
     * when nothing could be shown.
     */
    public void showVideo() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                adShowed = true;
                if (showIronSourceRewarded()) return;

                adShowed = false;
            }
        });
    }
    /**
     * forceToShow skips adsTimer entirely because of short-circuit evaluation, so a forced show
     * does not reset lasttime. When the timer path passed, adsTimer has already reset lasttime, so
     * returning here to load still starts a new wait.
     */
    public void showInterstitial(boolean forceToShow) {
        if (forceToShow || adsTimer()) {
            App.pokusaj_prikaza++;

            Map<String, String> params = new HashMap<>();
            // Example: on the third attempt of the session the value is "ShowPerSession: 3".
            String ad_name = "ShowPerSession: " + App.pokusaj_prikaza;
            params.put("NumberOfAttempts", ad_name);
            callFlurry("InterstitialShowAttempt", params);

            if (!isInterstitialLoaded()) {
                loadIronSourceInterstitial(mActivity);
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    showInterstitialWithPercentage();
                }
            });
        }
    }

    /**
     * Same adShowed handling as showVideo, applied to the interstitial.
     */
    private void showInterstitialWithPercentage(){
        adShowed = true;
        if (showIronSourceInterstitial()) {Log.e("whatAdShowed", "is int 1");return;}
        adShowed = false;
    }

    public boolean haveIronSourceInterstitial() {
        if(levelPlayInterstitialAd !=null) {
            return levelPlayInterstitialAd.isAdReady();
        } else {
            return false;
        }
    }

    /**
     * Hiding first ensures the container and close button are reset before the new banner is
     * placed.
     */
    public void showBanner(String where) {
        hideBanner();
        showBannerForTalking(where);
    }

    private void showBannerForTalking(String where){
        if(showIronSourceBanner(where)){
            return;
        }

    }

    public boolean haveIronSourceBanner() {
        return ironSourceBannerIsLoaded;
    }

    /**
     * removeAllViews also removes the banner if it is already in this container, so addView does
     * not fail on a view that still has a parent. For any value other than "DOWN", the container
     * stays hidden from hideBanner yet true is returned.
     */
    private boolean showIronSourceBanner(String where) {
        if (!ironSourceBannerIsLoaded) {
            return false;
        }
        bannerBottomContainer.removeAllViews();
        if (where.equals("DOWN")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            bannerBottomContainer.addView(getIronSourceBanner(), params);
            bannerBottomContainer.setVisibility(View.VISIBLE);
            x_button.setVisibility(View.VISIBLE);
        }

        return true;
    }

    public LevelPlayBannerAdView getIronSourceBanner() {
        return levelPlayBannerAdView;
    }

    /**
     * Only hides the container and close button; the banner view and its loaded state are kept for
     * the next showBanner.
     */
    public void hideBanner() {
        Log.e("hideBannerTest", "hideBanner: " );
        bannerBottomContainer.setVisibility(View.GONE);
        x_button.setVisibility(View.GONE);
    }

    /**
     * Returns the field as is, null when no AdMob banner was set.
     */
    public AdView getBanner() {
        if (bannerAdview != null)
            return bannerAdview;
        else return null;
    }

    public void showExitDialog(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                exitDialog.showExitDialog();
            }
        });
    }

    /**
     * Delegates to ExitDialog, which owns the exit ad state.
     */
    public boolean haveExitAd() {
        return exitDialog.haveExitAd();
    }

    /**
     * The first call only starts the clock and returns false. Later calls return true and restart
     * the clock once strictly more than timeout has passed. With lasttime = T: at T+30000 it
     * returns false, and at T+31000 it returns true and lasttime becomes T+31000.
     */
    public static boolean adsTimer() {
        if (lasttime == 0) {
            lasttime = System.currentTimeMillis();
            return false;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long difference = currentTimeMillis - lasttime;

            // an interstitial is allowed once more than the timeout has passed since the last reset
            if (difference > timeout) {
                lasttime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Called from the interstitial close callback, so the next timed interstitial waits a full
     * timeout after this one.
     */
    private void resetTimerAfterAd(){
        lasttime = System.currentTimeMillis();
    }
    /**
     * Moves lasttime so that at least 10 s remain before the next timed interstitial. With timeout
     * 30000 and lasttime = now-25000, only 5000 ms remain, so lasttime becomes now-20000 and the
     * wait is 10000 ms. If lasttime is still 0, the remaining time is negative, so it is also set
     * to now-20000.
     */
    public static void adjustTimerAfterRewarded(){
        // this part works after getting a valid reward
        // so adjust the timer when the rewarded ad is successful

        //if the remaining time left is < 10000
        if (timeout - (System.currentTimeMillis() - lasttime) < 10000) {
            // leave a 10 sec delay before the next interstitial can show up
            lasttime = System.currentTimeMillis() - (timeout - 10000);  // -10000 = 10 sec
        }
    }

    /**
     * Flattens params into "event:key:valuekey:value" with no separator between entries, because a
     * design event takes one string. The order follows HashMap iteration and is not fixed. Any
     * error is swallowed so analytics can never crash the caller.
     */
    public void callFlurry(String event_name, Map<String, String> params) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder comb = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        comb.append(key);
                        comb.append(":");
                        comb.append(value);
                    }
                    // Example: "InterstitialShowAttempt" with {"NumberOfAttempts":
                    // "ShowPerSession: 3"} becomes
                    // "InterstitialShowAttempt:NumberOfAttempts:ShowPerSession: 3".
                    String combined = event_name+":"+comb.toString();
                    Log.e("eventTest", "comb AdManager: " + combined);
                    GameAnalytics.addDesignEvent(combined);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Sends the name unchanged on a background task; the split only feeds the log. For example,
     * "Level:Start" gives two parts and is logged, while a name with no colon or two colons is
     * sent but not logged.
     */
    public void AnalyticsCall(String event_name) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GameAnalytics.addDesignEvent(event_name);

                    String[] parts = event_name.split(":");
                    if(parts.length==2){
                        Log.e("eventTest", " \n---------------------------\n Event name: "+parts[0] + "\n Action: " +parts[1] + "\n---------------------------\n ");
                    }
                } catch (Throwable e) {
                    Log.e("eventTest", "throwable AdManager");
                }
            }
        });
    }


    /**
     * True from the moment a show starts until onResume, or until setShowedAd clears it; callers
     * can use it to tell a pause caused by an ad from others.
     */
    public boolean isShowedAd() {
        return adShowed;
    }
    public void setShowedAd(boolean showed) {
        this.adShowed = showed;
    }
}
