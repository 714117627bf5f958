/*
 * Wraps the Play Billing client for an app that sells one-time items and subscriptions, reporting
 * results to an ISelling callback with each product identified by its index in one of two resource
 * string arrays. initSelling stores the activity and callback, loads both id arrays and a
 * preference store, then connects. Once connected, subscription prices are fetched, then one-time
 * prices, while past purchases are also queried. buyItem and subscribe record the chosen index and
 * kind in shared fields before starting a purchase, and the purchase listener later consumes or
 * acknowledges it according to those fields. The acknowledged subscription index is saved under
 * BuyPos so it can be reported after a restart.
 */
package selling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.List;

public class SellingManager {


/**
 * Created on the first getInstance call; its fields stay null until initSelling runs.
 */
private static SellingManager singleton = null;


    private Activity mActivity;
    private ISelling iSelling;

//get SellingManager instance
    public static SellingManager getInstance() {
        if(null == singleton) {
            singleton = new SellingManager();
        }
        return singleton;
    }


    /**
     * Private store named SubPrefrences; the only key written here is BuyPos, the index of the
     * last acknowledged subscription.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;


    /**
     * Must run before any purchase or query call, since it creates billingClient and loads skuList
     * and skuSubsList, which the other methods index into.
     */
    public void initSelling(Activity mActivity,ISelling iSelling){
        this.mActivity=mActivity;
        this.iSelling=iSelling;
        skuList=mActivity.getResources().getStringArray(R.array.sellingIds);
        skuSubsList=this.mActivity.getResources().getStringArray(R.array.subsIds);
        sharedpreferences = this.mActivity.getSharedPreferences("SubPrefrences", Context.MODE_PRIVATE);

        // One editor is kept for the object's lifetime and reused by the acknowledgement callback.
        editor = sharedpreferences.edit();
        SetupBillingClient();

    }



    /**
     * Built and connected in SetupBillingClient; null until initSelling has run.
     */
    BillingClient billingClient;


    private void SetupBillingClient(){


        // Receives the outcome of each launched billing flow; purchases arrive here rather than in
        // buy's callback.
        PurchasesUpdatedListener listener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult,
                                           List<Purchase> purchases) {


                // A cancelled or failed flow, or a null list, is ignored, so the ISelling callback
                // hears nothing in that case.
                if (billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
            }
        };

