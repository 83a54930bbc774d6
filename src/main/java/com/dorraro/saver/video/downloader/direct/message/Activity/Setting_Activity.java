/*
 * Shows and edits two settings, tinted with the stored theme color: the save folder and the
 * notification switch. Tapping the folder row opens the system directory picker. onActivityResult
 * turns the returned tree URI into a path under the external storage root, appends the app name
 * and stores it. Tapping the checkbox flips the stored notification flag, then stops
 * NotificationService or starts it the same way MainActivity does at launch.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Services.NotificationService;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

public class Setting_Activity extends AppCompatActivity implements View.OnClickListener {

    private TextView location;
    /**
     * The path part decoded from the picker's URI in onActivityResult.
     */
    private String final_path;
    private LinearLayout lay_downlocation, lay_auto, lay_noty, lay_theme;
    private CheckBox check_auto, check_noty;
    String color_name[] = {"Green", "Orange", "Pink", "Violet", "Blue", "Brown", "Gray"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("Setting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Window window = Setting_Activity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(Constant.color[Prefrancemanager.getColor()])));
        initView();
        initListener();
    }

    private void initListener() {
        lay_downlocation.setOnClickListener(this);
        // Only the folder row and the notification checkbox react to taps.
        check_noty.setOnClickListener(this);
    }

    private void initView() {
        location = findViewById(R.id.location);
        lay_downlocation = findViewById(R.id.lay_downlocation);
        lay_noty = findViewById(R.id.lay_noty);
        // Shows the stored save folder; onActivityResult updates it after a new pick.
        location.setText(Prefrancemanager.getDownlocation());
        check_noty = findViewById(R.id.check_noty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            check_noty.setButtonTintList(ColorStateList.valueOf(getResources().getColor(Constant.color[Prefrancemanager.getColor()])));
        }
        check_noty.setChecked(Prefrancemanager.getNoty());

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_downlocation:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Request code 100 is matched in onActivityResult. The chooser lets the user pick
                // which app handles the tree request.
                startActivityForResult(Intent.createChooser(intent, "Choose directory"), 100);
                break;

            case R.id.check_noty:
                // The tap has already toggled the box. The box is then set again from the saved
                // flag, so box and preference can't disagree.
                if (Prefrancemanager.getNoty()) {
                    Prefrancemanager.putNoty(false);
                    check_noty.setChecked(Prefrancemanager.getNoty());
                    // Turning off stops the running service. Turning on starts it as a foreground
                    // service from API 26 and as a plain service before that.
                    stopService(new Intent(Setting_Activity.this, NotificationService.class));
                } else {
                    Prefrancemanager.putNoty(true);
                    check_noty.setChecked(Prefrancemanager.getNoty());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent serviceIntent = new Intent(this, NotificationService.class);
                        serviceIntent.putExtra("inputExtra", "You Will be Notify When New Status Available");
                        ContextCompat.startForegroundService(this, serviceIntent);
                    } else {
                        Intent serviceIntent = new Intent(this, NotificationService.class);
                        serviceIntent.putExtra("inputExtra", "You Will be Notify When New Status Available");
                        startService(serviceIntent);
                    }
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick, or any other request code, leaves the stored folder untouched.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Decodes the tree URI by hand: it splits on the encoded colon, then turns %2F into /
            // and %20 into a space. A URI ending in primary%3ADownload%2FMy%20Files gives
            // Download/My Files, so the saved folder becomes the external storage root, then
            // /Download/My Files/, then the app name. Other percent codes stay encoded, and any
            // text after a second %3A is dropped.
            String[] final_split = data.getData().toString().split("%3A");
            if (final_split.length > 1) {
                if (final_split[1].contains("%2F")) {
                    String replace_split = final_split[1].replace("%2F", "/");
                    if (replace_split.contains("%20")) {
                        final_path = replace_split.replace("%20", " ");
                    } else {
                        final_path = replace_split;
                    }
                    Log.d("data", "onActivityResult: ====>" + final_path);
                } else {
                    final_path = final_split[1].replace("%20", " ");
                }
            } else {
                // A URI ending in primary%3A also lands here, because split drops the trailing
                // empty string. The folder then becomes the root, two slashes and the app name.
                final_path = "";
            }

            Prefrancemanager.putDownLocation(Environment.getExternalStorageDirectory().toString() + "/" + final_path + "/" + getResources().getString(R.string.app_name));
            location.setText(Prefrancemanager.getDownlocation());

        }

        // Passed on so the base class can deliver any results it owns.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
