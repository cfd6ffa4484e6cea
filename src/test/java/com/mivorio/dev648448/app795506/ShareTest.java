/*
 * Robolectric tests of sharing from the viewer and of FileAssetProvider, which serves asset files
 * under content URIs. Both the share item and the context menu must start a chooser around an
 * image/jpeg ACTION_SEND whose stream URI gives the asset's exact bytes. The provider must also
 * report that type and answer a one-row OpenableColumns query. A URI naming no asset must fail to
 * open with FileNotFoundException, yet its query still returns a row.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;

public class ShareTest extends AppTest {

    private static final String PHOTO = "Gallery150647/gallery_795506_648448_150647/photo_03.jpg";

    /**
     * Takes the next started activity off Robolectric's queue, so each call must follow exactly
     * one share.
     */
    static Uri sharedStream(Gallery150647_Content viewer) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharesTheCurrentPhotoThroughTheAssetProvider() throws Exception {
        // Page 2 shows photo_03.jpg, so that is the asset the URI must name.
        Gallery150647_Content viewer = openViewer(2);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Uri stream = sharedStream(viewer);
        assertEquals("content://com.mivorio.dev648448.app795506.provider.FileAssetProvider/" + PHOTO, stream.toString());
        byte[] photo = PhotoIndexTest.asset(viewer, PHOTO);
        assertArrayEquals(photo, PhotoIndexTest.read(viewer.getContentResolver().openInputStream(stream)));
        assertArrayEquals(photo, PhotoIndexTest.read(viewer.getContentResolver()
                .openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", viewer.getContentResolver().getType(stream));

        // A query with a null projection must still give the display name, size, MIME type and
        // data columns.
        Cursor row = viewer.getContentResolver().query(stream, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_03.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // The DATA column holds only the file name, not a filesystem path.
        assertEquals("photo_03.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        row.close();
    }

    @Test
    public void contextMenuSharesToo() {
        Gallery150647_Content viewer = openViewer(1);
        // The viewer is expected to recognise share by group id 3, so only getGroupId is
        // overridden on this item.
        MenuItem share = new RoboMenuItem(0) {
            @Override
            public int getGroupId() {
                return 3;
            }
        };
        assertTrue(viewer.onContextItemSelected(share));
        // Page 1 shows photo_02.jpg.
        assertTrue(sharedStream(viewer).toString().endsWith("photo_02.jpg"));
    }

    @Test
    public void aUriNamingNoAssetIsNotFound() {
        Uri missing = Uri.parse("content://com.mivorio.dev648448.app795506.provider.FileAssetProvider/Gallery150647/none.jpg");
        try {
            MivorioApplication.getInstance().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        } catch (Exception e) {
            // Any other exception type fails with its description, so a missing asset must surface
            // as FileNotFoundException.
            fail(e.toString());
        }
        // The query does not check that the asset exists: it returns a row with 3 columns for the
        // missing name as well.
        Cursor row = MivorioApplication.getInstance().getContentResolver().query(missing, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(3, row.getColumnCount());
        row.close();
    }
}
