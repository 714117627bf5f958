/*
 * Runs the game's SellingManager against products set up in StubStore and checks the messages it
 * sends the game. Start sends prices, a buy is consumed and a subscription acknowledged when the
 * store lets a purchase through, and nothing arrives when it cancels. Start also restores no-ads
 * and subscription state from history and held purchases.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.StubStore;

import selling.SellingManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SellingTest extends GameTestBase {
    /**
     * Two one-time products and one subscription, each with the formatted price the start messages
     * must carry.
     */
    private void addProducts() {
        StubStore.addProduct("coins_small", "inapp", "$1");
        StubStore.addProduct("no_ads", "inapp", "$3");
        StubStore.addProduct("vip_monthly", "subs", "$5");
    }

    @Test
    public void startSendsSubPricesThenPricesOnce() {
        // Each of two starts clears messages first and closes the game after. So on every start,
        // not only the first, the subscription prices must come before the item prices.
        for (int start = 0; start < 2; start++) {
            UnityPlayer.clearSentMessages();
            addProducts();
            startGame();
            List<String> got = messages();
            int subs = got.indexOf("setSubPrices($5*1_)");
            // Each entry in the expected strings is a price, an asterisk, a number and an
            // underscore.
            assertTrue(got.toString(), subs >= 0 && got.indexOf("setPrices($1*0_$3*2_)") > subs);
            closeGame();
        }
    }

    @Test
    public void paidBuyAndSubscribeReachTheGame() {
        addProducts();
        StubStore.addProduct("coins_big", "inapp", "$2");
        startGame();
        // Without this allowance launchBillingFlow reports USER_CANCELED with no purchase; each
        // allowance covers one flow.
        StubStore.allowNextPurchase();
        SellingManager.getInstance().buyItem("1", true);
        idle();
        StubStore.allowNextPurchase();
        SellingManager.getInstance().subscribe("1");
        idle();
        assertEquals(Arrays.asList("coins_big"), StubStore.consumedProductIds());
        assertEquals(Arrays.asList("vip_monthly"), StubStore.acknowledgedProductIds());
        assertTrue(messages().containsAll(Arrays.asList("itemBuyed(1)", "subPurchased(1)")));
        // The subscription bought is stored as BuyPos 1 in SubPrefrences.
        assertEquals(1, activity.getSharedPreferences("SubPrefrences", Context.MODE_PRIVATE).getInt("BuyPos", -1));
    }

    @Test
    public void unpaidPurchasesReachNothing() {
        addProducts();
        startGame();
        SellingManager.getInstance().buyItem("0", true);
        SellingManager.getInstance().subscribe("1");
        idle();
        assertTrue(StubStore.consumedProductIds().isEmpty());
        assertTrue(StubStore.acknowledgedProductIds().isEmpty());
        for (String message : messages()) {
            assertFalse(message, message.startsWith("itemBuyed") || message.startsWith("subPurchased"));
        }
    }

    @Test
    public void startRestoresNoAdsAndHeldSubscription() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SubPrefrences", Context.MODE_PRIVATE)
                .edit().putInt("BuyPos", 1).commit();
        StubStore.addHistoryRecord("coins_small");
        StubStore.addHistoryRecord("no_ads");
        StubStore.addHeldPurchase("vip_monthly", "subs");
        startGame();
        List<String> got = messages();
        // History holds no_ads and coins_small, yet noAdsBuyed must be sent exactly once.
        assertEquals(1, got.stream().filter(m -> m.startsWith("noAdsBuyed")).count());
        assertTrue(got.containsAll(Arrays.asList("noAdsBuyed(true)", "subscribed(1)")));
        assertFalse(got.toString(), got.stream().anyMatch(m -> m.startsWith("notPurchased")));
    }

    @Test
    public void cancelSubscribeOpensStoreSubscriptionsPage() {
        startGame();
        SellingManager.getInstance().cancelSubscribe("1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("play.google.com", uri.getHost());
        assertEquals("/store/account/subscriptions", uri.getPath());
        assertEquals("vip_monthly", uri.getQueryParameter("sku"));
        assertEquals(activity.getPackageName(), uri.getQueryParameter("package"));
    }
}
