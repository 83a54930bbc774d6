/*
 * Shows the about screen, with a fixed version label, the app name and Adivery interstitial and
 * banner ads. The user's theme color is read from Prefrancemanager as an index into
 * Constant.color. That color is applied to the status bar, the action bar and both labels. The up
 * arrow goes back to the previous screen.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltelio.lockapp.adiveryplus.AdibAdivery;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

public class Aboutus_Activity extends AppCompatActivity
{
    private TextView appname,version;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        AdibAdivery.showPop();
        // Called after setContentView, so the banner is layered over the about layout rather than
        // being cleared when the content view is set.
        AdibAdivery.showBanner(Aboutus_Activity.this);

        setTitle("About Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An index from getColor outside the bounds of Constant.color throws
            // ArrayIndexOutOfBoundsException here and in the three other places that use it.
            window.setStatusBarColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(Constant.color[Prefrancemanager.getColor()])));
        initView();
    }

    private void initView()
    {
        version = findViewById(R.id.version);
        appname = findViewById(R.id.appname);


        // The version text is a fixed string and is not read from the installed package.
        version.setText("( 1.9 )");
        version.setTextColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        appname.setTextColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Home is the action bar up arrow, enabled in onCreate, and it behaves like the
                // back button.
                super.onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }
}
