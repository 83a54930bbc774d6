/*
 * Keeps the app's settings and ad ids as keys in one private preferences file. The calls without a
 * Context read and write through the static handle that init stores. The ad-id calls open the same
 * file by name from the Context given on each call. Every write uses apply, which updates memory
 * at once and saves to disk in the background.
 */
package com.dorraro.saver.video.downloader.direct.message.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file behind static calls. The calls without a Context use the file that init
 * opened, so the Application runs init before any screen.
 */
public class Prefrancemanager {

    private static final String PREF_NAME = "status_saver";
    /**
     * This is null until init runs, and any Context-free call before then throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = get(context);
    }

    private static SharedPreferences get(Context context) {
        // Within one process, the same name gives back the same store, so both access paths see
        // each other's writes.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getColor() {
        // The default 0 selects the first entry of Constant.color, and any value stored here must
        // stay within that array's 7 entries.
        return preferences.getInt("color", 0);
    }

    public static void putColor(int color) {
        preferences.edit().putInt("color", color).apply();
    }

    public static boolean getFirstTime() {
        // This reads true until putFirstTime(false) has been called once.
        return preferences.getBoolean("first_time", true);
    }

    public static void putFirstTime(boolean firstTime) {
        preferences.edit().putBoolean("first_time", firstTime).apply();
    }

    public static boolean getNoty() {
        return preferences.getBoolean("noty", false);
    }

    public static void putNoty(boolean noty) {
        preferences.edit().putBoolean("noty", noty).apply();
    }

    public static void putAutosave(boolean autosave) {
        preferences.edit().putBoolean("autosave", autosave).apply();
    }

    public static String getDownlocation() {
        // An empty string means no download location has been chosen yet.
        return preferences.getString("download_location", "");
    }

    public static void putDownLocation(String location) {
        preferences.edit().putString("download_location", location).apply();
    }

    public static boolean getRate() {
        return preferences.getBoolean("rate", false);
    }

    public static void putRate(boolean rate) {
        preferences.edit().putBoolean("rate", rate).apply();
    }

    /**
     * The key has the same text as Constant.SHOW_PLATEFORM_AD_KEY.
     */
    public static void setShowPlateformAd(Context context, String plateform) {
        get(context).edit().putString("show_plateform_ad", plateform).apply();
    }

    public static String getShowPlateformAd(Context context) {
        // The empty default matches none of the platform names in LoadAds.showFullAd, so nothing
        // is shown until a platform is stored.
        return get(context).getString("show_plateform_ad", "");
    }

    public static void setAdMobUnitId(Context context, String id) {
        get(context).edit().putString("admob_unit_id", id).apply();
    }

    public static void setBannerAdId(Context context, String id) {
        get(context).edit().putString("banner_ad_id", id).apply();
    }

    public static String getBannerAdId(Context context) {
        // The banner id is shared by the Facebook and AppNext banners in LoadAds, with an empty
        // default.
        return get(context).getString("banner_ad_id", "");
    }

    public static void setIntersialAdId(Context context, String id) {
        get(context).edit().putString("intersial_ad_id", id).apply();
    }

    public static String getIntersialAdId(Context context) {
        // This is the id showFullAd passes to whichever full-screen network it picks.
        return get(context).getString("intersial_ad_id", "");
    }

    public static void setNativeAdId(Context context, String id) {
        get(context).edit().putString("native_ad_id", id).apply();
    }
}
