/*
 * Gives the home pager its tab fragments, creating a new fragment for each position the pager asks
 * for. The page count is the value the caller passed in.
 */
package com.dorraro.saver.video.downloader.direct.message.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorraro.saver.video.downloader.direct.message.Fragment.Image_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Message_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Video_Fragment;

/**
 * Home pager: page 0 Image_Fragment, 1 Video_Fragment, 2 Message_Fragment, one page per tab.
 */
public class ViewPager_Adapter extends FragmentPagerAdapter {

    /**
     * Any position from 2 upward falls to the default case, so a count above 3 repeats
     * Message_Fragment.
     */
    private final int count;

    /**
     * The context is accepted but not stored or used.
     */
    public ViewPager_Adapter(FragmentManager fm, Context context, int count) {
        // With this behaviour only the visible page reaches RESUMED, and pages off screen stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Image_Fragment();
            case 1:
                return new Video_Fragment();
            default:
                return new Message_Fragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
