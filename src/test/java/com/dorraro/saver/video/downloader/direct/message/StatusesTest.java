/*
 * Tests the status lists and the viewer over a status folder filled before each test. The image
 * and video tabs list the folder's jpg and mp4 files, newest first. Tapping a row starts
 * Imageshow_Activity with the list, the position and a type code. The viewer saves, deletes,
 * shares and plays items. The saved screen lists the copies in the save folder and deletes them
 * through the same viewer. TouchImageView is driven directly with built pinch and drag events, and
 * its image matrix is checked.
 */
package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorraro.saver.video.downloader.direct.message.Activity.Imageshow_Activity;
import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.Activity.Saved_Activity;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Image_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Video_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Model.PhotosData;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.dorraro.saver.video.downloader.direct.message.Utils.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatusesTest {

    /**
     * The status folder under external storage from Screens.statusFolder; the app reads its
     * statuses from this path.
     */
    private final File folder = Screens.statusFolder();
    private MainActivity home;

    @Before
    public void statuses() throws Exception {
        // FileProvider keeps the roots it found in a static cache, while each test here has
        // storage folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Ages in minutes set the expected order. Among images, new.jpg (1) comes before old.jpg
        // (30). clip.mp4 (5) is the only video. note.txt must appear in neither list.
        Screens.file(folder, "old.jpg", 30);
        Screens.file(folder, "new.jpg", 1);
        Screens.file(folder, "clip.mp4", 5);
        Screens.file(folder, "note.txt", 1);
    }

    /**
     * Builds a new MainActivity on every call, replacing home, and returns the view of the first
     * attached fragment of the given type. A second call in one test therefore gives a second,
     * freshly loaded screen.
     */
    private View tab(Class<? extends Fragment> type) {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not in the pager");
    }

    /**
     * Reads the "photodata" list that the tap put into the viewer intent and returns the file
     * names in list order.
     */
    private static List<String> names(Intent viewer) {
        List<String> names = new ArrayList<>();
        for (PhotosData data : (ArrayList<PhotosData>) viewer.getSerializableExtra("photodata")) {
            names.add(data.getFilename());
        }
        return names;
    }

    /**
     * Taps the row and builds the started viewer from its parcelled intent. It then polls up to
     * 200 times, 25 ms apart, until the pager has an adapter, because the viewer sets it only
     * after work from another thread lands on the main looper.
     */
    private Imageshow_Activity openViewerAt(View tab, int position) throws Exception {
        Screens.tapRow((RecyclerView) tab.findViewById(R.id.new_recycler), position);
        Imageshow_Activity viewer = Screens.openNext();
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        Screens.await(() -> pager.getAdapter() != null);
        return viewer;
    }

    /**
     * The resource id the save button's drawable came from: iv_delete when the current item
     * already has a copy, iv_save otherwise.
     */
    private static int icon(Imageshow_Activity viewer) {
        return shadowOf(((ImageView) viewer.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageTabListsTheJpgsNewestFirstAndATapOpensTheViewerThere() {
        View images = tab(Image_Fragment.class);
        // Newest first, so row 1 is old.jpg; type 0 marks images.
        Screens.tapRow((RecyclerView) images.findViewById(R.id.new_recycler), 1);
        Intent viewer = Screens.nextStarted();
        assertEquals(Imageshow_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("pos", -1));
        assertEquals(0, viewer.getIntExtra("type", -1));
        assertEquals(List.of("new.jpg", "old.jpg"), names(viewer));
    }

    @Test
    public void videoTabListsTheMp4s() {
        // Type 1 marks videos, and the list holds only the mp4.
        View videos = tab(Video_Fragment.class);
        Screens.tapRow((RecyclerView) videos.findViewById(R.id.new_recycler), 0);
        Intent viewer = Screens.nextStarted();
        assertEquals(List.of("clip.mp4"), names(viewer));
        assertEquals(1, viewer.getIntExtra("type", -1));
    }

    @Test
    public void emptyImageShowsWhenTheFolderHasNoneOfTheTypeOrIsMissingOrEmptiedBeforeResume() {
        // With both jpgs gone, the image tab shows no_data and hides the list.
        new File(folder, "old.jpg").delete();
        new File(folder, "new.jpg").delete();
        View images = tab(Image_Fragment.class);
        assertEquals(View.VISIBLE, images.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, images.findViewById(R.id.new_recycler).getVisibility());
        // The video tab is loaded while clip.mp4 still exists. Moving the pager to page 1 resumes
        // that tab, which must notice the deletion and show no_data.
        View videos = tab(Video_Fragment.class);
        new File(folder, "clip.mp4").delete();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1, false); // resumes the video tab
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_data).getVisibility());

        // With the folder itself removed, a fresh screen must still show no_data instead of
        // failing on the missing folder.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        videos = tab(Video_Fragment.class);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void viewerSavesACopyThenDeletesItFollowsSwipesSharesAndTellsAFailedSave() throws Exception {
        // Row 1 is old.jpg. Saving copies it into the stored save folder, and the button turns
        // into delete.
        Imageshow_Activity viewer = openViewerAt(tab(Image_Fragment.class), 1);
        File copy = new File(Prefrancemanager.getDownlocation(), "old.jpg");
        viewer.findViewById(R.id.save).performClick();
        assertTrue(copy.exists());
        assertEquals(R.drawable.iv_delete, icon(viewer));

        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        Screens.idle(1); // the pager's first layout
        // Paging to new.jpg, which has no copy, shows save, and paging back shows delete. Pressing
        // it now removes the copy at once, with no confirm dialog.
        pager.setCurrentItem(0, false);
        assertEquals(R.drawable.iv_save, icon(viewer));
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.iv_delete, icon(viewer));
        viewer.findViewById(R.id.save).performClick();
        assertFalse(copy.exists());
        assertEquals(R.drawable.iv_save, icon(viewer));

        // Share starts a chooser whose wrapped intent, under EXTRA_INTENT, carries an image type
        // and a content URI from the package's ".provider" FileProvider authority.
        viewer.findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/old.jpg"));

        // new.jpg is deleted from the status folder after the list was built, so saving it must
        // fail. No copy appears, the icon stays save and a "Save Failed" toast is shown.
        pager.setCurrentItem(0, false);
        new File(folder, "new.jpg").delete();
        viewer.findViewById(R.id.save).performClick();
        assertFalse(new File(Prefrancemanager.getDownlocation(), "new.jpg").exists());
        assertEquals(R.drawable.iv_save, icon(viewer));
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the pager child whose VideoView plays the named file, because child order need not
     * follow adapter order. It throws if that page is not among the attached children.
     */
    private static View page(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (shadowOf((VideoView) pager.getChildAt(i).findViewById(R.id.videoView)).getVideoURIString().endsWith(name)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * The last playback state that ShadowVideoView recorded for the named page.
     */
    private static int state(ViewPager pager, String name) {
        return shadowOf((VideoView) page(pager, name).findViewById(R.id.videoView)).getCurrentVideoState();
    }

    @Test
    public void viewerPlaysOnlyTheVideoOnScreenAndItsControlPausesIt() throws Exception {
        // Nine minutes old, so older.mp4 is second after clip.mp4 (5 minutes) and sits on page 1.
        Screens.file(folder, "older.mp4", 9);
        Imageshow_Activity viewer = openViewerAt(tab(Video_Fragment.class), 0);
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        // Only the page on screen plays. Moving to page 1 pauses clip.mp4 and starts older.mp4,
        // and the first child of its media controller pauses it.
        assertEquals(ShadowVideoView.START, state(pager, "clip.mp4"));
        assertNotEquals(ShadowVideoView.START, state(pager, "older.mp4"));
        pager.setCurrentItem(1, false);
        assertEquals(ShadowVideoView.PAUSE, state(pager, "clip.mp4"));
        assertEquals(ShadowVideoView.START, state(pager, "older.mp4"));
        ((ViewGroup) page(pager, "older.mp4").findViewById(R.id.media_controller)).getChildAt(0).performClick();
        assertEquals(ShadowVideoView.PAUSE, state(pager, "older.mp4"));

        viewer.findViewById(R.id.share).performClick();
        assertEquals("video/*", ((Intent) Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void savedScreenListsTheCopiesAndItsViewerDeletesAfterConfirmingUntilEmpty() throws Exception {
        // Builds home so that the saved button exists and the first-run save folder is stored;
        // a.jpg (2 minutes) and b.mp4 (1 minute) are then written there.
        tab(Image_Fragment.class);
        File saveFolder = new File(Prefrancemanager.getDownlocation());
        Screens.file(saveFolder, "a.jpg", 2);
        Screens.file(saveFolder, "b.mp4", 1);
        home.findViewById(R.id.saved).performClick();
        Saved_Activity saved = Screens.openNext();
        RecyclerView list = saved.findViewById(R.id.saved_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        // Each round opens row 0, which the saved screen marks with type 2. Its save button asks
        // first, and the positive button deletes. idle(0) runs the posted work, and the saved list
        // must shrink to the remaining count.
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
        // Once the last copy is deleted, the saved screen shows no_data and hides the list.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Two fingers on the view's middle row, their gap going from one width to another. */
    private static void pinch(View view, float fromGap, float toGap) {
        // All events share one down time. The second finger goes down as pointer index 1, shifted
        // into the action. Ten moves 20 ms apart interpolate the gap, for example 300 to 600 gives
        // 450 at step 5. Then pointer 1 lifts, then pointer 0.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_DOWN, fromGap, 1));
        view.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromGap, 2));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(fingers(down, down + step * 20, MotionEvent.ACTION_MOVE, fromGap + (toGap - fromGap) * step / 10, 2));
        }
        view.dispatchTouchEvent(fingers(down, down + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), toGap, 2));
        view.dispatchTouchEvent(fingers(down, down + 240, MotionEvent.ACTION_UP, toGap, 1));
    }

    /**
     * Places the pointers symmetrically about (500, 500): pointer 0 at 500 − gap/2 and pointer 1
     * at 500 + gap/2, for example 350 and 650 for a gap of 300. A single pointer sits at 500 −
     * gap/2.
     */
    private static MotionEvent fingers(long down, long time, int action, float gap, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 500 + (i == 0 ? -gap : gap) / 2;
            coords[i].y = 500;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The nine values of the image matrix; MSCALE_X holds the horizontal scale and MTRANS_X the
     * horizontal offset.
     */
    private static float[] matrix(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void viewerImageZoomsUpToFourTimesAndPansWithinItsEdges() {
        // The view gets a parent and a 200×200 bitmap in a 1000×1000 layout, so fitting gives a
        // scale of 1000/200 = 5.
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());
        TouchImageView image = new TouchImageView(RuntimeEnvironment.getApplication());
        page.addView(image);
        image.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        image.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 1000, 1000);
        assertEquals(5f, matrix(image)[Matrix.MSCALE_X], 0.01f);

        // A widening pinch switches to MATRIX scaling and zooms beyond the fitted 5.
        pinch(image, 300, 600);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        assertTrue(matrix(image)[Matrix.MSCALE_X] > 6f);
        // A pinch from 200 to 950 would zoom by 4.75 on its own, but the scale stops at 20, four
        // times the fitted 5.
        pinch(image, 200, 950);
        assertEquals(20f, matrix(image)[Matrix.MSCALE_X], 0.01f);

        // At scale 20 the image is 4000 px wide. A drag to the right stops at offset 0, the left
        // edge, and a drag far left stops at 1000 − 4000 = −3000, where the right edge meets the
        // view.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_DOWN, 0, 1));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 3000, 500, 0));
        assertEquals(0f, matrix(image)[Matrix.MTRANS_X], 0.01f);
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, -6000, 500, 0));
        assertEquals(1000f - 200 * 20, matrix(image)[Matrix.MTRANS_X], 0.01f);
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, -6000, 500, 0));

        // Two narrowing pinches bring the zoom back down, and the view returns to FIT_CENTER.
        pinch(image, 950, 200);
        pinch(image, 950, 200);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
    }
}
