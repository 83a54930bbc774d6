/*
 * Shows status media thumbnails and opens a full-screen viewer on tap. Each item's layout is
 * chosen from its file name: names ending in ".jpg" use the image layout, and every other name
 * uses the video layout. Both kinds load their file path with Glide into a single ImageView. A
 * click passes the tapped position, the whole list and the caller's type code to
 * Imageshow_Activity, then asks LoadAds for a full-screen ad. getItemViewType feeds both
 * onCreateViewHolder and onBindViewHolder, so the cast in binding always matches the holder that
 * was created.
 */
package com.dorraro.saver.video.downloader.direct.message.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorraro.saver.video.downloader.direct.message.Activity.Imageshow_Activity;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.ads.LoadAds;

import java.util.ArrayList;

public class Newstatus_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FragmentActivity activity;
    LayoutInflater inflater;
    /**
     * The caller's list object is kept as is. The fragment that builds this adapter clears and
     * refills that same list, so a rescan changes what this adapter reads.
     */
    ArrayList<PhotosData> photosDatasold;

    /**
     * View-type codes returned by getItemViewType. They are separate from the type field below,
     * which is only forwarded to the viewer.
     */
    public static final int IMAGES = 0;
    public static final int VIDEOS = 1;
    /**
     * Never branched on here; it is only passed on as the "type" extra.
     */
    int type;
    private final LoadAds loadAds;

    public Newstatus_Adapter(FragmentActivity activity, ArrayList<PhotosData> photosDatasold,int type){
        this.activity = activity;
        this.photosDatasold = photosDatasold;
        this.type = type;
        loadAds = LoadAds.getInstance(activity);
        inflater=LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // The test is case-sensitive, so "a.JPG", "a.jpeg" or "a.png" all fall to VIDEOS.
        if (photosDatasold.get(position).getFilename().endsWith(".jpg")) {
            return IMAGES;
        } else {
            return VIDEOS;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stays null only for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (i) {
            case IMAGES:
                view = inflater.inflate(R.layout.item_image_status, viewGroup ,false);
                holder = new ImageViewHolder(view);
                break;

            case VIDEOS:
                view = inflater.inflate(R.layout.item_video_status, viewGroup,false);
                holder = new VideoViewHolder(view);
                break;
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // Recomputes the view type for this position, so the cast below matches the holder from
        // onCreateViewHolder.
        switch (getItemViewType(i)) {

            case IMAGES:
                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                try {
                    Glide.with(activity).load(photosDatasold.get(i).getFilepath()).into(imageViewHolder.status_image);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;

            case VIDEOS:
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                try {
                    // For a video path, Glide decodes a still frame to use as the thumbnail.
                    Glide.with(activity).load(photosDatasold.get(i).getFilepath()).into(videoViewHolder.status_image);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return photosDatasold.size();
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView status_image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            status_image = itemView.findViewById(R.id.status_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Imageshow_Activity.class);
                    // Read at click time, so the position follows the item if the adapter has
                    // changed since binding.
                    intent.putExtra("pos",getAdapterPosition());
                    // An ArrayList matches the Serializable overload, so the whole list is
                    // serialized into the intent along with the position.
                    intent.putExtra("photodata",photosDatasold);
                    intent.putExtra("type",type);
                    activity.startActivity(intent);
                    loadAds.showFullAd(4);
                }
            });

        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView status_image;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            status_image = itemView.findViewById(R.id.status_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Imageshow_Activity.class);
                    intent.putExtra("pos",getAdapterPosition());
                    intent.putExtra("photodata",photosDatasold);
                    intent.putExtra("type",type);
                    activity.startActivity(intent);
                    loadAds.showFullAd(4);
                }
            });

        }
    }

}
