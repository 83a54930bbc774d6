/*
 * Reads ad settings from Firebase Remote Config and saves them in Prefrancemanager for other
 * screens. One config key names the ad platform. That name is itself a config key whose value is a
 * JSON object holding the unit, native, banner and interstitial ids. loadMyAdIds runs in onCreate
 * and again two seconds later. Each run reads the active values, then activates the last fetched
 * ones and starts a new fetch, so fresh server values only appear on a later run.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    FirebaseRemoteConfig mFirebaseRemoteConfig;
    public String unitId;
    String showPlateForm;
    String intersialAd, bannerAd, nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // On the first run nothing fetched has been activated yet, so the values read come from
        // these XML defaults.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_confing_defaults);

        loadMyAdIds();

        Handler handler = new Handler();
        // The second run picks up whatever the first run's activateFetched made active.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMyAdIds();
            }
        }, 2000);
    }

    public void loadMyAdIds() {
        showPlateForm = mFirebaseRemoteConfig.getString(Constant.SHOW_PLATEFORM_AD_KEY);
        // The platform name read above is used as a key, so the JSON read belongs to whichever
        // platform is selected.
        final String remoteAdsId = mFirebaseRemoteConfig.getString(showPlateForm);
        try {
            JSONObject jobj = new JSONObject(remoteAdsId);
            unitId = jobj.getString(Constant.UNIT_AD_KEY);
            nativeAd = jobj.getString(Constant.NATIVE_AD_KEY);
            bannerAd = jobj.getString(Constant.BANNER_AD_KEY);
            intersialAd = jobj.getString(Constant.INTERSIAL_AD_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Prefrancemanager.setShowPlateformAd(BaseActivity.this, showPlateForm);
        Prefrancemanager.setAdMobUnitId(BaseActivity.this, unitId);
        Prefrancemanager.setBannerAdId(BaseActivity.this, bannerAd);
        Prefrancemanager.setIntersialAdId(BaseActivity.this, intersialAd);
        Prefrancemanager.setNativeAdId(BaseActivity.this, nativeAd);

        // The comparison ignores case. MobileAds is initialized only for the AdMob platform key.
        if (showPlateForm.equalsIgnoreCase(Constant.ADMOB_AD_KEY)){
            MobileAds.initialize(BaseActivity.this, unitId);
        }
        // This activates values from the most recent completed fetch. They are not read until the
        // next call of this method.
        mFirebaseRemoteConfig.activateFetched();


        // A cache expiration of 0 asks the server every time rather than reusing cached values.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(BaseActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    task.getResult();
                }
            }
        });
    }
}
