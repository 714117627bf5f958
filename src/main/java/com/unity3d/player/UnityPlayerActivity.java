/*
 * Starts the ad, cross-promotion, selling, rating and native interstitial parts in onCreate,
 * passing itself as each part's callback target, and registers a connectivity receiver that
 * onDestroy unregisters. Each callback a part makes goes through send as a Unity message to the
 * AndroidBridge object, with the callback's name as the method and its argument, or an empty
 * string, as the message. Deep links in the launch intent and in later intents are forwarded the
 * same way. Resume and pause are passed on to AdManager.
 */
package com.unity3d.player;

import ads.AdManager;
import ads.IAds;
import ads.applovinmax.AppLovinAdManager;
import ads.applovinmax.AppLovinMaxInterface;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;

import com.ellevan.game.nativeads.InterstitialHelper;

import lanvitec.LanviTecManager;
import review.RateManager;
import selling.ISelling;
import selling.SellingManager;
import util.NetworkChangeReceiver;

/**
 * The game's activity: starts every part the game drives and hands each part's callbacks to the
 * game as Unity messages named after the callback.
 */
public class UnityPlayerActivity extends ComponentActivity implements IAds, AppLovinMaxInterface, ISelling,
        InterstitialHelper.InterstitialHelperInterface {
    /**
     * Every message goes to this one Unity object; send uses no other target.
     */
    private static final String GAME_OBJECT = "AndroidBridge";

    // The flag that AppLovinAdManager observes, so the receiver's value reaches it.
    public static MutableLiveData<Boolean> connectionFlag = AppLovinAdManager.connectionFlag;

    /**
     * Public; LaunchTest reads its session count after start-up.
     */
    public RateManager rateManager;
    public InterstitialHelper interstitialHelper;
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdManager.getInstance().createAds(this, this);
        AppLovinAdManager.getInstance().createAppLovinAds(this, this);
        LanviTecManager.getInstance().createLanviTec(this, this);
        SellingManager.getInstance().initSelling(this, this);
        rateManager = new RateManager(this);
        // Counted on every onCreate; after one launch LaunchTest expects a count of 1.
        rateManager.setSessionCount();
        interstitialHelper = new InterstitialHelper(this);
        interstitialHelper.setInterstitialHelperInterface(this);
        interstitialHelper.LoadAllInterstititalsOnStart();
        // CONNECTIVITY_ACTION broadcasts reach NetworkChangeReceiver while the activity lives;
        // onDestroy unregisters it before calling super.onDestroy.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Sent last, after every part has been created with this activity as its callback target.
        sendDeepLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        sendDeepLink(intent);
    }

    /**
     * Hands the notification's deep link and coin count to the game.
     */
    private void sendDeepLink(Intent intent) {
        String deepLink = intent.getStringExtra("deep_link");
        // Nothing is sent without a deep link; coins_count goes out only together with it, and a
        // missing count arrives as an empty message.
        if (deepLink != null) {
            send("deep_link", deepLink);
            send("coins_count", intent.getStringExtra("coins_count"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    private void send(String callback, String argument) {
        // Unity never receives null: for example setPrices(null) arrives as setPrices with an
        // empty message.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, callback, argument == null ? "" : argument);
    }

    @Override
    public void lanviTecClose() {
        send("lanviTecClose", "");
    }

    @Override
    public void lanviTecOpen() {
        send("lanviTecOpen", "");
    }

    @Override
    public void openSubPanel() {
        send("openSubPanel", "");
    }

    @Override
    public void videoRewarded() {
        send("videoRewarded", "");
    }

    @Override
    public void nativeInterstitialOpen() {
        send("nativeInterstitialOpen", "");
    }

    @Override
    public void nativeInterstitialClose() {
        send("nativeInterstitialClose", "");
    }

    @Override
    public void noAdsBuyed(boolean set) {
        // The flag is sent as the text true or false.
        send("noAdsBuyed", String.valueOf(set));
    }

    @Override
    public void itemBuyed(String item) {
        send("itemBuyed", item);
    }

    @Override
    public void setPrices(String Prices) {
        send("setPrices", Prices);
    }

    @Override
    public void setSubPrices(String SubPrices) {
        send("setSubPrices", SubPrices);
    }

    @Override
    public void notPurchased(String pos) {
        send("notPurchased", pos);
    }

    @Override
    public void subPurchased(String pos) {
        send("subPurchased", pos);
    }

    @Override
    public void subscribed(String pos) {
        send("subscribed", pos);
    }

    @Override
    public void subscribeBuyed(String pos) {
        send("subscribeBuyed", pos);
    }

    @Override
    public void Refund(String pos) {
        send("Refund", pos);
    }

    @Override
    public void ImageUseInterstitialFinished() {
        send("ImageUseInterstitialFinished", "");
    }

    @Override
    public void OnNativeOpened() {
        send("OnNativeOpened", "");
    }

    @Override
    public void InterstitialClosed() {
        send("InterstitialClosed", "");
    }
}
