/*
 * Robolectric tests of the viewer's set-as-wallpaper path. The menu item asks for
 * WRITE_EXTERNAL_STORAGE; a grant copies the current photo under public Pictures storage, records
 * the copy in MediaStore and offers it through a Set-as chooser, while a denial does nothing. A
 * rationale dialog comes first where the system asks for one. Where no chooser resolves, the asset
 * is set directly, with a toast on the change, or a fallback dialog is shown where setting is not
 * allowed.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class WallpaperTest extends AppTest {

    private static final String PHOTO = "Gallery150647/gallery_795506_648448_150647/photo_03.jpg";
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    static void grant(Gallery150647_Content viewer, int result) {
        // Feeds the result straight into onRequestPermissionsResult with request code 2, the code
        // the viewer is seen asking with. No system dialog is involved, so a test can grant more
        // than once.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
    }

    @Test
    public void aGrantCopiesThePhotoAndOffersItThroughTheSetAsChooser() throws Exception {
        Gallery150647_Content viewer = openViewer(2);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // The permission request shows up as a started activity, and reading it here removes it
        // from the queue, so the next read finds the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(viewer).getNextStartedActivity().getAction());

        grant(viewer, GRANTED);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach data is a MediaStore images URI, which stands for the row inserted for the
        // copy.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(viewer.getContentResolver()).getInsertStatements();
        File copy = new File(inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals("wallpaper.jpg", copy.getName());
        // The copy sits one folder below the public Pictures directory, not directly inside it.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
        assertArrayEquals(PhotoIndexTest.asset(viewer, PHOTO), PhotoIndexTest.read(new java.io.FileInputStream(copy)));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(viewer.getApplication()).getBroadcastIntents().get(0).getAction());
        // The analytics event is logged under the tag Analytics and names the asset path.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("Photo: Set picture as (" + PHOTO + ")")));

        // A second copy takes a new name.
        grant(viewer, GRANTED);
        // wallpaper.jpg is already taken, so the second copy goes to wallpaper1.jpg in the same
        // folder.
        assertEquals(new File(copy.getParentFile(), "wallpaper1.jpg").getPath(),
                shadowOf(viewer.getContentResolver()).getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void aDenialDoesNothing() {
        Gallery150647_Content viewer = openViewer(0);
        grant(viewer, PackageManager.PERMISSION_DENIED);
        // A denied result starts nothing: there is neither a chooser nor another permission
        // request.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void theRationaleComesFirstWhereTheSystemAsksForIt() {
        Gallery150647_Content viewer = openViewer(0);
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // No permission is requested until the dialog's positive button is pressed.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that anything the click posted runs before the request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheAssetIsSetAsWallpaperAndTheChangeIsToasted() {
        Gallery150647_Content viewer = openViewer(2);
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Before any grant, a wallpaper-changed broadcast is expected to show no toast.
        assertNull(ShadowToast.getLatestToast());

        // checkActivities(true) makes startActivity throw for intents that no activity resolves,
        // so the chooser is unavailable and the viewer sets the asset itself.
        shadowOf(viewer.getApplication()).checkActivities(true);
        grant(viewer, GRANTED);
        WallpaperManager wallpaper = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheWallpaperMayNotBeChangedTheFallbackDialogShows() {
        Gallery150647_Content viewer = openViewer(2);
        shadowOf(viewer.getApplication()).checkActivities(true);
        shadowOf(WallpaperManager.getInstance(viewer)).setIsSetWallpaperAllowed(false);
        grant(viewer, GRANTED);
        // With setting disallowed, no bitmap reaches the system wallpaper and a dialog is left
        // showing instead.
        assertNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
