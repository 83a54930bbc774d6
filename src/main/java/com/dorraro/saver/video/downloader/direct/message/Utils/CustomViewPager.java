/*
 * A ViewPager with only the standard constructors; inflation from XML calls the one that takes an
 * AttributeSet.
 */
package com.dorraro.saver.video.downloader.direct.message.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The viewer's pager, named in activity_imageshow.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
