/*
 * Robolectric tests of the photo index, Gallery150647. They cover its titled thumbnail grid, the
 * column and spacing arithmetic, thumbnails loaded from the assets and reused from a cache,
 * opening the viewer on a tap, sharing from the context menu through FileAssetProvider, and its
 * configId. The static helpers here are reused elsewhere: ShareTest and WallpaperTest compare what
 * a content URI or a copied file yields against the bytes that asset and read return, so a change
 * to these helpers reaches those tests too.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;

import java.io.InputStream;

public class PhotoIndexTest extends AppTest {

    /**
     * This works only for positions the recycler has bound. For a position off screen,
     * findViewHolderForAdapterPosition gives null, and the chained itemView access then throws a
     * NullPointerException.
     */
    static ImageView thumbnail(Gallery150647 index, int position) {
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void showsATitledGridOfThumbnailsLoadedFromTheAssets() throws Exception {
        final Gallery150647 index = openIndex();
        assertEquals("Photos", index.getTitle().toString());
        assertTrue(index.findViewById(R.id.recycler).getParent() instanceof MaxTextureSizeLinearLayout);
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        // Four photos make up this gallery, so positions 0 to 3 are valid below.
        assertEquals(4, recycler.getAdapter().getItemCount());
        // Robolectric's display is 320x470 px: columns of a third of 320 round up to 4 of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(index, 0).getLayoutParams().width);
        // 4 dp of spacing: 2 px on each side of a cell.
        assertEquals(2, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));

        // Loading is asynchronous, so the test polls through waitFor until cell 3 has a drawable.
        waitFor(() -> thumbnail(index, 3).getDrawable() != null);
        // The loaded drawable reports an intrinsic width of 120 px, although the cell is 80 px
        // wide.
        assertEquals(120, thumbnail(index, 3).getDrawable().getIntrinsicWidth());
        assertNull(thumbnail(index, 3).getTag());

        // Bound again, a cell takes the cached drawable at once.
        Drawable cached = thumbnail(index, 1).getDrawable();
        // The drawable is cleared first so that the drawable seen afterwards can only come from
        // the rebind.
        thumbnail(index, 1).setImageDrawable(null);
        recycler.getAdapter().notifyItemChanged(1);
        // notifyItemChanged only schedules the rebind; idling the main looper runs it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cached, thumbnail(index, 1).getDrawable());
    }

    @Test
    public void opensTheTappedPhotoInTheViewer() {
        Gallery150647 index = openIndex();
        tap(index, 2);
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery150647_Content.class.getName(), intent.getComponent().getClassName());
        // The position travels in the int extra index_position; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuSharesThePhotoButOffersNoWallpaperWithoutALicence() throws Exception {
        Gallery150647 index = openIndex();
        // createContextMenu on the cell, which is the thumbnail's parent, has the index fill this
        // builder as the system menu would be filled.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((View) thumbnail(index, 1).getParent()).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Share is the only item because wallpaper is offered only with a licence, and the
        // LicenseServer stub always refuses.
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle().toString());

        assertTrue(index.onContextItemSelected(menu.getItem(0)));
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path; position 1 maps to
        // photo_02.jpg because the names count from 1.
        assertEquals("content://com.mivorio.dev648448.app795506.provider.FileAssetProvider/Gallery150647/gallery_795506_648448_150647/photo_02.jpg",
                stream.toString());
        // Reading the content URI must give exactly the asset's bytes, so the provider serves the
        // file unchanged.
        assertArrayEquals(asset(index, "Gallery150647/gallery_795506_648448_150647/photo_02.jpg"),
                read(index.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void findsItselfAmongItsContentClasses() {
        // The index is expected to find itself at the first position of its content classes.
        assertEquals(0, openIndex().configId);
    }

    static byte[] asset(android.content.Context context, String path) throws Exception {
        // Opens the asset by its path inside the assets folder and reads it whole through read.
        return read(context.getAssets().open(path));
    }

    /**
     * Copies in 8 KiB chunks until read returns -1, and closes the stream even when a read throws.
     * A null stream fails the assertNotNull before any read happens.
     */
    static byte[] read(InputStream in) throws Exception {
        assertNotNull(in);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
