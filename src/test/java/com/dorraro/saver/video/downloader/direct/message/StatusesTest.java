package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorraro.saver.video.downloader.direct.message.Activity.Imageshow_Activity;
import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Saved_Activity;
import com.dorraro.saver.video.downloader.direct.message.Adapter.Swipe_Adapter;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Image_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Video_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatusesTest {

    private final File folder = Screens.statusFolder();
    private MainActivity home;

    @Before
    public void statuses() throws Exception {
        // FileProvider keeps the roots it found in a static cache, while each test here has
        // storage folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Screens.file(folder, "old.jpg", 30);
        Screens.file(folder, "new.jpg", 1);
        Screens.file(folder, "clip.mp4", 5);
        Screens.file(folder, "note.txt", 1);
    }

    private View tab(Class<? extends Fragment> type) {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not in the pager");
    }

    private static List<String> names(Intent viewer) {
        List<String> names = new ArrayList<>();
        for (PhotosData data : (ArrayList<PhotosData>) viewer.getSerializableExtra("photodata")) {
            names.add(data.getFilename());
        }
        return names;
    }

    private Imageshow_Activity openViewerAt(View tab, int position) throws Exception {
        Screens.tapRow((RecyclerView) tab.findViewById(R.id.new_recycler), position);
        Imageshow_Activity viewer = Screens.openNext();
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        Screens.await(() -> pager.getAdapter() != null);
        return viewer;
    }

    private static int icon(Imageshow_Activity viewer) {
        return shadowOf(((ImageView) viewer.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageTabListsTheJpgsNewestFirstAndATapOpensTheViewerThere() {
        View images = tab(Image_Fragment.class);
        Screens.tapRow((RecyclerView) images.findViewById(R.id.new_recycler), 1);
        Intent viewer = Screens.nextStarted();
        assertEquals(Imageshow_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("pos", -1));
        assertEquals(0, viewer.getIntExtra("type", -1));
        assertEquals(List.of("new.jpg", "old.jpg"), names(viewer));
    }

    @Test
    public void videoTabListsTheMp4s() {
        View videos = tab(Video_Fragment.class);
        Screens.tapRow((RecyclerView) videos.findViewById(R.id.new_recycler), 0);
        Intent viewer = Screens.nextStarted();
        assertEquals(List.of("clip.mp4"), names(viewer));
        assertEquals(1, viewer.getIntExtra("type", -1));
    }

    @Test
    public void emptyImageShowsWhenTheFolderHasNoneOfTheTypeOrIsMissing() {
        new File(folder, "old.jpg").delete();
        new File(folder, "new.jpg").delete();
        View images = tab(Image_Fragment.class);
        assertEquals(View.VISIBLE, images.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, images.findViewById(R.id.new_recycler).getVisibility());

        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        View videos = tab(Video_Fragment.class);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void viewerSavesACopyThenDeletesItFollowsSwipesAndShares() throws Exception {
        Imageshow_Activity viewer = openViewerAt(tab(Image_Fragment.class), 1);
        File copy = new File(Prefrancemanager.getDownlocation(), "old.jpg");
        viewer.findViewById(R.id.save).performClick();
        assertTrue(copy.exists());
        assertEquals(R.drawable.iv_delete, icon(viewer));

        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        Screens.idle(1); // the pager's first layout
        pager.setCurrentItem(0, false);
        assertEquals(R.drawable.iv_save, icon(viewer));
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.iv_delete, icon(viewer));
        viewer.findViewById(R.id.save).performClick();
        assertFalse(copy.exists());
        assertEquals(R.drawable.iv_save, icon(viewer));

        viewer.findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/old.jpg"));
    }

    @Test
    public void viewerPlaysAVideoAndItsControlPausesIt() throws Exception {
        Imageshow_Activity viewer = openViewerAt(tab(Video_Fragment.class), 0);
        ShadowVideoView video = shadowOf(Swipe_Adapter.videoView);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        View control = viewer.findViewById(R.id.media_controller);
        ((android.view.ViewGroup) control).getChildAt(0).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        viewer.findViewById(R.id.share).performClick();
        assertEquals("video/*", ((Intent) Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void savedScreenListsTheCopiesAndItsViewerDeletesAfterConfirmingUntilEmpty() throws Exception {
        tab(Image_Fragment.class);
        File saveFolder = new File(Prefrancemanager.getDownlocation());
        Screens.file(saveFolder, "a.jpg", 2);
        Screens.file(saveFolder, "b.mp4", 1);
        home.findViewById(R.id.saved).performClick();
        Saved_Activity saved = Screens.openNext();
        RecyclerView list = saved.findViewById(R.id.saved_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        for (int left = 1; left >= 0; left--) {
            Screens.tapRow(list, 0);
            Intent open = Screens.nextStarted();
            assertEquals(2, open.getIntExtra("type", -1));
            Imageshow_Activity viewer = Screens.open(open);
            Screens.await(() -> ((ViewPager) viewer.findViewById(R.id.image_viewpager)).getAdapter() != null);
            String name = names(open).get(0);
            viewer.findViewById(R.id.save).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle(0);
            assertFalse(new File(saveFolder, name).exists());
            assertEquals(left, list.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
