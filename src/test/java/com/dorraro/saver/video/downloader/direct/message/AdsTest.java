/*
 * Robolectric tests of the ad paths: ids stored after the splash, each platform's banner in a tab,
 * a full-screen ad on every fourth grid tap, where the Adivery banner sits, and house ads. The
 * house ads come from a local HTTP server that starts once for the class. The server records every
 * requested path and serves the ad list through the adib.ads.url system property, whose earlier
 * value is put back afterwards. Static server state is shared across tests, while each test builds
 * its own activities.
 */
package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.appnext.banners.BannerView;
import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Splash_Activity;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Image_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Video_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.droidsonroids.AdibAds;
import pl.droidsonroids.AdibConfigs;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static HttpServer server;
    private static String listAddress;
    /**
     * Server handler threads append to this list while the test thread reads it, so it needs a
     * thread-safe list.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A house ad server on this machine; the app's setting points the list at it. */
    @BeforeClass
    public static void houseAdServer() throws Exception {
        // Port 0 lets the system choose a free port, bound to loopback only. base then holds the
        // actual port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Two ads: a "full" ad of type play with a package name, and a "banner" ad of type link
        // pointing at /page on this server.
        String list = "[{\"img_link\":\"" + base + "/full.gif\",\"package_name\":\"com.example.full\",\"type\":\"play\",\"vis\":\"full\"},"
                + "{\"img_link\":\"" + base + "/banner.gif\",\"link\":\"" + base + "/page\",\"type\":\"link\",\"vis\":\"banner\"}]";
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // /ads.json gets the list; every other path gets just the six-byte GIF signature,
            // enough to be fetched and recorded.
            byte[] body = exchange.getRequestURI().getPath().equals("/ads.json") ? list.getBytes(StandardCharsets.UTF_8) : "GIF89a".getBytes(StandardCharsets.US_ASCII);
            // The body length is passed so the response is sent with a fixed length instead of in
            // chunks.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // setProperty returns the earlier value, which is kept so stopServer can put it back.
        listAddress = System.setProperty("adib.ads.url", base + "/ads.json");
    }

    @AfterClass
    public static void stopServer() {
        System.setProperty("adib.ads.url", listAddress);
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Depth-first search in child order, checking the view itself first; it returns the first
     * match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void baseActivityStoresThePlatformAndItsIdsFromTheRemoteConfigDefaults() {
        // setup runs create, start and resume, and the assertions then read what the splash path
        // stored.
        Robolectric.buildActivity(Splash_Activity.class).setup();
        assertEquals("admob", Prefrancemanager.getShowPlateformAd(app));
        assertEquals("ca-app-pub-3940256099942544/6300978111", Prefrancemanager.getBannerAdId(app));
        assertEquals("ca-app-pub-3940256099942544/1033173712", Prefrancemanager.getIntersialAdId(app));
    }

    @Test
    public void eachTabLoadsTheBannerOfTheStoredPlatformIntoItsHolder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "FaceBook" checks case-insensitive matching, and "none" checks that no holder gets a
        // view.
        String[] platforms = {"admob", "FaceBook", "appnext", "none"};
        for (String platform : platforms) {
            Prefrancemanager.setShowPlateformAd(home, platform);
            Fragment tab = new Video_Fragment();
            // commitNow attaches the tab synchronously, so its view exists on the next line. The
            // platform string serves as the tag, giving each tab a different one.
            home.getSupportFragmentManager().beginTransaction().add(tab, platform).commitNow();
            View view = tab.getView();
            ViewGroup admob = view.findViewById(R.id.ad_view_container);
            LinearLayout facebook = view.findViewById(R.id.banner_container);
            BannerView appnext = view.findViewById(R.id.app_next_banner);
            // The first argument is the failure message; each holder must hold exactly one ad view
            // when its platform is stored, and none otherwise.
            assertEquals(platform, platform.equals("admob"), admob.getChildCount() == 1 && admob.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            assertEquals(platform, platform.equals("FaceBook"), facebook.getChildCount() == 1 && facebook.getChildAt(0) instanceof com.facebook.ads.AdView);
            assertEquals(platform, platform.equals("appnext"), appnext.getChildCount() == 1);
        }
    }

    @Test
    public void gridTapsShowTheFullScreenAdOnEveryFourthCall() throws Exception {
        Screens.file(Screens.statusFolder(), "a.jpg", 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AppNext is stored, and the later assertions count dialogs, so its full-screen ad is
        // expected to appear as a dialog.
        Prefrancemanager.setShowPlateformAd(home, "appnext");
        RecyclerView grid = null;
        // Takes the grid from the Image_Fragment the home screen already added.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Image_Fragment) {
                grid = fragment.getView().findViewById(R.id.new_recycler);
            }
        }
        // Over 8 taps the dialog count may rise only on taps 4 and 8, which matches showFullAd
        // counting to four.
        for (int tap = 1; tap <= 8; tap++) {
            int shown = ShadowDialog.getShownDialogs().size();
            Screens.tapRow(grid, 0);
            assertEquals("tap " + tap, tap % 4 == 0 ? shown + 1 : shown, ShadowDialog.getShownDialogs().size());
        }
        // The newest dialog must be an ad, shown by the first TextView in its window reading "Ad".
        assertEquals("Ad", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).getText().toString());
    }

    @Test
    public void adiveryBannerJoinsTheScreenAtTheBottomEdge() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout layer = (LinearLayout) find(home.getWindow().getDecorView(), AdiveryBannerAdView.class).getParent();
        // Masking keeps only the vertical bits, so any horizontal gravity on the layer does not
        // affect the check.
        assertEquals(Gravity.BOTTOM, layer.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void houseAdsAreFetchedAtStartAndShowFullScreenAndInTheBannerSlot() throws Exception {
        // The list is fetched in the background after the Application starts, so the test polls
        // until both entries have arrived.
        Screens.await(() -> AdibConfigs.getInstance().getAdsList().size() == 2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The full-screen house ad is expected to be the newest dialog as soon as the home screen
        // is set up.
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        GifImageView image = find(full.getWindow().getDecorView(), GifImageView.class);
        // The close control is taken as the second child of the image's parent.
        View close = ((ViewGroup) image.getParent()).getChildAt(1);
        // The close control starts hidden and must be visible after Screens.idle(5).
        assertEquals(View.GONE, close.getVisibility());
        Screens.idle(5);
        assertEquals(View.VISIBLE, close.getVisibility());
        image.performClick();
        // A "play" ad opens the market details URI for its package, aimed at the store package.
        Intent store = Screens.nextStarted();
        assertEquals("market://details?id=com.example.full", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        close.performClick();
        assertFalse(full.isShowing());

        // The banner ad is expected as the first child of the xlin holder.
        LinearLayout xlin = home.findViewById(R.id.xlin);
        GifImageView banner = (GifImageView) xlin.getChildAt(0);
        banner.performClick();
        // A "link" ad opens its link, which here is the server's /page.
        assertTrue(Screens.nextStarted().getDataString().endsWith("/page"));
        // The server records requests on its own threads, so the test polls until both images have
        // been fetched.
        Screens.await(() -> requested.contains("/full.gif") && requested.contains("/banner.gif"));
    }

    /**
     * Sets only the fields that clickF routes on; img_link and vis stay null.
     */
    private static AdibAds ad(String type, String packageName, String link) {
        AdibAds ad = new AdibAds();
        ad.setType(type);
        ad.setPackage_name(packageName);
        ad.setLink(link);
        return ad;
    }

    @Test
    public void aTapRoutesByTypeWithAToastOrTheWebWhenTheAppIsMissingAndNothingWithNoLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With this set, starting an activity that no app resolves throws instead of passing
        // silently. Only the two web addresses below resolve.
        shadowOf(app).checkActivities(true);
        for (String web : new String[]{"http://instagram.com/someone", "https://example.org/x"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        }
        AdibConfigs configs = AdibConfigs.getInstance();
        // No app has the package, so the bazaar route must fall back to a toast.
        configs.clickF(ad("bazaar", "com.example.app", ""), home);
        assertNotNull(ShadowToast.getLatestToast());
        // Clears toasts so the next assertion sees only what the play route shows.
        ShadowToast.reset();
        configs.clickF(ad("play", "com.example.app", ""), home);
        assertNotNull(ShadowToast.getLatestToast());
        // The play route also only shows a toast and starts nothing.
        assertNull(Screens.nextStarted());
        configs.clickF(ad("insta", "someone", ""), home);
        // For "insta", the package_name field is used as the last part of a web address.
        assertEquals("http://instagram.com/someone", Screens.nextStarted().getDataString());
        configs.clickF(ad("link", "", "https://example.org/x"), home);
        assertEquals("https://example.org/x", Screens.nextStarted().getDataString());
        configs.clickF(ad("other", "", ""), home);
        // An unknown type with an empty link must start nothing.
        assertNull(Screens.nextStarted());
    }
}
