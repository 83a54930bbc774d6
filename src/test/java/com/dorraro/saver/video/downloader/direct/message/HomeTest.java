/*
 * Drives the home screen through Robolectric. Before each test, a fully set-up MainActivity is
 * built; the test then acts through its tabs, drawer menu, buttons, dialogs and back key. It
 * checks what the app stored through Prefrancemanager and the intents it handed to the system.
 * Started activities are read back through Screens, which can also build the next screen from its
 * intent when a test needs to look inside it.
 */
package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorraro.saver.video.downloader.direct.message.Activity.Aboutus_Activity;
import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Privacypolicy_Activity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Saved_Activity;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Message_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Services.NotificationService;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Rebuilt before every test, and Robolectric gives each test a fresh application, so first-run
     * work runs again and no drawer, tab or dialog state carries over.
     */
    private MainActivity home;

    @Before
    public void openHome() {
        // setup() takes the activity through create, start and resume, so any first-run writes and
        // service starts have already happened when a test begins.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fires the navigation menu item by id, as if it were chosen, which runs the app's item
     * listener without opening the drawer.
     */
    private void drawerItem(int id) {
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void firstRunStoresDefaultsAndTabsDrawerAndToolbarNavigate() {
        // The expected save folder is built from the same platform call the app can use, so it
        // matches Robolectric's storage root: the Pictures folder plus "/Status Saver".
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(pictures + "/Status Saver", Prefrancemanager.getDownlocation());
        // Other first-run defaults: notifications on, colour index 0, and the first-time flag
        // cleared so the defaults are not written again.
        assertTrue(Prefrancemanager.getNoty());
        assertEquals(0, Prefrancemanager.getColor());
        assertFalse(Prefrancemanager.getFirstTime());
        // getNextStartedService pops the oldest recorded service start; here it is the one the
        // first run made because notifications default to on.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

        TabLayout tabs = home.findViewById(R.id.tablayout);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The pager holds three pages, and selecting tab index 2 moves the pager to page 2, where
        // the message page's fragment is attached.
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Message_Fragment));
        // The saved-status drawer item switches the pager to page 1, and the tab strip follows it.
        drawerItem(R.id.nav_savedstatus);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());

        // The guide button shows a help dialog; getLatestDialog returns the most recently shown
        // one, and its got-it button must dismiss it.
        home.findViewById(R.id.guide).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.gotit).performClick();
        assertFalse(help.isShowing());
        // Only the intent for the saved screen is checked; the screen itself is not built here.
        home.findViewById(R.id.saved).performClick();
        assertEquals(Saved_Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void themePickIsStoredAndEveryScreenTakesItsColour() {
        // The theme item opens a dialog whose grid offers seven colours; tapRow lays the grid out
        // so row 4 exists before tapping it, and the index is stored as picked.
        drawerItem(R.id.nav_apptheme);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.color_recycler);
        assertEquals(7, grid.getAdapter().getItemCount());
        Screens.tapRow(grid, 4);
        assertEquals(4, Prefrancemanager.getColor());

        // Picking a colour restarts the home screen with FLAG_ACTIVITY_CLEAR_TOP; the test builds
        // that screen from the intent so the new colour is applied at creation.
        Intent reopen = Screens.nextStarted();
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity themed = Screens.open(reopen);
        // Colour index 4 is expected to paint the recreated toolbar's background with
        // R.color.blue.
        int blue = home.getResources().getColor(R.color.blue);
        assertEquals(blue, ((ColorDrawable) ((Toolbar) themed.findViewById(R.id.main_tool)).getBackground()).getColor());

        // The about screen reads the stored colour as well, for its app name text and the status
        // bar, and shows the version inside parentheses.
        Aboutus_Activity about = Robolectric.buildActivity(Aboutus_Activity.class).setup().get();
        assertEquals("( 1.9 )", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(blue, ((TextView) about.findViewById(R.id.appname)).getCurrentTextColor());
        assertEquals(blue, about.getWindow().getStatusBarColor());
    }

    @Test
    public void privacyPolicyOpensFromTheDrawer() {
        // openNext builds the started screen from its parcelled intent, so the policy screen's
        // action bar title can be read.
        drawerItem(R.id.nav_privacy);
        Privacypolicy_Activity policy = Screens.openNext();
        assertEquals("Privacy Policy", policy.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        // By default Robolectric records starts without checking that anything can handle them, so
        // the store link is started as is.
        drawerItem(R.id.nav_rateus);
        assertEquals("bazaar://details?id=" + home.getPackageName(), Screens.nextStarted().getDataString());

        String web = "http://cafebazaar.ir/apps/details?id=" + home.getPackageName();
        // With checkActivities on, starting an intent nothing resolves throws
        // ActivityNotFoundException. Only the web address is registered, so the store link fails
        // and the app is expected to start the web page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        drawerItem(R.id.nav_rateus);
        assertEquals(web, Screens.nextStarted().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenPromptsToRateUntilRatedThenAsksYesNo() {
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START, false);
        // Back only starts closing the drawer (its slide runs as it draws): no prompt yet.
        home.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        // Closed without animation, so the next back press reaches the app's own handling instead
        // of the drawer.
        drawer.closeDrawer(Gravity.START, false);

        // With the drawer shut and no rating stored, back shows the rate prompt; its rate button
        // opens the same store link and stores the rated flag.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        assertEquals("bazaar://details?id=" + home.getPackageName(), Screens.nextStarted().getDataString());
        assertTrue(Prefrancemanager.getRate());

        // Once rated, back shows a yes/no AlertDialog instead. Its positive button finishes the
        // screen, and idle(0) runs the work already posted to the main looper before the check.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertTrue(home.isFinishing());
    }
}
