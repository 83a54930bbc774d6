/*
 * Keeps a process-wide list of house ads fetched as JSON, and shows them as banners, full-screen
 * dialogs and click-through intents. get downloads and parses the list off the main thread, then
 * swaps it into the shared singleton's adsList on the main thread. showBanner, showInterstitial
 * and showPopup read whatever list is current, so until get has finished they find nothing to
 * show. Items are split by their vis field ("banner" or "full"), and one is picked at random.
 * Images load asynchronously through getImage, and clicks go through clickF, which routes on the
 * item's type.
 */
package pl.droidsonroids;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorraro.saver.video.downloader.direct.message.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdibConfigs {
    /**
     * This class only replaces the list as a whole rather than editing it; it starts empty, so
     * readers before the first fetch see no ads.
     */
    private List<AdibAds> adsList = new ArrayList<>();
    private static AdibConfigs single_instance = null;

    public List<AdibAds> getAdsList() {
        return adsList;
    }

    public void setAdsList(List<AdibAds> adsList) {
        this.adsList = adsList;
    }

    /**
     * Creates one shared instance on the first call; later calls return the same object, so a list
     * fetched through one caller is visible to all.
     */
    public static AdibConfigs getInstance() {
        if (single_instance == null) {
            single_instance = new AdibConfigs();
        }
        return single_instance;
    }

    /**
     * Network I/O runs on a new single-thread executor, while parsing and setAdsList run on the
     * main looper, so the list is only replaced on the main thread.
     */
    public void get() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final StringBuilder output = new StringBuilder();
                    try {
                        // The system property "adib.ads.url" points the list at another server.
                        URL url = new URL(System.getProperty("adib.ads.url", "https://ads.example/customAds/ads.json"));
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // readLine drops line breaks, so the body is joined into one line; that is
                        // harmless for JSON.
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder responseOutput = new StringBuilder();
                        String line = null;
                        try {
                            while ((line = br.readLine()) != null) {
                                responseOutput.append(line);
                            }
                        } finally {
                            br.close();
                            conn.disconnect();
                        }
                        output.append(responseOutput);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The parse step runs even after a failed download: an empty body makes new
                    // JSONArray throw, array stays null, requireNonNull throws inside the guarded
                    // loop, and setAdsList stores an empty list, clearing any earlier ads.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<AdibAds> newAdsList = new ArrayList<>();
                            JSONArray array = null;
                            try {
                                array = new JSONArray(output.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                for (int i = 0; i < Objects.requireNonNull(array).length(); i++) {
                                    // optJSONObject returns null for an entry that is not an
                                    // object; the next optString call then throws, the catch ends
                                    // the loop, and only the items already added are kept.
                                    // optString gives "" for a missing key.
                                    JSONObject item = array.optJSONObject(i);
                                    AdibAds adibAds = new AdibAds();
                                    adibAds.setImg_link(item.optString("img_link"));
                                    adibAds.setPackage_name(item.optString("package_name"));
                                    adibAds.setLink(item.optString("link"));
                                    adibAds.setType(item.optString("type"));
                                    adibAds.setVis(item.optString("vis"));
                                    newAdsList.add(adibAds);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            setAdsList(newAdsList);
                        }
                    });
                }
            });
            // The worker ends once its one task is done.
            executor.shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects items whose vis is "full" and returns one chosen uniformly at random, or null when
     * there are none; for example, with three such items nextInt(3) yields index 0, 1 or 2.
     */
    public AdibAds showPopup() {
        List<AdibAds> popAds = new ArrayList<>();
        for (AdibAds adsi : getAdsList()) {
            if (adsi.getVis().equals("full")) {
                popAds.add(adsi);
            }
        }
        if (popAds.size() > 0) {
            int random = new Random().nextInt(popAds.size());
            return popAds.get(random);
        } else {
            return null;
        }

    }

    public void showBanner(Activity ctx) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The list is read 2000 ms after the call, so a
        // fetch that completes within that delay is seen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdibAds> bannerAds = new ArrayList<>();
                for (AdibAds adsi : getAdsList()) {
                    if (adsi.vis.equals("banner")) {
                        bannerAds.add(adsi);
                    }
                }

                if (bannerAds.size() > 0) {
                    // The activity's layout must contain a LinearLayout with id xlin, or this
                    // returns null and addView throws. Each call adds one more image to it without
                    // removing earlier ones.
                    LinearLayout xlin = ctx.findViewById(R.id.xlin);
                    int random = new Random().nextInt(bannerAds.size());
                    AdibAds ads = bannerAds.get(random);
                    GifImageView imageView = new GifImageView(ctx);
                    LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(imageParam);
                    // The GIF arrives later from getImage; until then the view is added empty.
                    getImage(ads.getImg_link(), imageView);
                    xlin.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickF(ads, ctx);
                        }
                    });
                }
            }
        }, 2000);

    }


    public void showInterstitial(Activity activity) {
        final AdibAds mAds = showPopup();
        if (mAds != null) {
            // Not cancelable, so back presses and outside touches do not close it; the only way
            // out is the close icon.
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setCancelable(false);
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(parentParam);


            GifImageView imageView = new GifImageView(activity);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(imageParam);

            ImageView imgClose = new ImageView(activity);
            LinearLayout.LayoutParams imgCloseParam = new LinearLayout.LayoutParams(
                    100, 100);
            imgClose.setLayoutParams(imgCloseParam);
            imgClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            imgClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Stays hidden until the delayed task below makes it visible 5000 ms after the dialog
            // is built.
            imgClose.setVisibility(View.GONE);


            relativeLayout.addView(imageView);
            relativeLayout.addView(imgClose);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click opens the target without dismissing the dialog.
                    clickF(mAds, activity);
                }
            });
            try{
            getImage(mAds.getImg_link(), imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgClose.setVisibility(View.VISIBLE);
                }
            }, 5000);


            dialog.addContentView(relativeLayout, parentParam);
            dialog.show();
        }
    }

    /**
     * Routes by type. "bazaar" and "play" open store pages for package_name, and "insta" opens a
     * profile. Any other type opens link with ACTION_VIEW, if some app takes it.
     */
    public void clickF(AdibAds mAds, Context ctx) {
        // Switching on a String uses equals, so types match case-sensitively; a missing type is ""
        // from optString and falls to default.
        switch (mAds.getType()) {
            case "bazaar":
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("bazaar://details?id=" + mAds.getPackage_name()));
                // Pinning the package means startActivity throws ActivityNotFoundException when
                // that store app is missing, and the catch shows a long toast instead.
                intent.setPackage("com.farsitel.bazaar");
                try {
                    ctx.startActivity(intent);
                } catch (Exception e) {

                    Toast.makeText(ctx, "کافه بازار نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
            case "play":
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("market://details?id=" + mAds.getPackage_name()));
                intent2.setPackage("com.android.vending");
                try {
                    ctx.startActivity(intent2);
                } catch (Exception e) {

                    Toast.makeText(ctx, "گوگل پلی نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
            case "insta":
                Uri uri = Uri.parse("http://instagram.com/_u/" + mAds.getPackage_name());
                Intent profileIntent = new Intent(Intent.ACTION_VIEW, uri);
                profileIntent.setPackage("com.instagram.android");
                try {
                    ctx.startActivity(profileIntent);
                } catch (ActivityNotFoundException e) {
                    // The fallback drops "_u/" and the package restriction, so any app that
                    // handles web links can open the profile; this call sits outside the try, so
                    // if nothing handles it the exception reaches the caller.
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/" + mAds.getPackage_name())));
                }
                break;
            default:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAds.getLink()));
                try {
                    ctx.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // An empty or unusable link opens nothing.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Downloads link on a new background thread, decodes the bytes as a GifDrawable, and posts it
     * to the main thread as the view's background, since views may only be touched there.
     */
    public void getImage(final String link, final GifImageView imageView) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    GifDrawable gif = null;
                    try {
                        InputStream in = new URL(link).openStream();
                        BufferedInputStream bis = new BufferedInputStream(in);
                        gif = new GifDrawable(bis);
                    } catch (Exception e) {
                        Log.e("Error", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                    }

                    // gif is reassigned, so it is not effectively final; this copy lets the inner
                    // Runnable capture it. When the download or decode fails, decoded is null and
                    // setBackground(null) leaves the view without a background.
                    GifDrawable decoded = gif;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setBackground(decoded);
                        }
                    });
                }
            });
            // The worker ends once its one task is done.
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
