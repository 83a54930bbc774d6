/*
 * Shows the splash layout for 2000 ms, then opens MainActivity if write access to external storage
 * is already granted, or Permission_Activity if not. It finishes itself in both cases, so back
 * can't return to it.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.ads.LoadAds;

public class Splash_Activity extends BaseActivity {
    private int write_storage;
    LoadAds loadAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadAds = LoadAds.getInstance(this);
        // The permission is checked once, before the delay, so a grant made during those two
        // seconds is not seen.
        write_storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (write_storage == PackageManager.PERMISSION_GRANTED) {
                    Intent mainIntent = new Intent(Splash_Activity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    Intent permissionintent = new Intent(Splash_Activity.this, Permission_Activity.class);
                    startActivity(permissionintent);
                    finish();
                }
            }
        }, 2000);
    }


}
