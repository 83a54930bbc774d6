// Stand-in for AppNext's interstitial (not served). There is no ad server here: showing it opens
// a plain full-screen placeholder marked "Ad", closed with back.
package com.appnext.ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Interstitial {

    private final Context context;

    public Interstitial(Context context, String placementId) {
        this.context = context;
    }

    public void showAd() {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
