package ads;

/**
 * What the ad and cross-promotion managers report back to the game.
 */
public interface IAds {
    /**
     * UnityPlayerActivity sends each to the game as a same-named message.
     */
    void lanviTecClose();
    void lanviTecOpen();
    void openSubPanel();
    void videoRewarded();
}
