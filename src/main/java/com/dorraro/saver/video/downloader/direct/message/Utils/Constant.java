package com.dorraro.saver.video.downloader.direct.message.Utils;

import com.dorraro.saver.video.downloader.direct.message.R;

public class Constant {

    // Remote Config key of the ad platform; the platform's own key holds the JSON of its ad ids.
    public static final String SHOW_PLATEFORM_AD_KEY = "show_plateform_ad";
    public static final String UNIT_AD_KEY = "unit_id";
    public static final String NATIVE_AD_KEY = "native_id";
    public static final String BANNER_AD_KEY = "banner_id";
    public static final String INTERSIAL_AD_KEY = "intersial_id";

    public static final String ADMOB_AD_KEY = "admob";
    public static final String FACEBOOK_AD_KEY = "facebook";
    public static final String APP_NEXT_AD_KEY = "appnext";

    // Theme colours, indexed by Prefrancemanager.getColor(): Green, Orange, Pink, Violet, Blue, Brown, Gray.
    public static int[] color = {R.color.green, R.color.orange, R.color.pink, R.color.violet, R.color.blue, R.color.brown, R.color.gray};

    // Quick messages shown as chips on the Message tab.
    public static String[] static_tag = {"Hi", "Hello", "How are you?", "Good morning", "Good night", "Call me", "I am busy", "On my way", "Thank you", "See you soon"};
}
