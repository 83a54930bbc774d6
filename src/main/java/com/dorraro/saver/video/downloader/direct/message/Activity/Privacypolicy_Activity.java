/*
 * Shows the privacy-policy layout under an action bar with an up arrow. The status bar and action
 * bar are tinted with the theme colour whose index Prefrancemanager stores. Tapping up closes the
 * screen.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

public class Privacypolicy_Activity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);
        setTitle("Privacy Policy");
        // The up arrow reports its tap as android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // and tint only the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The stored index picks from Constant.color, so it must lie in 0 to 6 or the array
            // lookup throws.
            window.setStatusBarColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(Constant.color[Prefrancemanager.getColor()])));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up does what the back key does and finishes this screen.
            super.onBackPressed();
        }
        // Returning false lets normal menu processing go on for every item, including home.
        return false;
    }
}
