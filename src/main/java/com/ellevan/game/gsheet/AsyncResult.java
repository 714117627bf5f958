package com.ellevan.game.gsheet;

import org.json.JSONObject;

/**
 * Receives the sheet that DownloadWebpageTask downloaded, on the main thread.
 */
public interface AsyncResult {
    /**
     * Runs on the main thread, so it may touch views directly.
     */
    void onResult(JSONObject object);
}
