/*
 * Checks the editor activity. Every test starts with one 64x48 Camera photo and a started
 * MainActivity. Most tests open the editor by tapping that photo on the My page and then building
 * FilterProActivity from the intent the tap produced. No GL surface drives drawing here, so the
 * tests call the renderer's onDrawFrame by hand to run the queued image and filter switches. They
 * then read the renderer's private fields through reflection. The save tests idle the main looper
 * so that the save can post its result.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.TestDevice;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.filter.image.GPUImageView;
import com.valberex.photomaker.editor.stubs.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

/** The editor, opened by tapping a photo on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FilterProActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // The 64x48 size is what the editor's source bitmap and the saved file are later checked
        // against.
        TestDevice.addPhoto("Camera", MainActivityTest.MARCH_2024, 64, 48);
        main = MainActivityTest.start();
    }

    /** Taps the My page's photo and opens the editor that the tap asks for. */
    private FilterProActivity tapPhoto() {
        ((RecyclerView) main.findViewById(R.id.mygallery_rv)).getChildAt(1).performClick();
        // The tap targets child 1 because child 0 of the My grid is the day header. The editor is
        // built from the intent the click recorded, which carries the photo extra, since
        // Robolectric does not start the activity itself.
        Intent editor = shadowOf(main).getNextStartedActivity();
        FilterProActivity activity = Robolectric.buildActivity(FilterProActivity.class, editor).setup().get();
        // Lets the photo load post its result, so the source bitmap is set and the loading layout
        // is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The renderer behind the editor's image view, whose frame runs the queued image and filter switches. */
    private static GPUImageView.ImageRenderer renderer(FilterProActivity editor) {
        // mRenderer is private, so it is read by name through reflection; renaming the field
        // breaks every frame-driven check.
        return ReflectionHelpers.getField(editor.getGpuImageView().getGPUImage(), "mRenderer");
    }

    /** Tapping a photo opens the editor with its bitmap, the 15 filters, the first one applied and a banner. */
    @Test
    public void tappingAPhotoOpensTheEditorWithTheFirstFilter() {
        FilterProActivity editor = tapPhoto();

        assertEquals(64, editor.getSrcBitmap().getWidth());
        assertEquals(48, editor.getSrcBitmap().getHeight());
        assertEquals(View.GONE, editor.getLoadingLayout().getVisibility());
        assertEquals(15, editor.getArtFilterRv().getAdapter().getItemCount());
        // The null GL10 is enough here, because the frame's job in this test is to run the queued
        // setImage and setFilter work.
        renderer(editor).onDrawFrame(null);
        // filter is the renderer's current filter field; the assertion checks that the queued
        // switch installed the editor's art filter.
        assertSame(editor.getArtFilter(), ReflectionHelpers.getField(renderer(editor), "filter"));
        assertTrue(editor.getArtFilter().isInitialized());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.ad_layout)).getChildCount());
    }

    /** A photo the store no longer holds toasts load_image_failed and closes the editor. */
    @Test
    public void photoThatCannotBeLoadedToastsAndCloses() {
        // The bean's uri points at a row this test's store does not hold, so opening it fails.
        AllBean.GalleryPhotoBean gone = new AllBean.GalleryPhotoBean();
        gone.setUri(Uri.parse("content://media/external/images/media/99"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterProActivity.class)
                .putExtra(FilterProActivity.EXTRA_PHOTO_BEAN, gone);
        FilterProActivity editor = Robolectric.buildActivity(FilterProActivity.class, intent).setup().get();
        // The failed load reports its toast and finishes the activity only once the looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(editor.getString(R.string.load_image_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /** No photo in the intent closes the editor before it shows anything. */
    @Test
    public void noPhotoClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterProActivity.class);
        // There is no idle here, so the editor must finish during setup itself.
        FilterProActivity editor = Robolectric.buildActivity(FilterProActivity.class, intent).setup().get();

        assertTrue(editor.isFinishing());
        // A null imageView shows that the content view was never set.
        assertNull(editor.findViewById(R.id.imageView));
    }

    /** Choosing a filter shows both bars, which reach it; holding compare shows the plain image, releasing rebuilds the filter. */
    @Test
    public void barsReachTheChosenFilterAndCompareShowsThePlainImage() {
        FilterProActivity editor = tapPhoto();
        Object first = editor.getArtFilter();
        // findViewHolderForAdapterPosition only finds holders that have been laid out, and
        // position 3 is on screen in the filter list.
        editor.getArtFilterRv().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, editor.getPosition());
        assertNotSame(first, editor.getArtFilter());
        assertEquals(View.VISIBLE, editor.getSaturationLayout().getVisibility());
        assertEquals(View.VISIBLE, editor.getContrastLayout().getVisibility());
        editor.getSaturationSeekBar().setProgress(80);
        // The two values set here must survive the rebuild on release, and they are checked again
        // at the end.
        editor.getContrastSeekBar().setProgress(25);
        assertEquals(1.6f, editor.getArtFilter().getSaturation(), 1e-4f);
        assertEquals(0.7f, editor.getArtFilter().getContrast(), 1e-4f);

        View compare = editor.findViewById(R.id.compare);
        // A down event with no matching up holds compare; the filter switch it queues only takes
        // effect on the next frame.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        renderer(editor).onDrawFrame(null);
        // While compare is held, the renderer draws the default filter, which shows the plain
        // image.
        assertSame(editor.getDefaultFilter(), ReflectionHelpers.getField(renderer(editor), "filter"));

        // The held instance is kept so the release can be shown to build a new art filter rather
        // than reuse this one.
        Object held = editor.getArtFilter();
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        renderer(editor).onDrawFrame(null);
        // A new instance that still carries 1.6 and 0.7 proves the rebuild copies the bar settings
        // over.
        assertNotSame(held, editor.getArtFilter());
        assertSame(editor.getArtFilter(), ReflectionHelpers.getField(renderer(editor), "filter"));
        assertEquals(1.6f, editor.getArtFilter().getSaturation(), 1e-4f);
        assertEquals(0.7f, editor.getArtFilter().getContrast(), 1e-4f);
    }

    /** Save writes the rendered photo into the store, reloads both pages and opens the save-complete screen with it. */
    @Test
    public void saveWritesThePhotoRefreshesBothPagesAndOpensTheCompleteScreen() throws Exception {
        FilterProActivity editor = tapPhoto();
        editor.findViewById(R.id.save).performClick();
        // Lets the save work finish and post the toast, the new intent and both page reloads.
        shadowOf(Looper.getMainLooper()).idle();

        Intent complete = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoSaveCompleteActivity.class.getName(), complete.getComponent().getClassName());
        // Decoding the saved uri proves real PNG bytes were written at the source's 64x48 size.
        Uri saved = complete.getParcelableExtra(PhotoSaveCompleteActivity.INTENT_URI);
        try (InputStream in = editor.getContentResolver().openInputStream(saved)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertEquals(64, image.getWidth());
            assertEquals(48, image.getHeight());
        }
        assertEquals(editor.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The counts rise from the one album and the two My cells that the single Camera photo
        // gives, which shows both pages reloaded after the save.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.all_gallery_rv)).getChildCount());
        assertEquals(4, MainActivityTest.cells((RecyclerView) main.findViewById(R.id.mygallery_rv)).size());
    }

    /** A media store that takes no new rows, as on a full device. */
    public static class FullMediaStore extends MediaStoreProvider {
        /**
         * Returning null makes ContentResolver.insert give the caller null, which is how the save
         * learns the store refused the row.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /** A save the store refuses says so and keeps the editor open, without the save-complete screen. */
    @Test
    public void failedSaveKeepsTheEditorOpen() {
        FilterProActivity editor = tapPhoto();
        // Registering this provider under "media" replaces the earlier one for later resolver
        // calls. It happens after tapPhoto, so the photo still loads from the normal store.
        Robolectric.setupContentProvider(FullMediaStore.class, "media");
        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A null intent means no activity was started after the failure.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // The loading layout is shown during a save and has to be hidden again when the save
        // fails.
        assertEquals(View.GONE, editor.findViewById(R.id.loading_layout).getVisibility());
        assertFalse(editor.isFinishing());
    }
}
