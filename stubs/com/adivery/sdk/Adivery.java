// Stand-in for the Adivery ad SDK (not served). There is no ad server here, so no interstitial
// ever loads and showAd has nothing to show.
package com.adivery.sdk;

import android.app.Application;
import android.content.Context;

public class Adivery {

    public static void configure(Application application, String appId) {
    }

    public static void prepareInterstitialAd(Context context, String placementId) {
    }

    public static boolean isLoaded(String placementId) {
        return false;
    }

    public static void showAd(String placementId) {
    }
}
