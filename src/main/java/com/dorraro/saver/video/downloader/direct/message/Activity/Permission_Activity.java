/*
 * Asks for external storage read and write access when the allow view is tapped. On a grant it
 * opens MainActivity and finishes, so back does not return here. On a refusal it shows a toast and
 * waits for another tap.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.daltelio.lockapp.adiveryplus.AdibAdivery;
import com.dorraro.saver.video.downloader.direct.message.R;

public class Permission_Activity extends BaseActivity  implements View.OnClickListener {
    private TextView allow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        AdibAdivery.showPop();
        AdibAdivery.showBanner(this);
        initView();
        initListener();
    }

    private void initListener() {
        allow.setOnClickListener(this);
    }

    private void initView() {
        allow=findViewById(R.id.allow);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.allow:
                // Request code 101 ties this request to its case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 101:
                // Only the first result, for READ_EXTERNAL_STORAGE, is checked. An empty array,
                // which happens when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                  Intent mainintent=new Intent(Permission_Activity.this,MainActivity.class);
                  startActivity(mainintent);
                  finish();
                }else {
                    Toast.makeText(this,"Please allow this permission...",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
