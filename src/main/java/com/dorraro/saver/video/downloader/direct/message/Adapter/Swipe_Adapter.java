/*
 * Builds the swipeable full-screen pages for a list of status files. Names ending in ".jpg" become
 * zoomable TouchImageView pages loaded by Glide. Every other file becomes a UniversalVideoView
 * page, wired to the media controller in the same layout. setPrimaryItem keeps playback tied to
 * the page the pager marks as current. getItemPosition and saveState make the pager rebuild pages
 * on any data change and keep no saved pager state.
 */
package com.dorraro.saver.video.downloader.direct.message.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.TouchImageView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

public class Swipe_Adapter extends PagerAdapter {

    ArrayList<PhotosData> image_list;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Each video page overwrites this field, so it holds the most recently created video page.
     * ViewPager also builds neighbour pages, so that may not be the page on screen.
     */
    public UniversalVideoView videoView;
    /**
     * Overwritten by each video page like videoView, and only used while building that page.
     */
    private UniversalMediaController media_controller;
    /**
     * The video of the current primary page, or null while an image page is current.
     */
    private UniversalVideoView playing;
    public static TouchImageView imageView;

    public Swipe_Adapter(Activity activity, ArrayList<PhotosData> image_list){
        this.activity = activity;
        this.image_list = image_list;
        inflater=LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return image_list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Uses the same case-sensitive ".jpg" test as the grid adapter, so a file is treated as
        // the same kind in both places.
        if (image_list.get(position).getFilename().endsWith(".jpg")) {
            view = inflater.inflate(R.layout.item_slide_image, container, false);
            TouchImageView touchImageView = view.findViewById(R.id.imageView);
            Glide.with(activity).load(image_list.get(position).getFilepath()).into(touchImageView);
            // The inflate call above does not attach the view, so it must be added here for the
            // pager to show it.
            container.addView(view);
        } else {
            view = inflater.inflate(R.layout.item_slide_video, container, false);
            videoView = view.findViewById(R.id.videoView);
            media_controller = view.findViewById(R.id.media_controller);
            Uri uri = Uri.parse(image_list.get(position).getFilepath());
            videoView.setVideoURI(uri);
            videoView.setMediaController(media_controller);
            container.addView(view);
        }

        return view;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Only the page on screen plays: the one it replaces pauses, and a video page starts. */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A page whose layout has no R.id.videoView gives null here. That still counts as a
        // change, so the previous video pauses.
        UniversalVideoView video = ((View) object).findViewById(R.id.videoView);
        if (video != playing) {
            if (playing != null) {
                playing.pause();
            }
            playing = video;
            if (video != null) {
                video.start();
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so notifyDataSetChanged destroys and rebuilds all live
        // pages.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores no state for this adapter.
        return null;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

    }

}
