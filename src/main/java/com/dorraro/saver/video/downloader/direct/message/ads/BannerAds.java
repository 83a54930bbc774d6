/*
 * Places an adaptive banner from the Google Mobile Ads SDK into a given FrameLayout.
 * loadAdaptiveBanner starts SDK initialization without waiting for it, makes a fresh AdView the
 * frame's only child, sizes it through getAdSize and requests an ad. getAdSize turns the frame's
 * width, or the screen width when the frame reports 0, into density-independent pixels for an
 * anchored adaptive size.
 */
package com.dorraro.saver.video.downloader.direct.message.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dorraro.saver.video.downloader.direct.message.R;

public class BannerAds {

    public static void loadAdaptiveBanner(Activity activity,FrameLayout frameLayout){
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
        }
        });
        AdView admobAdView = new AdView(activity);
        admobAdView.setAdUnitId(activity.getResources().getString(R.string.banner_id));

        // Clearing first keeps the frame to one banner when this is called again for the same
        // frame.
        frameLayout.removeAllViews();
        frameLayout.addView(admobAdView);
        AdSize adSize = getAdSize(activity,frameLayout);
        admobAdView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);
    }

    public static AdSize getAdSize(Context context,FrameLayout frameLayout) {

        // context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // A frame not yet laid out reports 0, so the screen width is used instead; for example
        // 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
        float adWidthPixels =frameLayout.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
