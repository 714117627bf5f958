/*
 * Shows an AdMob unified native ad full screen as an interstitial overlay. LoadNativeAd discards
 * any previous ad and starts an AdLoader. When an ad arrives, populateNativeUnifiedAdView binds
 * its headline, body, call to action, icon and media into the inflated layout, sets the loaded
 * flag, notifies the listener and starts a 59-minute timer that clears the flag again.
 * ShowInterstitial makes the view visible and uses up the ad. The tap-to-continue label or an
 * ad-closed event hides it through CloseInterstititial. The listener is called without null
 * checks, so setAdMobNativeFullScreenInterface must run before loading, showing or closing.
 */
package com.ellevan.game.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ellevan.game.R;

public class AdMobNativeFullScreenInterstitial extends RelativeLayout {
    AdLoader adLoader;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    View ad_content_wrap;
    private String nativeAdID;
    private UnifiedNativeAdView native_unified_ad_wrap;
    private UnifiedNativeAd nativeUnifiedAd;
    private View main_view_wrapper;
    private Activity activity;
    View dialog_x;
    AdLoader.Builder builder;
    /**
     * True only from populateNativeUnifiedAdView until the ad is shown, destroyed or expired by
     * the timer.
     */
    boolean adLoaded = false;
    static public long interstitialBlockTime = 2000;

    public interface AdMobNativeFullScreenInterface{
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad();
        void onInterstitalShown();
        void onInterstitialClosed();
        void OnNativeOpened();
    }


    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be assigned before init(), which inflates the layout with this field.
        this.context = context;
        init();
    }
    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public AdMobNativeFullScreenInterstitial(Context context) {
        super(context);
        this.context = context;
        init();
    }
    Context context;

    /**
     * Created by a field initializer, so it is bound to the looper of the thread that constructs
     * the view.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    /**
     * Clears only the flag; the bound ad stays in the views but is no longer reported as ready.
     */
    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
        public void run() {
            adLoaded = false;
        }
    };
    // 59 minutes
    long timeForAdmobInvalidation = 3540000L;
    private void StartInvalidationHandler()
    {
        // Cancelling first keeps at most one expiry pending, so each new ad restarts the
        // countdown.
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }
    private void StopInvalidationHandler()
    {
        handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
    }

    private void init() {
        View view;
        // The layout is chosen once, from the orientation at construction time.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative", "ORIENTATION_PORTRAIT");
        } else {
            view = inflate(context, R.layout.native_fullscreen_interstitial_land, this);
            Log.e("OrientNative", "ORIENTATION_LANDSCAPE");
        }
        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // Returning true consumes touches that reach the wrapper, so they do not pass through to
        // views under the overlay.
        main_view_wrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        // The selected state lets these text views run a marquee scroll when their layout enables
        // one.
        ad_headline.setSelected(true);
        ad_body = view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = view.findViewById(R.id.ad_icon);
        mediaView = view.findViewById(R.id.media_view);
        ad_content_wrap = findViewById(R.id.ad_content_wrap);

        dialog_x = findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseInterstititial();
            }
        });
        // Starts hidden until ShowInterstitial is called.
        setVisibility(GONE);
    }

    public void CloseInterstititial(){
        // Closing leaves adLoaded unchanged; only showing, destroying or expiry clear it.
        StopInvalidationHandler();
        dialog_x.setVisibility(View.GONE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(GONE);
    }

    public void ShowInterstitial(){
        // Does not check adLoaded itself; callers check isNativeAdLoaded first.
        StopInvalidationHandler();
        // A shown ad is used up; the next call loads a new one.
        adLoaded = false;
        dialog_x.setVisibility(View.VISIBLE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(VISIBLE);
    }
    
    private void populateNativeUnifiedAdView() {
        final VideoController vc = nativeUnifiedAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        // The asset views are registered before setNativeAd, the call that attaches the ad to
        // them.
        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);
        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());
        NativeAd.Image icon = nativeUnifiedAd.getIcon();
        // An ad may have no icon; its view is then removed from the layout.
        if (icon == null){
            ad_icon.setVisibility(View.GONE);
        } else {
            ad_icon.setImageDrawable(icon.getDrawable());
            ad_icon.setVisibility(View.VISIBLE);
        }
        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        // The flag is set before the listener is told, so isNativeAdLoaded already returns true
        // inside onInterstitialLoaded.
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();
    }

    private void destroyAds(){
        // The flag is reset only when an ad existed.
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
            nativeUnifiedAd = null;
            adLoaded = false;
        }
    }

    public void LoadNativeAd(Activity activity, String nativeAdID){
        // Any loaded ad is discarded first, even when the call then returns early on a null
        // activity.
        destroyAds();

        if (activity == null) return;
        this.activity = activity;
        this.nativeAdID = nativeAdID;

        builder = new AdLoader.Builder(activity, nativeAdID);
        // Runs populateNativeUnifiedAdView for each ad this loader delivers.
        builder = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeUnifiedAd = unifiedNativeAd;
                populateNativeUnifiedAdView();
            }
        });
        
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        adLoader = builder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        CloseInterstititial();
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only forwarded; adLoaded stays false, so the next load attempt starts
                        // from scratch.
                        adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                    }
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        adMobNativeFullScreenInterface.OnNativeOpened();
                    }
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        // Cancels any expiry timer left from the destroyed ad; the next one starts when a new ad
        // is populated.
        StopInvalidationHandler();
    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels the pending expiry and releases the ad held by the view.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }
}
