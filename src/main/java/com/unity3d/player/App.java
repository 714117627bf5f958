package com.unity3d.player;

import android.app.Application;

/**
 * The application; holds the flags that the managers share for the whole process.
 */
public class App extends Application {
    /**
     * These are static, so they outlive activities; tests reset each one first.
     */
    public static boolean onResumeFlag = false;
    public static int pokusaj_prikaza = 0;
    public static boolean firstTimeLoadAppLovinMax = true;
}
