/*
 * Callbacks through which SellingManager reports prices, purchases, subscription state and no-ads
 * status, with products given as position strings.
 */
package selling;

public interface ISelling {
    void noAdsBuyed(boolean set);
    void itemBuyed(String item);


    void setPrices(String Prices);
    void setSubPrices(String SubPrices);
    void notPurchased(String pos);
    void subPurchased(String pos);
    void subscribed(String pos);
    void subscribeBuyed(String pos);
    void Refund(String pos);
}
