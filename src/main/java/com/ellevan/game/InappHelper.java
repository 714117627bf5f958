/*
 * Wraps the Play Billing client for a game: the constructor connects it, callers register catalog
 * entries with dodaj_inAPP, then inAPP_IncijalizacijaPodataka asks for prices and existing
 * purchases, and inAPP_Kupi or inAPP_Kupi_ime launch a purchase flow. Purchased items reported by
 * the client, through onPurchasesUpdated or a purchase query, go to TryToAcknowledgePurchase,
 * which matches the product id against inApp_lista and then consumes it, acknowledges it, or
 * reports it as already owned. Results return through the registered InappHelperInterface.
 * inApp_lista is the only link between store ids and the caller's item names, so entries must be
 * added before details or purchases are queried.
 */
package com.ellevan.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class InappHelper implements PurchasesUpdatedListener {
    /**
     * Gates all Loge output; while false nothing is logged.
     */
    boolean mTest = false;
    Context context;
    Activity activity;
    InappHelperInterface inappHelperInterface = null;
    BillingClient billingClient;
    /**
     * Details of the product found by the latest purchase lookup; subKupovina reads it, so it is
     * assigned just before each call to that method.
     */
    SkuDetails skuDetailsInapp;
    /**
     * Set true only when setup returns OK, and inAPP_ima_li_kupljenih does nothing while it is
     * false. It stays true after a disconnect, since onBillingServiceDisconnected leaves it
     * untouched.
     */
    boolean isInitialized = false;
    /**
     * Catalog filled by dodaj_inAPP. Every lookup scans it without stopping at a match, so with
     * duplicate ids or names the last matching entry wins.
     */
    List<inApp_Artikal> inApp_lista = new ArrayList<>();

    /**
     * Scratch list of product ids for GetInappDetails, rebuilt for each product type.
     */
    List<String> skuList = new ArrayList<>();
    /**
     * Holds the single id sent in a purchase lookup; cleared on every purchase call.
     */
    List<String> listaKupovine = new ArrayList<>();
    /**
     * Entry chosen by the latest inAPP_Kupi, inAPP_Kupi_ime or CancelSub lookup; if a lookup finds
     * nothing it keeps the previous entry, or the blank INAPP default.
     */
    inApp_Artikal o_inApp = new inApp_Artikal();

    /**
     * Connection starts immediately; the activity builds the client and also launches every
     * billing flow.
     */
    public InappHelper(Context contextt, Activity activityy) {
        context = contextt;
        activity = activityy;
        SetupBillingClient();
    }

    /**
     * Registers this object as the purchase listener and allows pending purchases. Setup finishes
     * asynchronously and an OK result calls BillingSpreman, so the interface must be registered
     * before then.
     */
    private void SetupBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other response code leaves the helper uninitialized and sends no callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isInitialized = true;
                    inappHelperInterface.BillingSpreman();
                }
            }

            // No reconnection is attempted here.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * One catalog entry: the caller's name ime, the store product id google_ID, its product type,
     * and whether a purchase is consumed so it can be bought again, or only acknowledged.
     */
    class inApp_Artikal {
        String ime;
        String google_ID;
        String skuType;
        Boolean isConsumable;
        String google_title;
        String google_opis;

        /**
         * Default entry with empty strings, INAPP type and consumable true; it is the placeholder
         * whenever no match is found.
         */
        inApp_Artikal() {
            ime = "";
            google_ID = "";
            skuType = BillingClient.SkuType.INAPP;
            isConsumable = true;
            google_title = "";
            google_opis = "";
        }


        public Boolean getConsumable() {
            return isConsumable;
        }

        public String getGoogle_ID() {
            return google_ID;
        }

        public String getGoogle_opis() {
            return google_opis;
        }

        public String getGoogle_title() {
            return google_title;
        }

        public String getIme() {
            return ime;
        }

        public String getSkuType() {
            return skuType;
        }

        public void setConsumable(Boolean consumable) {
            isConsumable = consumable;
        }

        public void setGoogle_ID(String google_ID) {
            this.google_ID = google_ID;
        }

        public void setGoogle_opis(String google_opis) {
            this.google_opis = google_opis;
        }

        public void setGoogle_title(String google_title) {
            this.google_title = google_title;
        }

        public void setIme(String ime) {
            this.ime = ime;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }

        /**
         * dodaj_inAPP passes empty strings for title and description; nothing shown fills them
         * later.
         */
        inApp_Artikal(String imee, String google_IDD, String skuTypee, Boolean consumablee, String titlee, String opiss) {
            ime = imee;
            google_ID = google_IDD;
            skuType = skuTypee;
            isConsumable = consumablee;
            google_title = titlee;
            google_opis = opiss;
        }
    }

    private void Loge(String s) {
        if (mTest) Log.e("!!!", s);
    }

    /**
     * Only PURCHASED continues; PENDING and UNSPECIFIED_STATE are only logged and nothing is
     * granted for them here.
     */
    public void handlePurchase(Purchase i_purchase) {
        if (i_purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            TryToAcknowledgePurchase(i_purchase);
        else if (i_purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Loge("handlePurchase PENDING");
        } else if (i_purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Loge("handlePurchase UNSPECIFIED_STATE");
        }
    }

    /**
     * Finds the entry whose google_ID equals the purchase's sku, then takes one of three paths: a
     * consumable is consumed, an unacknowledged non-consumable is acknowledged, and both report
     * get_inAPP_kupljen on success; an already acknowledged purchase goes straight to
     * get_inAPP_status_promenjen. A sku missing from the catalog is only logged.
     */
    private void TryToAcknowledgePurchase(Purchase i_purchase) {
        Loge("TryToAcknowledgePurchase");
        inApp_Artikal purchased = new inApp_Artikal();
        boolean Nadjen = false;
        for (inApp_Artikal i_prom : inApp_lista) {
            Loge("ackonwledge:" + i_prom.google_ID + "-" + i_purchase.getSku());
            if (i_prom.google_ID.equals(i_purchase.getSku())) {
                purchased = i_prom;
                Nadjen = true;
            }
        }
        if (Nadjen) {
            // Consumables take this path on every call, including calls from
            // inAPP_ima_li_kupljenih, so an unconsumed purchase is granted once its consume
            // succeeds.
            if (purchased.isConsumable) {
                ConsumeParams AcknowledgePurchaseParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(i_purchase.getPurchaseToken())
                        .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull String purchaseToken
                    ) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            // The name is found again by sku inside the callback. Example: entry
                            // ("gems", "gems_100") and a purchase of "gems_100" give
                            // get_inAPP_kupljen("gems_100", "gems"); an entry with an empty ime is
                            // never reported.
                            String My_ID = "";
                            for (inApp_Artikal i_item : inApp_lista) {
                                if (i_item.google_ID.equals(i_purchase.getSku()))
                                    My_ID = i_item.ime;
                            }
                            if (!My_ID.equals("")) {
                                inappHelperInterface.get_inAPP_kupljen(i_purchase.getSku(), My_ID);
                                Loge("jeste Consumed");
                            } else Loge("nije1 Consumed");
                        } else Loge("nije Consumed");
                    }
                };
                billingClient.consumeAsync(AcknowledgePurchaseParams, listener);
            } else if (!i_purchase.isAcknowledged()) {
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            String My_ID = "";
                            for (inApp_Artikal i_item : inApp_lista) {
                                if (i_item.google_ID.equals(i_purchase.getSku()))
                                    My_ID = i_item.ime;
                            }
                            if (!My_ID.equals("")) {
                                inappHelperInterface.get_inAPP_kupljen(i_purchase.getSku(), My_ID);
                                Loge("jeste AcknowledgePurchase" + i_purchase.getSku());
                            } else Loge("nije AcknowledgePurchase" + i_purchase.getSku());
                            Loge("jeste AcknowledgePurchase" + i_purchase.getSku());
                        } else Loge("nije AcknowledgePurchase" + i_purchase.getSku());
                    }
                };
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(i_purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                // The last argument is the negation of isAutoRenewing, so a subscription that will
                // not renew is reported with true.
                inappHelperInterface.get_inAPP_status_promenjen(i_purchase.getSku(), true, purchased.ime, !i_purchase.isAutoRenewing());
                Loge("vec bio AcknowledgePurchase za " + i_purchase.getSku());
            }
        } else {
            Loge("ne postoji taj artikal" + i_purchase.getSku());
        }
    }

    /**
     * Every callback path calls this interface, so it must be set before any billing result
     * arrives.
     */
    public void setInterstitialHelperInterface(InappHelperInterface i_inappHelperInterface) {
        inappHelperInterface = i_inappHelperInterface;
    }

    /**
     * Opens the store purchase screen for skuDetailsInapp; the outcome arrives later in
     * onPurchasesUpdated.
     */
    private void subKupovina() {
        Loge("!!! kupujem:" + skuDetailsInapp.getSku());
        BillingFlowParams.Builder
                builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsInapp);
        BillingFlowParams billingFlowParams = builder.build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Finds the entry by ime and opens the Play Store subscription page for its product id and
     * this app's package name. With no match nothing is opened.
     */
    public void CancelSub(String i_ID_ime) {
        boolean Nadjen = false;
        for (inApp_Artikal i_prom : inApp_lista) {
            if (i_prom.ime.equals(i_ID_ime)) {
                Nadjen = true;
                o_inApp = i_prom;
                Loge("!!! Unsubscribe 1" + i_prom.google_ID);
            }
        }
        if (Nadjen) {
            activity.getApplicationContext().startActivity(

                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + o_inApp.google_ID + "&package=" + activity.getApplicationContext().getPackageName()))
            );
        }
    }

    /**
     * Called by the billing client after a purchase flow. OK with a list sends each purchase
     * through handlePurchase, ITEM_ALREADY_OWNED rescans owned purchases so they get processed,
     * and ERROR reports OnError. Other codes, and OK with a null list, are ignored.
     */
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Loge("onPurchasesUpdated USER_CANCELED");
        } else if (billingResult.getResponseCode() == BillingClient
                .BillingResponseCode.ITEM_ALREADY_OWNED) {
            inAPP_ima_li_kupljenih();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            Loge("onPurchasesUpdated ERROR");
            inappHelperInterface.OnError();
        }

    }

    public void proveri_status_artikla(String i_ID_prod) {
    }

    /**
     * type is compared case-insensitively with "inapp" and "subs" in inAPP_IncijalizacijaPodataka;
     * entries of another type never get details queried. Repeated calls append duplicates.
     */
    public void dodaj_inAPP(String ime, String ID, String type, Boolean consumable) {
        Loge("dodaj_inAPP" + ime + "-" + ID + "-" + type);
        inApp_lista.add(new inApp_Artikal(ime, ID, type, consumable, "", ""));
    }

    /**
     * Looks up by store id, asks for details of that one id using the matched entry's type, and
     * launches a flow for each returned detail. The id sent is i_ID_prod even when no entry
     * matched, in which case the type comes from the previous o_inApp.
     */
    public void inAPP_Kupi(String i_ID_prod) {
        for (inApp_Artikal i_prom : inApp_lista) {
            if (i_prom.google_ID.equals(i_ID_prod)) {
                o_inApp = i_prom;
                Loge("!!! consumable 1" + i_prom.google_ID);
            }
        }
        listaKupovine.clear();
        listaKupovine.add(i_ID_prod);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(listaKupovine).setType(o_inApp.skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            // The request holds one id, so this loop normally runs once.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                skuDetailsInapp = skuDetails;
                                subKupovina();
                            }
                        }
                    }
                });
    }

    /**
     * Same as inAPP_Kupi but looks up by ime and sends the matched entry's google_ID.
     */
    public void inAPP_Kupi_ime(String i_ime_artikla) {
        for (inApp_Artikal i_prom : inApp_lista) {
            if (i_prom.ime.equals(i_ime_artikla)) {
                o_inApp = i_prom;
                Loge("!!! consumable" + i_prom.google_ID);
            }
        }
        listaKupovine.clear();
        listaKupovine.add(o_inApp.google_ID);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(listaKupovine).setType(o_inApp.skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        Loge("billingResult.getResponseCode()" + billingResult.getResponseCode() + "-" + "list != null" + (skuDetailsList != null));
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Loge("billingResult xx" + skuDetails.getSku());
                                skuDetailsInapp = skuDetails;
                                subKupovina();
                            }
                        }
                    }
                });
    }

    /**
     * Runs two passes, INAPP then SUBS: each rebuilds skuList from entries of that type, requests
     * their details, and rescans owned purchases. Each rescan checks both types.
     */
    public void inAPP_IncijalizacijaPodataka() {
        skuList.clear();
        for (inApp_Artikal i_prom : inApp_lista) {
            if (i_prom.skuType.equalsIgnoreCase("inapp"))
                skuList.add(i_prom.google_ID);
        }
        GetInappDetails(BillingClient.SkuType.INAPP);
        inAPP_ima_li_kupljenih();

        skuList.clear();
        for (inApp_Artikal i_prom : inApp_lista) {
            if (i_prom.skuType.equalsIgnoreCase("subs"))
                skuList.add(i_prom.google_ID);
        }
        GetInappDetails(BillingClient.SkuType.SUBS);
        inAPP_ima_li_kupljenih();
    }

    /**
     * Synchronous queryPurchases for both types; only PURCHASED items reach
     * TryToAcknowledgePurchase. Does nothing before setup has returned OK.
     */
    public void inAPP_ima_li_kupljenih() {
        if (isInitialized) {
            Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

            List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
            if (queryPurchases != null) {
                for (Purchase purchase : queryPurchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Loge("vec posedujes " + purchase.getSku());
                        TryToAcknowledgePurchase(purchase);
                    }
                }
            }

            queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            queryPurchases = queryPurchase.getPurchasesList();
            if (queryPurchases != null) {
                for (Purchase purchase : queryPurchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Loge("vec posedujes " + purchase.getSku());
                        TryToAcknowledgePurchase(purchase);
                    }
                }
            }
        }
    }

    /**
     * get_inAPP_kupljen follows a successful consume or acknowledge, get_inAPP_status_promenjen
     * reports an already acknowledged purchase, get_inAPP_basic_info carries one product's price
     * text, title and description, BillingSpreman signals a ready client, and OnError follows an
     * ERROR purchase update.
     */
    public interface InappHelperInterface {
        void get_inAPP_kupljen(String i_ID_Proizvoda, String IDime_artikla);

        void get_inAPP_status_promenjen(String i_ID_Proizvoda, Boolean i_status, String IDIme, Boolean i_AutoRenewing);

        void get_inAPP_basic_info(String IDime, String google_ID, String i_cena_ispis, String i_title, String i_opis);

        void BillingSpreman();

        void OnError();
    }

    /**
     * Requests details for the current skuList with the given type, maps each result back to its
     * catalog name, and passes price, title and description to get_inAPP_basic_info.
     */
    public void GetInappDetails(String i_type) {
        Loge("222'1");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(i_type);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        Loge("222'2");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            Loge("222'3" + skuDetailsList.size() + skuList.size() + inApp_lista.size());
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Loge("222'4" + skuDetails.getSku() + "'");
                                // Stays "<x>" when no catalog entry has this product's id; the
                                // details are still reported.
                                String ime = "<x>";
                                for (inApp_Artikal i_art : inApp_lista) {
                                    Loge(ime + "222'5" + skuDetails.getSku() + "'");
                                    if (i_art.google_ID.equals(skuDetails.getSku())) {
                                        ime = i_art.ime;
                                    }

                                }
                                Loge(ime + "222'" + skuDetails.getSku() + "'");

                                inappHelperInterface.get_inAPP_basic_info(ime, skuDetails.getSku(),
                                        skuDetails.getPrice(), skuDetails.getTitle(), skuDetails.getDescription());
                            }
                        }

                    }
                });
    }
}
