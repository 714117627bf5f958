package ads.applovinmax;

/**
 * What AppLovinAdManager reports back to the game.
 */
public interface AppLovinMaxInterface {
    /**
     * UnityPlayerActivity sends each to the game as a same-named message.
     */
    void openSubPanel();
    void nativeInterstitialOpen();
    void nativeInterstitialClose();
    void videoRewarded();
}
