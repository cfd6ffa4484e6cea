/*
 * Robolectric tests of the full-screen viewer, Gallery150647_Content. They cover the starting
 * page, titles and captions, the loaded bitmap's format and its bound by TextureSize, the captions
 * toggle across live pages and across recreation, the clearing of the pager's activePageView on a
 * page change, and the theme and options menu. NATIVE graphics mode decodes bitmaps for real, so
 * their config and size can be checked. Pages are reached through references held by the pager
 * adapter's fragmentRefs; page gives null when a reference has been cleared.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest extends AppTest {

    static View page(Gallery150647_Content viewer, int position) {
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment == null ? null : fragment.getView();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if page
     * is null or does not contain the id.
     */
    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        // TextureSize holds static state shared by every test. The finally block puts both bounds
        // back to 0 so the 300 x 300 limit does not carry into other tests.
        TextureSize.maxWidth = 300;
        TextureSize.maxHeight = 300;
        try {
            final Gallery150647_Content viewer = openViewer(2);
            assertTrue(viewer.pager instanceof PhotoViewPager);
            assertEquals(2, viewer.pager.getCurrentItem());
            assertEquals(16, viewer.pager.getPageMargin());
            assertEquals("Photos", viewer.getTitle().toString());
            View page = page(viewer, 2);
            assertEquals("Blue", text(page, R.id.title));
            assertEquals("A blue photo", text(page, R.id.caption));

            final ImageView photo = (ImageView) page.findViewById(R.id.photo);
            waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
            Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // GlideConfiguration's format, and the 480x640 photo kept within the texture size.
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // Only the bound is fixed here, not the exact size of the downscaled bitmap.
            assertTrue(bitmap.getWidth() <= 300 && bitmap.getHeight() <= 300);
        } finally {
            TextureSize.maxWidth = 0;
            TextureSize.maxHeight = 0;
        }
    }

    @Test
    public void opensAtTheFirstPhotoWithoutAnIndex() {
        Gallery150647_Content viewer = Robolectric.buildActivity(Gallery150647_Content.class).setup().get();
        // Started with no intent extras, the viewer falls back to position 0, which is the Red
        // photo.
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red", text(page(viewer, 0), R.id.title));
    }

    @Test
    public void togglesCaptionsOnEveryLivePageAndKeepsTheStateAcrossRecreation() {
        Gallery150647 index = openIndex();
        tap(index, 0);
        ActivityController<Gallery150647_Content> controller =
                Robolectric.buildActivity(Gallery150647_Content.class, shadowOf(index).getNextStartedActivity()).setup();
        Gallery150647_Content viewer = controller.get();
        // With page 0 current, the pager has already built neighbouring page 1, and captions start
        // out visible.
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        viewer.pager.setCurrentItem(1, false);
        // Moving to page 1 builds page 2 after the toggle, and idling runs that work; the loop
        // then checks that pages built before and after the toggle all hide their captions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption_panel).getVisibility());
        }

        Bundle state = new Bundle();
        // The captions state is saved before destroy. A new activity built from that bundle, with
        // no intent, starts at page 0 and must still show captions hidden.
        controller.saveInstanceState(state).pause().stop().destroy();
        Gallery150647_Content recreated = Robolectric.buildActivity(Gallery150647_Content.class).setup(state).get();
        assertEquals(View.GONE, page(recreated, 0).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void selectingAPageClearsTheActivePageView() {
        Gallery150647_Content viewer = Robolectric.buildActivity(Gallery150647_Content.class).setup().get();
        // The active page view is set by hand, and a page change through setCurrentItem is
        // expected to reset it to null.
        viewer.pager.activePageView = page(viewer, 0);
        viewer.pager.setCurrentItem(1);
        assertNull(viewer.pager.activePageView);
    }

    @Test
    public void takesThePinnedThemeAndOffersCaptionsWallpaperAndShare() {
        Gallery150647_Content viewer = Robolectric.buildActivity(Gallery150647_Content.class).setup().get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        // The wallpaper item is present here; the next test turns wallpaper support off in the
        // shadow WallpaperManager and expects the item to be gone.
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
    }

    @Test
    public void offersNoWallpaperWhereTheDeviceTakesNone() {
        // The flag is set before the viewer is built, so it is already in place when the options
        // menu is created.
        shadowOf(android.app.WallpaperManager.getInstance(MivorioApplication.getInstance())).setIsWallpaperSupported(false);
        Gallery150647_Content viewer = Robolectric.buildActivity(Gallery150647_Content.class).setup().get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
    }
}
