/*
 * Fills banner holders and shows full-screen ads for the network whose name is stored in
 * Prefrancemanager, using unit ids from the same store. The banner methods take the holder and use
 * its Context. showFullAd uses the Context from the most recent getInstance call and a counter
 * that every caller shares. Screens should therefore call getInstance just before showFullAd.
 */
package com.dorraro.saver.video.downloader.direct.message.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banners and full-screen ads of the platform and ids that BaseActivity stored. One instance; it
 * shows its ads over the screen that last asked for it.
 */
public class LoadAds {

    /**
     * Created on the first call and then kept for the life of the process.
     */
    private static LoadAds instance;
    private Context context;
    // Calls to showFullAd since the last full-screen ad.
    private int fullAdCalls = 0;

    public static LoadAds getInstance(Context context) {
        if (instance == null) {
            instance = new LoadAds();
        }
        // Each call repoints the shared instance, so a later screen's Context replaces an earlier
        // one.
        instance.context = context;
        return instance;
    }

    public void loadAdaptiveBanner(Context context, FrameLayout frameLayout) {
        // The cast requires an Activity, so any other Context throws ClassCastException.
        BannerAds.loadAdaptiveBanner((Activity) context, frameLayout);
    }

    public void loadFacebookBannerAd(LinearLayout layout) {
        // Each call adds another AdView, so calling twice on one layout stacks two banners.
        AdView adView = new AdView(layout.getContext(), Prefrancemanager.getBannerAdId(layout.getContext()), AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);
        adView.loadAd();
    }

    public void loadAppNextBannerAd(BannerView bannerView) {
        // The AppNext placement uses the same stored banner id as the Facebook banner.
        bannerView.setPlacementId(Prefrancemanager.getBannerAdId(bannerView.getContext()));
        bannerView.loadAd(new BannerAdRequest());
    }

    /**
     * Shows the stored platform's full-screen ad on every n-th call: 1 shows it each time, 4 on
     * every fourth call since the last one shown.
     */
    public void showFullAd(int n) {
        // Pre-increment with n = 4: calls 1 to 3 return with the counter at 1 to 3, and call 4
        // reaches 4 and goes on. An n of 1 or less shows on every call.
        if (++fullAdCalls < n) {
            return;
        }
        // The counter resets before the platform is checked, so a call with no matching platform
        // still uses up the turn.
        fullAdCalls = 0;
        String plateform = Prefrancemanager.getShowPlateformAd(context);
        String id = Prefrancemanager.getIntersialAdId(context);
        // The comparison ignores case, so "FaceBook" still selects Facebook. An empty or unknown
        // name shows nothing.
        if (plateform.equalsIgnoreCase(Constant.ADMOB_AD_KEY)) {
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(id);
            // The ad is shown only once loading finishes, which may be after the user has moved
            // on.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (plateform.equalsIgnoreCase(Constant.FACEBOOK_AD_KEY)) {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, id);
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd();
        } else if (plateform.equalsIgnoreCase(Constant.APP_NEXT_AD_KEY)) {
            // The AppNext interstitial is shown straight away, with no load listener.
            new Interstitial(context, id).showAd();
        }
    }
}
