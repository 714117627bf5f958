/*
 * Launch screen that loads the native library "suport" and runs its mimiminit routine, then starts
 * the Unity player activity and closes itself.
 */
package com.ellevan.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class SplashActivity extends Activity {

    private native void mimiminit();

    /**
     * Returns true whenever loading and mimiminit return normally; a failed library load throws
     * instead of returning false.
     */
    public boolean Start() {
        System.loadLibrary("suport");
        mimiminit();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the process is killed before the activity is set up.
        if (!Start()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // Removing the splash means Back does not return to it.
        finish();
    }
}
