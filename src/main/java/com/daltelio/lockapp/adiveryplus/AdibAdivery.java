/*
 * Wraps the Adivery ad SDK in three static calls. init configures the SDK with the app id and
 * starts preparing the interstitial placement. showPop shows nothing until that interstitial has
 * loaded. showBanner builds a banner view and lays it over an activity's current content.
 */
package com.daltelio.lockapp.adiveryplus;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryBannerAdView;
import com.adivery.sdk.BannerSize;

public class AdibAdivery {
    static String interstitialId = "YOUR_ADIVERY_INTERSTITIAL_ID";
    static String appId = "YOUR_ADIVERY_APP_ID";
    static String bannerId = "YOUR_ADIVERY_BANNER_ID";


    public static void init(Application context){
        Adivery.configure(context, appId);
        Adivery.prepareInterstitialAd(context, interstitialId);
    }

    /**
     * Safe to call at any time: if the interstitial prepared in init is not ready yet, the call
     * returns without showing anything.
     */
    public static void showPop(){
        if (Adivery.isLoaded(interstitialId)) {
            Adivery.showAd(interstitialId);
        }
    }

    public static void showBanner(Activity context){
        AdiveryBannerAdView bannerView = new AdiveryBannerAdView(context);
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setPlacementId(bannerId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);
        // The banner sits at the bottom edge of the window.
        layout.setGravity(Gravity.BOTTOM);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(bannerView);

        // addContentView adds the full-size layout on top of the views already set, so the
        // activity keeps its own layout underneath the banner.
        context.getWindow().addContentView(layout, params);
        // Loading starts only after the view is attached to the window.
        bannerView.loadAd();
    }
}
