package com.valberex.photomaker.editor.android.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gallery's photo items. */
@RunWith(RobolectricTestRunner.class)
public class AllBeanTest {
    private static AllBean.GalleryPhotoBean photo(String uri) {
        AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
        photo.setUri(Uri.parse(uri));
        return photo;
    }

    /** Two items are the same photo when their uris are equal, whatever else they hold. */
    @Test
    public void photosWithTheSameUriAreEqual() {
        AllBean.GalleryPhotoBean photo = photo("content://media/external/images/media/1");
        photo.setPath("/storage/emulated/0/Camera/1.png");
        assertEquals(photo("content://media/external/images/media/1"), photo);
        assertNotEquals(photo("content://media/external/images/media/2"), photo);
    }
}