        // handlePurchase returns early for any purchase whose state is not PURCHASED.
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(listener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Price and ownership queries start only after a successful connection; a failed
                // setup leaves prices and ownership unreported.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    // Fetches subscription prices first; its callback goes on to fetch one-time
                    // prices.
                    getDetails();
                    whatIsPurchased();


                    // The BillingClient is ready. You can query purchases here.
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });


    }


    /**
     * One-time product ids from R.array.sellingIds; the array index is the position exchanged with
     * ISelling, and the last entry is checked as the no-ads item.
     */
    String[] skuList;

    /**
     * Subscription product ids from R.array.subsIds, indexed the same way.
     */
    String[] skuSubsList;



    /**
     * Index most recently passed to buyItem or subscribe; read back when a consumption finishes.
     */
    int currentItem=-1;
    /**
     * Tell handlePurchase whether the next completed purchase is consumed or acknowledged.
     */
    private boolean isConsumable=true,isSubscribe=false;


    /**
     * Looks up the single product id, then opens the purchase screen for each returned detail;
     * skuType tells the query whether the id is INAPP or SUBS.
     */
    public void buy(String productId,String skuType){


        List<String> skuList = new ArrayList<> ();
        skuList.add(productId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.


                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            // The purchase result does not come back here; it arrives later in
                            // onPurchasesUpdated.
                            for (SkuDetails skuDetails : skuDetailsList)        {

                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                int responseCode = billingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();

                            }
                        }




                    }
                });
    }


    //buy item
    public void buyItem(String position,boolean consumable){
        // A non-numeric position throws NumberFormatException and one outside skuList throws
        // ArrayIndexOutOfBoundsException, both before any billing call.
        currentItem=Integer.parseInt(position);
        // handlePurchase reads these flags only when the result arrives, so they must keep these
        // values until this purchase completes.
        isConsumable=consumable;
        isSubscribe=false;
        buy(skuList[currentItem],BillingClient.SkuType.INAPP);

    }
    //subscribe to item
    public void subscribe(String position){
        Log.e("subscribe","subscribe: "+position);
        currentItem=Integer.parseInt(position);

        // Subscriptions are not consumed here, so they go through acknowledgePurchase.
        isConsumable=false;
        isSubscribe=true;

        buy(skuSubsList[currentItem],BillingClient.SkuType.SUBS);
        // Read by the acknowledgement callback and saved to BuyPos; the purchase result arrives
        // only after the user finishes the flow, after this assignment.
        temp_pos = currentItem;

    }
    //cancel subscribing to iem
    public void cancelSubscribe(String position) {
        // Opens the Play Store subscription management page for the product at this index and this
        // app's package through an ACTION_VIEW intent; nothing is cancelled in code and no
        // callback follows.
        mActivity.startActivity( new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?sku="+skuSubsList[Integer.parseInt(position)]+
                        "&package="+mActivity.getApplicationContext().getPackageName())));




    }


    /**
     * Prices go out as one string with one price*index_ entry per product, so ids 0 and 2 priced
     * 1.99 and 4.99 give 1.99*0_4.99*2_.
     */
    String allPRices="";
    String subPRices="";


    /**
     * Queries one-time product details for every id in sellingIds and reports their prices through
     * setPrices; reached from the subscription query's callback.
     */
    public void getDetailsForINN(){


        // Loaded from the same resource as skuList, so the indexes from getItemPosition match
        // these ids.
        String[] SkuList = mActivity.getResources().getStringArray(R.array.sellingIds);

        Log.e("initSelling","Prices :  SkuList  "+SkuList);

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();


        /*
        PUT INN PRODUCTS
        */
        for (int i=0;i<SkuList.length;i++) {
            QueryProductDetailsParams.Product.Builder skuDetailsParamsBuilder = QueryProductDetailsParams.Product.newBuilder();
            skuDetailsParamsBuilder.setProductId(SkuList[i]);
            skuDetailsParamsBuilder.setProductType("inapp");

            products.add(skuDetailsParamsBuilder.build());


        }
        // The request takes the products as one immutable list.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.copyOf(products);
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && productDetailsList != null){
                    // Reset before rebuilding so a repeated query replaces the earlier string
                    // instead of appending to it.
                    allPRices="";
                    for (ProductDetails productDetails: productDetailsList ){

                        Log.e("pricesTest12345", "onProductDetailsResponse: "+productDetails.getProductId()+"  "+productDetails.getName()+"  "+productDetails.getTitle()+"  "+productDetails.getDescription()+"  ");
                        Log.e("pricesTest123", "onSkuDetailsResponseSS: "+productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()+"  - "+productDetails.getProductId()+" position: "+ getItemPosition(productDetails.getProductId())+ " Descr: "+productDetails.getDescription() + "Type"+productDetails.getProductType());

                        // Entries follow the order of productDetailsList, not of skuList, which is
                        // why each entry carries its own index.
                        allPRices+= productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()+"*"+getItemPosition(productDetails.getProductId())+"_";
                        // Grows on every successful response; nothing here clears it, so repeated
                        // queries keep earlier entries.
                        skuDetailsListForAnalitic.add(productDetails);
                    }

                    // Called once per successful response with the whole string; an error response
                    // leaves ISelling without one-time prices.
                    iSelling.setPrices(allPRices);
                }else {
                    Log.e("initSelling","no response code :  "+" 14");

                }


            }
        });

    }

    List<ProductDetails> skuDetailsListForAnalitic = new ArrayList<>();

    /**
     * Builds a subs query for every id in skuSubsList and reports prices through setSubPrices,
     * then continues with getDetailsForINN whether or not this query succeeded.
     */
    public  void getDetails(){



        /*
        PUT SUBS PRODUCTS
        */

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i=0;i<skuSubsList.length;i++) {
            QueryProductDetailsParams.Product.Builder skuDetailsParamsBuilder = QueryProductDetailsParams.Product.newBuilder();
            skuDetailsParamsBuilder.setProductId(skuSubsList[i]);
            skuDetailsParamsBuilder.setProductType("subs");

            products.add(skuDetailsParamsBuilder.build());


        }
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.copyOf(products);
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && productDetailsList != null){
                    subPRices="";
                    for (ProductDetails productDetails: productDetailsList ){

                        // Only the first pricing phase of the first offer is reported; other
                        // offers and phases are not included.
                        subPRices+= productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        subPRices+= "*"+getItemPositionSub(productDetails.getProductId())+"_";



                    }
                    Log.e("initSubsSelling927","xxx5 "+subPRices);
                    iSelling.setSubPrices(subPRices);
                }else {
                    Log.e("initSubsSelling927","xxx6");

                }
                Log.e("initSubsSelling927","xxx7");

                // Sits outside the result check, so one-time prices are requested even after a
                // failed subscription query.
                getDetailsForINN();

            }
        });

    }



    /**
     * Finds a product id's index in skuList by linear search; an unknown id returns 0, the same
     * value as the first entry.
     */
    public int getItemPosition(String productId){
        for (int i=0;i<skuList.length;i++) {
            Log.e("pricesTest547", "getItemPosition: "+productId +"   -   "+ skuList[i]);
            if (skuList[i].equals(productId)) {
                return i;
            }
        }

return 0;
    }
    /**
     * Same lookup over skuSubsList, also returning 0 for an unknown id.
     */
    public int getItemPositionSub(String productId){
        for (int i=0;i<skuSubsList.length;i++) {
            Log.e("pricesTest547", "getItemPosition: "+productId +"   -   "+ skuSubsList[i]);
            if (skuSubsList[i].equals(productId)) {
                return i;
            }
        }

return 0;
    }




    /**
     * Chooses consume or acknowledge from isConsumable as it stands when the result arrives, not
     * from anything in the purchase itself.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (isConsumable){
            consumePurchase(purchase);
        }else {
            acknowledgePurchase(purchase);
        }





    }


    /**
     * On success ISelling gets currentItem, the index from the latest buyItem call, not an index
     * read from the purchase.
     */
    void consumePurchase(Purchase purcahse){

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purcahse.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){



                    iSelling.itemBuyed(""+currentItem);
                    Log.e("consumePurchase", "onconsumePurchase: "+currentItem);
                }


            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }


    void acknowledgePurchase(Purchase purchase){


        // handlePurchase already checks this state; checking again here means a direct caller also
        // skips purchases that are not complete.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();


                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){


                                // Saves the subscription index so whatIsPurchased can report it
                                // after a restart; commit writes synchronously.
                                if (editor != null) {
                                editor.putInt("BuyPos",temp_pos);
                                editor.commit();
                             }
                            iSelling.subPurchased(""+temp_pos);
                            Log.e("acknowledgePurchase", "onAcknowledgePurchaseResponse: "+currentItem);
                        }


                    }
                };

                // The result arrives asynchronously; a purchase that was already acknowledged
                // skips this call, so subPurchased is not called for it.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }

    }



    /**
     * Subscription index shared by subscribe, the acknowledgement callback and whatIsPurchased; 0
     * until one of them sets it.
     */
    private int temp_pos;

    /**
     * Runs two async queries, one-time purchase history for the no-ads item and owned
     * subscriptions; each has its own try, so an exception from the first is logged and the second
     * still runs.
     */
    void whatIsPurchased(){
        try {
            billingClient.queryPurchaseHistoryAsync(

                    BillingClient.SkuType.INAPP,new PurchaseHistoryResponseListener() {

                        @Override
                        public void onPurchaseHistoryResponse(
                                BillingResult billingResult,
                                List<PurchaseHistoryRecord>purchaseHistoryRecordList) {
                            // the last in-app product is the no-ads item

                            if (purchaseHistoryRecordList!= null && !purchaseHistoryRecordList.isEmpty()){

                                for (PurchaseHistoryRecord p : purchaseHistoryRecordList) {
                                    // Only the first product id of each record is compared with
                                    // the last entry of skuList; every matching record calls
                                    // noAdsBuyed(true), and nothing here reports false.
                                    if(skuList[skuList.length - 1].
                                            equals(p.getSkus().get(0))){
                                        iSelling.noAdsBuyed(true);
                                        Log.e("purchasedTest123", "onPurchaseHistoryResponse: " + p.getSkus().get(0)+ "   -  " );

                                    }

                                }


                            }
                        }
                    });

        }catch (Exception e){
            Log.e("SellingManager", "onPurchaseHistoryResponse: ");

        }

        try {

            // Any owned subscription counts, whatever its product; the index reported is the
            // stored BuyPos, or 0 when none was saved.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(),
                    new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(
                                BillingResult billingResult, List<Purchase> purchases) {
                            // check billingResult
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases!= null && purchases.size() > 0) {
                                if (sharedpreferences!=null){
                                     temp_pos= sharedpreferences.getInt("BuyPos", 0);
                                }else {
                                    temp_pos=0;
                                }
                                iSelling.subscribed(""+temp_pos);

                            }else {
                                // The stored index is passed even when no subscription is owned,
                                // so notPurchased receives the last saved position.
                                if (sharedpreferences!=null){
                                    temp_pos= sharedpreferences.getInt("BuyPos", 0);
                                }else {
                                    temp_pos=0;
                                }

                                iSelling.notPurchased(""+temp_pos);

                            }
                        }
                    });

        }catch (Exception e){
            Log.e("SellingManager", "onPurchaseHistoryResponse: ");


        }

    }



}
