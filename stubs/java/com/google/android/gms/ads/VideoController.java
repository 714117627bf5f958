/* Stand-in for the Google Mobile Ads (AdMob 19.x) SDK's VideoController: keeps the lifecycle callbacks it is given, not the real SDK. */
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
