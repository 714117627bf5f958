/*
 * Shows a leave-or-stay dialog over the activity and, when a LevelPlay native ad has finished
 * loading, binds that ad into the dialog. The constructor starts the first load through
 * reloadExitDialog. The listener sets adLoaded, which haveExitAd reports and showExitDialog reads
 * to choose between wiring the title, body and call-to-action views or hiding the ad layout.
 * Calling reloadExitDialog again destroys the previous ad before building its replacement, so the
 * field holds one ad at a time.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;
import com.ironsource.mediationsdk.ads.nativead.interfaces.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.player.R;

/**
 * Asks whether to leave the game: leave finishes the activity, stay dismisses the dialog. While it
 * asks it shows the LevelPlay native ad, once that has loaded.
 */
public class ExitDialog {
    private final Activity mActivity;
    private LevelPlayNativeAd nativeAd;
    /**
     * Set by the listener for the ad held in nativeAd and cleared on each reload; showExitDialog
     * binds the ad only while it is true.
     */
    private boolean adLoaded = false;

    public ExitDialog(Activity activity) {
        mActivity = activity;
        reloadExitDialog();
    }

    /**
     * Drops the current ad and loads a new one; haveExitAd is false until it has loaded.
     */
    public void reloadExitDialog() {
        // The old ad is destroyed before the field is replaced.
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        adLoaded = false;
        nativeAd = new LevelPlayNativeAd.Builder().withListener(new LevelPlayNativeAdListener() {
            @Override
            public void onAdLoaded(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo) {
                // The identity check means a late load callback from an ad replaced by a reload
                // compares unequal and sets adLoaded to false rather than true.
                adLoaded = levelPlayNativeAd == nativeAd;
            }

            // A failed load leaves adLoaded false, so the dialog opens with its ad layout hidden.
            @Override
            public void onAdLoadFailed(LevelPlayNativeAd levelPlayNativeAd, IronSourceError ironSourceError) {
            }

            @Override
            public void onAdClicked(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo) {
            }

            @Override
            public void onAdImpression(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo) {
            }
        }).build();
        nativeAd.loadAd();
    }

    public boolean haveExitAd() {
        return adLoaded;
    }

    public void showExitDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.exit_dialog);
        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.exit_native_ad);
        // The views are assigned before registerNativeAdViews so the ad's assets have targets;
        // without a loaded ad the layout is set to GONE and the two buttons still show.
        if (adLoaded) {
            nativeAdLayout.setTitleView(dialog.findViewById(R.id.exit_ad_title));
            nativeAdLayout.setBodyView(dialog.findViewById(R.id.exit_ad_body));
            nativeAdLayout.setCallToActionView(dialog.findViewById(R.id.exit_ad_cta));
            nativeAdLayout.registerNativeAdViews(nativeAd);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.exit_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the activity that owns it finishes.
                dialog.dismiss();
                mActivity.finish();
            }
        });
        dialog.findViewById(R.id.exit_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
