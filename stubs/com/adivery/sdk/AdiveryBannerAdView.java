// Stand-in for the Adivery banner (not served): an empty view, as no ad server can fill it here.
package com.adivery.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdiveryBannerAdView extends FrameLayout {

    public AdiveryBannerAdView(Context context) {
        super(context);
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setPlacementId(String placementId) {
    }

    public void loadAd() {
    }
}
