/*
 * Checks MainActivity and its two pages against a media store filled through TestDevice.addPhoto:
 * the All page lists albums and the My page lists every image by day. The file also supplies the
 * date constants, start() and cells() used by FilterProActivityTest. Because TestDevice.setUp
 * makes AsyncTask work run inline, one idle of the main looper after building the activity is
 * enough for the pages to load.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.TestDevice;
import com.valberex.photomaker.editor.android.flags.FlagSetup;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

/** The launcher screen and its two gallery pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * GregorianCalendar months are zero-based, so 2 is March and 6 is July. Both times are in the
     * default time zone.
     */
    static final long MARCH_2024 = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();
    static final long JULY_2023 = new GregorianCalendar(2023, 6, 1, 12, 0).getTimeInMillis();

    /**
     * Compared with GalleryApplication.getApplication() to show that the manifest's application
     * class is the one running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    /** Camera: one photo in July 2023, one in March 2024; Screenshots: one a second older in March 2024. */
    private static void addCameraAndScreenshots() throws Exception {
        // Camera's photos fall on two different days, which gives the album view two day headers.
        TestDevice.addPhoto("Camera", JULY_2023, 8, 8);
        TestDevice.addPhoto("Camera", MARCH_2024, 8, 8);
        // addPhoto stores DATE_ADDED in seconds, so 1000 ms is one second. This puts Screenshots
        // on the same March day as Camera but just older, so Camera sorts first.
        TestDevice.addPhoto("Screenshots", MARCH_2024 - 1000, 8, 8);
    }

    /** The launcher activity from the manifest's launch intent, after its pages have loaded. */
    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Using the launch intent from the manifest also checks that MainActivity is the declared
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Page loading posts its results, which appear only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** What a gallery grid shows: its section headers' text and "photo" for each photo cell. */
    static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Any cell that is not a photo is cast to TextView; a header of another view type
            // would throw ClassCastException.
            cells.add(cell.getId() == R.id.gallery_photo ? "photo" : ((TextView) cell).getText().toString());
        }
        return cells;
    }

    /** The start: the application, then MainActivity with both gallery pages and the About entry. */
    @Test
    public void startShowsBothGalleryPagesAndTheAboutEntry() {
        MainActivity main = start();

        assertSame(app, GalleryApplication.getApplication());
        assertTrue(main.findViewById(R.id.all_gallery_rv).isShown());
        assertNotNull(main.findViewById(R.id.mygallery_rv));
        main.findViewById(R.id.tab_my).performClick();
        // Index 1 of the pager is the My page, so the tab click must switch to it.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_my).isSelected());
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The All page lists the store's albums, newest first, with their photo counts. */
    @Test
    public void allPageListsTheAlbums() throws Exception {
        addCameraAndScreenshots();
        MainActivity main = start();
        RecyclerView albums = main.findViewById(R.id.all_gallery_rv);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            View album = albums.getChildAt(i);
            shown.add(((TextView) album.findViewById(R.id.album_name)).getText() + " "
                    + ((TextView) album.findViewById(R.id.album_count)).getText());
        }
        // Camera 2 comes first because its newest photo is one second newer than the Screenshots
        // photo.
        assertEquals(Arrays.asList("Camera 2", "Screenshots 1"), shown);
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_photos).getVisibility());
    }

    /** Picking an album shows its photos under one header a day; back returns to the albums, then leaves. */
    @Test
    public void pickingAnAlbumShowsItsPhotosByDayAndBackReturns() throws Exception {
        addCameraAndScreenshots();
        MainActivity main = start();
        RecyclerView albums = main.findViewById(R.id.all_gallery_rv);
        RecyclerView photos = main.findViewById(R.id.gallery_rv);

        // Child 0 is the Camera album. Its photo list loads through the looper, hence the idle.
        albums.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(albums.isShown());
        List<String> cells = cells(photos);
        // The layout is header 2024, photo, header 2023, photo, so the photos sit at indices 1 and
        // 3 under newest-first days.
        assertEquals(Arrays.asList("photo", "photo"), Arrays.asList(cells.get(1), cells.get(3)));
        assertTrue(cells.get(0).contains("2024") && cells.get(2).contains("2023"));

        // The first back goes from photos to albums without finishing; only the second back closes
        // the activity.
        main.onBackPressed();
        assertTrue(albums.isShown());
        assertFalse(photos.isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The My page shows every image under one header a day, newest day first. */
    @Test
    public void myPageShowsEveryImageByDay() throws Exception {
        addCameraAndScreenshots();
        MainActivity main = start();

        List<String> cells = cells((RecyclerView) main.findViewById(R.id.mygallery_rv));
        // Five cells: the March 2024 header, the Camera and Screenshots photos of that day, the
        // July 2023 header and its photo.
        assertEquals(5, cells.size());
        assertEquals(Arrays.asList("photo", "photo", "photo"), Arrays.asList(cells.get(1), cells.get(2), cells.get(4)));
        assertTrue(cells.get(0).contains("2024") && cells.get(3).contains("2023"));
        assertEquals(View.GONE, main.findViewById(R.id.no_photos_layout).getVisibility());
        ImageView cell = (ImageView) ((RecyclerView) main.findViewById(R.id.mygallery_rv)).getChildAt(1);
        // Each round advances the looper clock and also sleeps in real time, for up to 100 rounds
        // of 50 ms, about 5 s. This lets a thumbnail load that needs either one finish.
        for (int wait = 0; wait < 100 && cell.getDrawable() == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNotNull(cell.getDrawable());
    }

    /** An empty store shows each page's empty view. */
    @Test
    public void emptyStoreShowsBothEmptyViews() {
        MainActivity main = start();

        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_photos).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_photos_layout).getVisibility());
    }

    /** The My page's view made again for the same fragment (detached, then attached) still reloads after a save. */
    @Test
    public void pageViewMadeAgainStillReloads() throws Exception {
        MainActivity main = start();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment my = null;
        for (Fragment fragment : fragments.getFragments()) {
            // Keeps the last MyGalleryFragment found, and stays null if there is none.
            my = fragment instanceof MyGalleryFragment ? fragment : my;
        }
        // Detach destroys the fragment's view and attach builds a new one. commitNow runs each
        // step at once, so the photo and event below reach the rebuilt view.
        fragments.beginTransaction().detach(my).commitNow();
        fragments.beginTransaction().attach(my).commitNow();
        TestDevice.addPhoto("Camera", MARCH_2024, 8, 8);
        // Posting FlagReset on the default EventBus asks the page to reload, as a save does.
        EventBus.getDefault().post(new FlagSetup.FlagReset());
        shadowOf(Looper.getMainLooper()).idle();

        // Two cells are the header and the one photo added after start, which appear only if the
        // new view reloaded.
        assertEquals(2, cells((RecyclerView) my.getView().findViewById(R.id.mygallery_rv)).size());
    }
}
