/*
 * Lists the ".jpg" files in a fixed hidden status folder under external storage, newest first, in
 * a two-column staggered grid. A placeholder image is shown instead when the folder is missing or
 * has no matches. onCreateView first reads the stored ad platform, because loadBanner picks its
 * banner container from it. It then finds the views before getImages uses them. getImages runs
 * again on every onResume. On the first display it therefore runs twice: once in onCreateView and
 * once when the fragment resumes.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appnext.banners.BannerView;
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

public class Image_Fragment extends Fragment {

    private RecyclerView new_recycler;
    /**
     * Reused across scans: cleared and refilled each time, and handed to each new adapter as the
     * same list object.
     */
    ArrayList<PhotosData> photosDatas = new ArrayList<>();
    private ImageView no_data;
    List<File> fileList = new ArrayList<>();
    /**
     * Replaced by the stored preference in onCreateView before loadBanner reads it.
     */
    public String showPlateformAd = "admob";
    private LoadAds loadAds;
    private FrameLayout adContainerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new , container,false);

        loadAds = LoadAds.getInstance(getActivity());
        showPlateformAd = Prefrancemanager.getShowPlateformAd(getContext());

        loadBanner(view);

        initView(view);
        getImages();

        return view;
    }

    public void loadBanner(View view) {
        // Matched case-insensitively. A stored value that matches none of the three constants
        // loads no banner.
        if (showPlateformAd.equalsIgnoreCase(Constant.ADMOB_AD_KEY)) {
            FrameLayout frameLayout = view.findViewById(R.id.ad_view_container);
            loadAds.loadAdaptiveBanner(getContext(),frameLayout);
        } else if (showPlateformAd.equalsIgnoreCase(Constant.FACEBOOK_AD_KEY)) {
            LinearLayout layout = view.findViewById(R.id.banner_container);
            loadAds.loadFacebookBannerAd(layout);
        } else if (showPlateformAd.equalsIgnoreCase(Constant.APP_NEXT_AD_KEY)) {
            BannerView bannerView = view.findViewById(R.id.app_next_banner);
            loadAds.loadAppNextBannerAd(bannerView);
        }
    }

    private void initView(View view) {
        new_recycler = view.findViewById(R.id.new_recycler);
        no_data = view.findViewById(R.id.no_data);
    }

    public void getImages() {
        // The path is built from the external storage root plus a fixed relative folder.
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses");
        // False both when the folder does not exist and when the path is a plain file. Either case
        // goes to the placeholder at the end.
        if (directory.isDirectory()){
            no_data.setVisibility(View.GONE);
            new_recycler.setVisibility(View.VISIBLE);
            // listFiles returns null on an I/O error. The suffix test is case-sensitive, like the
            // adapters'.
            File[] files = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });

            // Clearing first keeps the repeated scans from onResume from adding duplicates.
            fileList.clear();
            if (null != files && files.length > 0) {
                fileList.addAll(Arrays.asList(files));
                if(fileList.size()>0){
                    // Oldest first; the list is reversed after building the items
                    Collections.sort(fileList, new Comparator<File>(){
                        public int compare(File o1, File o2) {
                            // The result is reduced to its sign rather than cast to int. A gap of
                            // 3,000,000,000 ms cast to int would become -1,294,967,296 and sort
                            // the pair the wrong way. Equal times give 0, and Collections.sort is
                            // stable, so such files keep their listFiles order.
                            long diff = o1.lastModified() - o2.lastModified();
                            if(diff > 0) { return 1; }
                            else if(diff==0) { return 0; }
                            else { return -1; }
                        }
                    });
                }
            }

            // Cleared before refilling, so the list always mirrors the latest scan.
            photosDatas.clear();

            if(files!=null &&fileList.size()!=0) {

                for (int i = 0; i < fileList.size(); i++) {
                    PhotosData image = new PhotosData();
                    image.setFilename(fileList.get(i).getName());
                    image.setFilepath(fileList.get(i).getAbsolutePath());
                    image.setDownload(false);
                    photosDatas.add(image);
                }

                if (photosDatas.size() > 0) {
                    // Turns the oldest-first sort into newest first. Files modified at 10, 30 and
                    // 20 sort to 10, 20, 30 and then show as 30, 20, 10.
                    Collections.reverse(photosDatas);
                    // A new adapter is made on every scan. Type 0 is forwarded to the viewer on
                    // each tap.
                    Newstatus_Adapter adapter = new Newstatus_Adapter(getActivity(), photosDatas,0);

                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                    // Items stay where they were laid out and are not moved to fill column gaps.
                    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    new_recycler.setLayoutManager(layoutManager);
                    new_recycler.setAdapter(adapter);
                    new_recycler.setHasFixedSize(true);
                    // Sizing the cache to the item count keeps every bound row off-screen instead
                    // of recycling it, so memory use grows with the number of files.
                    new_recycler.setItemViewCacheSize(photosDatas.size());
                    new_recycler.setDrawingCacheEnabled(true);
                    new_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                }
                else {
                    new_recycler.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
            } else {
                new_recycler.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }
        } else {
            new_recycler.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getImages();
    }
}
