/*
 * Full-screen pager over photo and video entries passed in the intent, with buttons to share the
 * current item and to save or delete it. A background scan collects the names of .jpg and .mp4
 * files in the download folder into save_list, and the pager is built only after that. This lets
 * the save button show a delete icon for items already saved. For type 0 or 1 the save button
 * toggles between copying the file into the download folder and deleting that copy. For other
 * types it deletes the source file after confirmation and updates Saved_Activity's static list,
 * adapter and views. The static pos is the current page index, shared by the pager listener and
 * the click handlers.
 */
package com.dorraro.saver.video.downloader.direct.message.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.daltelio.lockapp.adiveryplus.AdibAdivery;
import com.dorraro.saver.video.downloader.direct.message.Adapter.Swipe_Adapter;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.CustomViewPager;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Imageshow_Activity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Static, so it is shared by every instance. It starts from the "pos" intent extra and is
     * overwritten by scrolling and by each click.
     */
    public static int pos = 0;

    private CustomViewPager image_viewpager;
    private ImageView save, share;
    private Toolbar toolbar;
    /**
     * Selects the save button's behavior (0 or 1 toggles save/delete, anything else deletes the
     * source) and the pager's offscreen limit.
     */
    private int type;
    private Swipe_Adapter viewpager_adapter;

    ArrayList<PhotosData> photosData;

    /**
     * Holds bare file names, not paths, compared with PhotosData.getFilename.
     */
    ArrayList<String> save_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);

        AdibAdivery.showPop();
        AdibAdivery.showBanner(Imageshow_Activity.this);

        // Has to be a valid index into photosData, since initPager calls get(pos) with it.
        pos = getIntent().getIntExtra("pos", 0);
        type = getIntent().getIntExtra("type", 0);
        // initPager calls size() on this list, so the "photodata" extra has to be present.
        photosData = (ArrayList) getIntent().getSerializableExtra("photodata");

        initView();
        initListener();
    }

    private void initListener()
    {
        share.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void initView()
    {
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);
        toolbar = findViewById(R.id.toolbar);
        image_viewpager = findViewById(R.id.image_viewpager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        // The scan runs on the thread pool. onPostExecute then calls initPager on the main thread,
        // so the pager is built after save_list is filled.
        new ScanSavedFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Collects the names of already saved files before the pager is set up
    private class ScanSavedFiles extends AsyncTask<String, String, String>
    {
        public void onPostExecute(String s)
        {
            super.onPostExecute(s);
            initPager();
        }

        public String doInBackground(String... strings)
        {
            File file = new File(Prefrancemanager.getDownlocation());
            // If the download location is not a directory, save_list is left untouched (empty on
            // first open).
            if (file.isDirectory())
            {
                File[] listFiles = file.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name)
                    {
                        return name.endsWith(".jpg") || name.endsWith(".mp4");
                    }
                });
                save_list.clear();
                // listFiles returns null on an I/O error; the list then stays cleared.
                if (listFiles != null)
                {
                    for (int i = 0; i < listFiles.length; i++)
                    {
                        save_list.add(listFiles[i].getName());
                    }
                }
            }
            return null;
        }
    }

    private void initPager()
    {
        // With no saved files the icon is not set here and keeps the drawable from the layout.
        if (save_list.size() > 0)
        {
            if (photosData != null && save_list.contains(photosData.get(pos).getFilename()))
            {
                save.setImageDrawable(getResources().getDrawable(R.drawable.iv_delete));
            }
            else
            {
                save.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
            }
        }
        // With an empty list no adapter is set, but the page index and listener are still applied.
        if (photosData.size() > 0)
        {
            viewpager_adapter = new Swipe_Adapter(this, photosData);
            image_viewpager.setAdapter(viewpager_adapter);
        }
        if (type == 0)
        {
            image_viewpager.setOffscreenPageLimit(1);
        }
        else {
            image_viewpager.setOffscreenPageLimit(0);
        }
        // Runs after the adapter is set, so the pager opens on the item the caller selected.
        image_viewpager.setCurrentItem(pos);
        image_viewpager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener()
        {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // pos and the icon follow the position the pager reports while scrolling. Any
                // failure, such as a bad index, is caught and only logged.
                pos = position;
                try {
                    // contains already implies a non-empty list, so the size check adds nothing to
                    // the result.
                    if (save_list.contains(photosData.get(pos).getFilename()) && save_list.size() > 0) {
                        save.setImageDrawable(getResources().getDrawable(R.drawable.iv_delete));
                    } else {
                        save.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
            }
        });
    }


    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch (menuitem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return false;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.save) {
            if (id == R.id.share)
            {
                // The current item is re-read from the pager, so sharing does not depend on the
                // last scroll callback.
                pos = image_viewpager.getCurrentItem();
                File file = new File(photosData.get(pos).getFilepath());
                // getUriForFile throws IllegalArgumentException if no FileProvider with this
                // authority covers the file's location.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Any name not ending in .jpg is shared as video.
                if (photosData.get(pos).getFilename().endsWith(".jpg"))
                {
                    shareIntent.setType("image/*");
                }
                else
                {
                    shareIntent.setType("video/*");
                }
                // The read grant lets the receiving app open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                String text = getResources().getString(R.string.app_name) + " Created By :";
                // A store listing link built from this app's package name is appended to the
                // shared text.
                String link = "https://cafebazaar.ir/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, text + "\n" + link);
                startActivity(Intent.createChooser(shareIntent, "Share with..."));
            }
        } else {
            pos = image_viewpager.getCurrentItem();
            if (photosData.size() > 0) {
                if (type == 0 || type == 1)
                {
                    // The saved copy is found by joining the download location and the file name,
                    // the same way it was written.
                    if (save_list.contains(photosData.get(pos).getFilename()) && save_list.size() > 0) {
                        File file = new File(Prefrancemanager.getDownlocation() + "/" + photosData.get(pos).getFilename());
                        // If the file is missing or cannot be deleted, nothing changes and no
                        // message is shown.
                        if (file.exists() && file.delete())
                        {
                            save_list.remove(photosData.get(pos).getFilename());
                            Toast.makeText(this, "Deleted Successful", Toast.LENGTH_SHORT).show();
                            save.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
                        }
                    } else {
                        String imagePath = photosData.get(pos).getFilepath();
                        File source = new File(imagePath);
                        // The copy keeps the source file name, so a later scan matches it in
                        // save_list.
                        final String path = Prefrancemanager.getDownlocation() + "/" + photosData.get(pos).getFilename();
                        File destination = new File(path);
                        // save_list and the icon change only once the copy is made. A failed copy
                        // leaves no file behind that a later scan would count as saved.
                        try {
                            copyFile(source, destination);
                            save_list.add(photosData.get(pos).getFilename());
                            save.setImageDrawable(getResources().getDrawable(R.drawable.iv_delete));
                            Toast.makeText(this, "Saves Successful", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            destination.delete();
                            Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    // Types other than 0 or 1 delete the original file at its own path, not a
                    // copy.
                    new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to Delete").setIcon(R.drawable.iv_delete).setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(photosData.get(pos).getFilepath());
                            if (file.exists()) {
                                if (file.delete()) {

                                    System.out.println("file Deleted :" + photosData.get(pos).getFilepath());
                                    // After removal, pos points at the item that followed the
                                    // deleted one, and re-setting the adapter makes the pager
                                    // reflect the shorter list.
                                    photosData.remove(pos);
                                    image_viewpager.setAdapter(viewpager_adapter);
                                    image_viewpager.setCurrentItem(pos);


                                    // The same index is removed from Saved_Activity's static list.
                                    // That list stays aligned only while both lists hold the same
                                    // items in the same order.
                                    Saved_Activity.photosDatasold.remove(pos);
                                    Saved_Activity.newstatus_adapter.notifyDataSetChanged();
                                    Toast.makeText(Imageshow_Activity.this, "Deleted Successful", Toast.LENGTH_SHORT).show();

                                    // After the last item is gone, this screen closes and
                                    // Saved_Activity switches to its empty view.
                                    if (photosData.size() == 0)
                                    {
                                        finish();
                                        Saved_Activity.no_data.setVisibility(View.VISIBLE);
                                        Saved_Activity.saved_recycler.setVisibility(View.GONE);
                                    }

                                } else {
                                    System.out.println("file not Deleted :" + photosData.get(pos).getFilepath());
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        }
    }

    /**
     * Creates missing parent folders and the destination file, then copies source.size() bytes
     * from position 0 through the channels. An existing destination is truncated and overwritten.
     * Both channels are closed in finally, whether or not the copy succeeds, and any IOException
     * reaches the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

}
