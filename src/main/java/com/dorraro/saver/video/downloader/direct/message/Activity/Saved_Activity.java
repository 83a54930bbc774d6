/*
 * Lists the .jpg and .mp4 files in the save folder stored in preferences and shows them in a
 * two-column staggered grid, or an empty-state image when there are none. getImages rebuilds the
 * list from disk. It runs from onCreate and again from onResume, so both calls happen on first
 * start and the grid refreshes each time the activity returns to the front. The views, list and
 * adapter are public static fields, so they outlive a single instance and other classes can reach
 * them.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorraro.saver.video.downloader.direct.message.Adapter.Newstatus_Adapter;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class Saved_Activity extends AppCompatActivity {

    public static RecyclerView saved_recycler;
    public static ImageView no_data;
    /**
     * This shared list is cleared at the start of each scan, so repeated getImages calls never
     * stack duplicates.
     */
    public static ArrayList<PhotosData> photosDatasold = new ArrayList<>();
    public static Newstatus_Adapter newstatus_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Window window = Saved_Activity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(Constant.color[Prefrancemanager.getColor()]));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(Constant.color[Prefrancemanager.getColor()])));
        setTitle("Saved Status");
        initView();
        getImages();
    }

    private void initView() {
        saved_recycler = findViewById(R.id.saved_recycler);
        no_data=findViewById(R.id.no_data);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            super.onBackPressed();
        }
        return false;
    }

    public  void getImages() {
        File f = new File(Prefrancemanager.getDownlocation());
        // A missing path or a plain file fails isDirectory and shows the empty image.
        if(f.isDirectory()){
            no_data.setVisibility(View.GONE);
            saved_recycler.setVisibility(View.VISIBLE);
            File[] files = f.listFiles(new FilenameFilter() {
                public boolean accept(File f, String name) {
                    // The suffix match is case-sensitive, so photo.JPG or clip.MP4 are left out.
                    return  name.endsWith(".jpg") || name.endsWith(".mp4");
                }
            });

            photosDatasold.clear();
            // listFiles returns null when the directory can't be read
            if (files != null) {
                for (int i = 0; i < files.length; i++) {

                    PhotosData md=new PhotosData();
                    md.setFilename(files[i].getName());
                    md.setFilepath(files[i].getAbsolutePath());
                    // Each entry starts with download set to false.
                    md.setDownload(false);
                    photosDatasold.add(md);
                }
            }

            if (photosDatasold.size()>0){
                // Entries are shown in the reverse of listFiles order: a listing of a.jpg, b.mp4,
                // c.jpg displays c.jpg first. listFiles itself gives no guaranteed order.
                Collections.reverse(photosDatasold);
                // A new adapter is built on every scan instead of the old one being updated.
                newstatus_adapter = new Newstatus_Adapter(this, photosDatasold,2);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // Items are not shuffled between columns to fill gaps.
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                saved_recycler.setLayoutManager(staggeredGridLayoutManager);
                saved_recycler.setAdapter(newstatus_adapter);
                saved_recycler.setHasFixedSize(true);
                // The view cache size matches the item count, so 40 files keep up to 40 bound
                // views off screen.
                saved_recycler.setItemViewCacheSize(photosDatasold.size());
                saved_recycler.setDrawingCacheEnabled(true);
                saved_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }else {
                // A readable folder with no matching files, or an unreadable one where files was
                // null, also ends with the empty image.
                saved_recycler.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }


        }else{
            saved_recycler.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans so that files saved while the user was away appear on return.
        getImages();
    }
}
