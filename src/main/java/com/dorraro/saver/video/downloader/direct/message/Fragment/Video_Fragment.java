/*
 * Shows the .mp4 files found in a hidden statuses folder on external storage as a two-column grid,
 * newest first, or a placeholder image when the folder is missing or holds none. onCreateView
 * loads a banner, finds the views and calls getImages, and onResume calls getImages again, so the
 * grid follows files added or removed while the fragment was away. Each scan clears and refills
 * fileList and photosDatas, then sets a new adapter. On first creation both onCreateView and
 * onResume run, so the folder is scanned twice.
 */
package com.dorraro.saver.video.downloader.direct.message.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdView;
import com.dorraro.saver.video.downloader.direct.message.Adapter.Newstatus_Adapter;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.dorraro.saver.video.downloader.direct.message.ads.LoadAds;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Video_Fragment extends Fragment {

    private RecyclerView new_recycler;
    /**
     * Raw files of the latest scan; photosDatas holds the items built from them for the adapter,
     * and both are reused across scans.
     */
    List<File> fileList = new ArrayList<>();
    ArrayList<PhotosData> photosDatas = new ArrayList<>();
    private ImageView no_data;
    private LoadAds loadAds;

    //Ad
    private AdView adView;
    /**
     * Holds this value only until onCreateView reads the stored preference.
     */
    public String showPlateformAd = "admob";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        loadAds = LoadAds.getInstance(getActivity());
        showPlateformAd = Prefrancemanager.getShowPlateformAd(getContext());

        loadBanner(v);
        initView(v);
        getImages();
        return v;
    }

    /**
     * Same case-insensitive choice of one ad container as in the message screen; when no key
     * matches, no banner is loaded.
     */
    public void loadBanner(View view) {
        if (showPlateformAd.equalsIgnoreCase(Constant.ADMOB_AD_KEY)){

            FrameLayout adContainerView = view.findViewById(R.id.ad_view_container);
            loadAds.loadAdaptiveBanner(getContext(), adContainerView);


        }
        else  if (showPlateformAd.equalsIgnoreCase(Constant.FACEBOOK_AD_KEY)){

            LinearLayout bannerContainer = view.findViewById(R.id.banner_container);
            loadAds.loadFacebookBannerAd(bannerContainer);

        }
        else  if (showPlateformAd.equalsIgnoreCase(Constant.APP_NEXT_AD_KEY)){

            BannerView bannerContainer = view.findViewById(R.id.app_next_banner);
            loadAds.loadAppNextBannerAd(bannerContainer);


        }

    }


    private void initView(View v) {
        new_recycler = v.findViewById(R.id.new_recycler);
        no_data = v.findViewById(R.id.no_data);
    }

    public void getImages() {
        // The path is the external storage root followed by a fixed relative path whose last
        // folder name starts with a dot.
        File targetDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + "WhatsApp/Media/.Statuses");
        if (targetDirectory.isDirectory()) {
            no_data.setVisibility(View.GONE);
            new_recycler.setVisibility(View.VISIBLE);
            File[] files = targetDirectory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The match is case-sensitive, so a name ending in ".MP4" is left out.
                    return name.endsWith(".mp4");
                }
            });
            fileList.clear();
            // listFiles returns null when the folder cannot be read, and then the list stays
            // empty.
            if (files != null) {
                fileList.addAll(Arrays.asList(files));
            }
            if(fileList.size() > 0) {
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        // Returns only the sign of the time difference, giving oldest first, e.g.
                        // times 1000 and 2500 give -1500, so the first file sorts ahead.
                        long diff = o1.lastModified() - o2.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            }
            photosDatas.clear();
            if (files != null) {
                if (fileList.size() != 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        PhotosData datas = new PhotosData();
                        datas.setFilename(fileList.get(i).getName());
                        datas.setFilepath(fileList.get(i).getAbsolutePath());
                        // Every listed file starts with its download flag false.
                        datas.setDownload(false);
                        photosDatas.add(datas);
                    }
                    if (photosDatas.size() > 0) {
                        // Reversing the oldest-first order puts the newest video at the top of the
                        // grid.
                        Collections.reverse(photosDatas);
                        Newstatus_Adapter adapter = new Newstatus_Adapter(getActivity(), photosDatas, 1);
                        // Two columns scrolling vertically, with no gap handling, so items stay in
                        // the columns they were first laid out in.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                        new_recycler.setLayoutManager(layoutManager);
                        new_recycler.setAdapter(adapter);
                        new_recycler.setHasFixedSize(true);
                        // The cache is as large as the list, so item views, once created, are kept
                        // rather than handed back for rebinding.
                        new_recycler.setItemViewCacheSize(photosDatas.size());
                        new_recycler.setDrawingCacheEnabled(true);
                        new_recycler.setDrawingCacheQuality(
                                View.DRAWING_CACHE_QUALITY_HIGH);
                    } else {
                        new_recycler.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No .mp4 left, also when the last one went before a resume.
                    new_recycler.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The folder is missing, so the placeholder replaces the grid.
            new_recycler.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume so the grid reflects the current folder contents.
        getImages();
    }
}
