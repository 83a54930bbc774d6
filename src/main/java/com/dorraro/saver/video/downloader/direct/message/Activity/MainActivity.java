/*
 * Hosts the main screen: a three-tab pager, a navigation drawer and toolbar icons, all tinted with
 * the theme color that the stored preference index picks from Constant.color. onCreate sets the
 * layout and fires the ad calls, then colors the status bar. It then runs initView, initTab and
 * initListener in that order, because the last two use views the first looks up. On the first
 * launch it writes default preferences, and it starts NotificationService when notifications are
 * enabled. Drawer items and toolbar icons open other activities, switch pager pages or show
 * dialogs. Back closes the drawer or shows an exit dialog that doubles as a rate prompt until a
 * rating is recorded.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.daltelio.lockapp.adiveryplus.AdibAdivery;
import com.dorraro.saver.video.downloader.direct.message.Adapter.Color_Adapter;
import com.dorraro.saver.video.downloader.direct.message.Adapter.ViewPager_Adapter;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Services.NotificationService;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.dorraro.saver.video.downloader.direct.message.ads.LoadAds;

import pl.droidsonroids.AdibConfigs;

/**
 * Acts as both the drawer's item listener and the click listener for the toolbar icons, so
 * onNavigationItemSelected switches on menu item IDs and onClick switches on view IDs.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private TabLayout tablayout;
    private Toolbar main_tool;
    private ViewPager viewpager;
    private NavigationView navigation;
    private DrawerLayout drawer;
    /**
     * Both icons are looked up inside the toolbar layout, not the activity root, and their clicks
     * reach onClick below.
     */
    private ImageView guide, saved;
    private LoadAds loadAds;
    /**
     * Background of the drawer header, painted with the theme color in initView.
     */
    private LinearLayout nav_header_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ad calls run before any view is set up, and the shared LoadAds instance is kept in a
        // field.
        AdibAdivery.showPop();
        AdibAdivery.showBanner(this);
        AdibConfigs.getInstance().showInterstitial(this);
        AdibConfigs.getInstance().showBanner(this);
        loadAds = LoadAds.getInstance(this);
        loadAds.showFullAd(1);
        Window window = MainActivity.this.getWindow();
        // Lets the window draw the status bar background itself; without this flag the color set
        // below has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        }
        // initView must come first, because initTab, initListener and the toolbar tint below all
        // dereference fields it assigns and would throw on null otherwise.
        initView();
        initTab();
        initListener();
        main_tool.setBackgroundColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        // The defaults are written once, because the flag is cleared right afterwards, so later
        // launches keep whatever the user changed in settings.
        if (Prefrancemanager.getFirstTime()) {
            initFirstTime();
            Prefrancemanager.putFirstTime(false);
        }
        // Any failure while starting the notification service is printed and swallowed, so the
        // main screen still opens.
        try {
            if (Prefrancemanager.getNoty()) {
                // From API 26 a service started this way must go through startForegroundService.
                // The same extra key and text are sent when the setting is switched on in
                // Setting_Activity.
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

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back never finishes the activity directly. An open drawer is closed; otherwise the exit or
     * rate dialog decides whether to leave.
     */
    @Override
    public void onBackPressed() {
        AdibAdivery.showPop();
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            exitDialog();
        }
    }

    /**
     * Sets the first-launch defaults. The save folder is the public Pictures directory plus the
     * app_name string: if Pictures resolves to /sdcard/Pictures, the folder becomes
     * /sdcard/Pictures/ followed by the app name. Notifications start on, autosave starts off, and
     * theme index 0 picks the first entry of Constant.color.
     */
    private void initFirstTime() {
        Prefrancemanager.putDownLocation(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getResources().getString(R.string.app_name));
        Prefrancemanager.putNoty(true);
        Prefrancemanager.putAutosave(false);
        Prefrancemanager.putColor(0);
    }

    private void initListener() {
        navigation.setNavigationItemSelectedListener(this);
        guide.setOnClickListener(this);
        saved.setOnClickListener(this);
    }

    /**
     * Builds three tabs whose order fixes the page indices used elsewhere: 0 is Image, 1 is Video
     * and 2 is Message. The drawer items select pages by these numbers.
     */
    private void initTab() {
        //For tab layout
        tablayout.addTab(tablayout.newTab().setText("Image").setIcon(getResources().getDrawable(R.drawable.iv_imageicon)));
        tablayout.addTab(tablayout.newTab().setText("Video").setIcon(getResources().getDrawable(R.drawable.iv_videoicon)));
        tablayout.addTab(tablayout.newTab().setText("Message").setIcon(getResources().getDrawable(R.drawable.iv_message)));

        // The plain icons are replaced with selector drawables, so each icon changes with its
        // tab's selected state.
        tablayout.getTabAt(0).setIcon(R.drawable.image_selecter);
        tablayout.getTabAt(1).setIcon(R.drawable.video_selecter);
        tablayout.getTabAt(2).setIcon(R.drawable.message_selecter);

        tablayout.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));

        // The adapter gets the tab count, 3 here, so pager pages and tabs stay one-to-one.
        ViewPager_Adapter viewPager_adapter = new ViewPager_Adapter(getSupportFragmentManager(), MainActivity.this, tablayout.getTabCount());
        viewpager.setAdapter(viewPager_adapter);
        // Keeps one page on each side of the current one alive, so a neighbouring tab is not
        // rebuilt on every swipe.
        viewpager.setOffscreenPageLimit(1);
        // Syncs tabs and pager both ways. This listener moves the tab indicator when the pager is
        // swiped, and the tab listener below moves the pager when a tab is tapped.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        main_tool = findViewById(R.id.main_tool);
        viewpager = findViewById(R.id.viewpager);
        navigation = findViewById(R.id.navigation);
        // The drawer header is the navigation view's first header view, and its background takes
        // the theme color.
        nav_header_back = navigation.getHeaderView(0).findViewById(R.id.nav_header_back);
        nav_header_back.setBackgroundColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        // A null tint keeps the menu icons in their own drawable colors instead of the default
        // tint.
        navigation.setItemIconTintList(null);

        drawer = findViewById(R.id.drawer);
        guide = main_tool.findViewById(R.id.guide);
        saved = main_tool.findViewById(R.id.saved);
        // Must run before getSupportActionBar below, which returns the bar registered here. The
        // navigation icon then acts as the home button handled in onOptionsItemSelected.
        setSupportActionBar(main_tool);
        main_tool.setNavigationIcon(R.drawable.iv_navigation_icon);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }


    /**
     * The toolbar's navigation icon arrives as android.R.id.home and toggles the drawer. Every
     * path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawer != null) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        }
        return false;
    }

    /**
     * Page items (new status 0, saved status 1, message 2) switch the pager and close the drawer.
     * Items that open another activity or a dialog leave the drawer open. Returning false means
     * the tapped item is not shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_about:
                startActivity(new Intent(MainActivity.this, Aboutus_Activity.class));
                break;
            case R.id.nav_apptheme:
                // Theme picker: Constant.color is laid out as a three-column vertical grid in a
                // dialog whose window background is made transparent.
                Dialog dialog = new Dialog(MainActivity.this, R.style.WideDialog);
                dialog.setContentView(R.layout.color_dialog);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                RecyclerView color_recycler = dialog.findViewById(R.id.color_recycler);

                Color_Adapter coloradapter = new Color_Adapter(MainActivity.this, Constant.color);
                color_recycler.setLayoutManager(new GridLayoutManager(MainActivity.this, 3, GridLayoutManager.VERTICAL, false));
                color_recycler.setAdapter(coloradapter);

                dialog.show();
                break;
            case R.id.nav_message:
                viewpager.setCurrentItem(2);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.nav_newstatus:
                viewpager.setCurrentItem(0);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.nav_privacy:
                startActivity(new Intent(MainActivity.this, Privacypolicy_Activity.class));
                break;
            case R.id.nav_rateus:
                // Opens this package's page through the store's own URI scheme. NO_HISTORY keeps
                // that page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK puts it in a
                // separate task.
                Uri uri = Uri.parse("bazaar://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles that scheme, the web page for the same package id is
                    // opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://cafebazaar.ir/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.nav_savedstatus:
                viewpager.setCurrentItem(1);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.nav_setting:
                startActivity(new Intent(MainActivity.this, Setting_Activity.class));
                break;

        }
        return false;
    }

    /**
     * The rate flag picks the dialog. Once a rating is recorded, a plain yes/no exit prompt is
     * shown. Before that, a rate prompt appears: its cancel button exits, and its rate button
     * records the flag and stays in the app.
     */
    private void exitDialog() {
        if (Prefrancemanager.getRate()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // finishAffinity finishes this activity and every activity below it in
                            // the task that has the same affinity.
                            finishAffinity();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // If building the rate dialog fails, the error is printed and the back press does
            // nothing more.
            try{
                final Dialog rate_dialog = new Dialog(MainActivity.this, R.style.WideDialog);
                rate_dialog.setContentView(R.layout.dialog_rateus);
                rate_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView cancle = rate_dialog.findViewById(R.id.cancle);
                TextView rateus = rate_dialog.findViewById(R.id.rateus);
                // Tints the rate button's background with the theme color. SRC_ATOP keeps the
                // drawable's shape and replaces its color.
                rateus.getBackground().setColorFilter(getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rate_dialog.dismiss();
                        finishAffinity();
                    }
                });

                rateus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("bazaar://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://cafebazaar.ir/apps/details?id=" + getPackageName())));
                        }
                        // The flag is recorded after the launch attempt, so the next back press
                        // gets the plain exit dialog. This button closes the dialog without
                        // leaving the app.
                        Prefrancemanager.putRate(true);
                        rate_dialog.dismiss();
                    }
                });
                // Not cancelable, so neither back nor an outside tap dismisses it; one of the two
                // buttons must be used.
                rate_dialog.setCancelable(false);
                rate_dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * The guide icon shows a help dialog, and the saved icon opens Saved_Activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide:
                final Dialog help_dialog = new Dialog(MainActivity.this, R.style.WideDialog);
                help_dialog.setContentView(R.layout.help_dialog);
                help_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button gotit = help_dialog.findViewById(R.id.gotit);
                // The background is reset to button_back before tinting, so the color filter is
                // applied to that drawable's shape.
                gotit.setBackground(getResources().getDrawable(R.drawable.button_back));
                gotit.setTextSize(16);
                gotit.getBackground().setColorFilter(getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        help_dialog.dismiss();
                    }
                });
                // Only the got-it button closes the help dialog.
                help_dialog.setCancelable(false);
                help_dialog.show();
                break;
            case R.id.saved:
                startActivity(new Intent(MainActivity.this, Saved_Activity.class));
                break;


        }
    }
}
