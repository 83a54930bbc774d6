package com.dorraro.saver.video.downloader.direct.message;

import android.app.Application;

import com.daltelio.lockapp.adiveryplus.AdibAdivery;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.google.firebase.FirebaseApp;

import pl.droidsonroids.AdibConfigs;

/**
 * Runs before any screen: opens the preferences the static getters read, and starts the ad
 * services that the screens call.
 */
public class StatusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefrancemanager.init(this);
        FirebaseApp.initializeApp(this);
        AdibAdivery.init(this);
        AdibConfigs.getInstance().get();
    }
}
