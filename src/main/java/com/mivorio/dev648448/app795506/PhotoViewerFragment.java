/*
 * Shows one photo page. The path, title, caption and first caption state arrive as arguments, and
 * only the caption state is saved across recreation, so a later toggle survives. onCreateView
 * fills the texts, applies the caption state without animation, and loads the asset through Glide
 * as a bitmap, capped at the TextureSize once that is known.
 */
package com.mivorio.dev648448.app795506;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Set only between onCreateView and onDestroyView, and null at any other time.
     */
    private View captionPanel;
    private boolean captionsVisible;

    /**
     * The photo is drawn through Glide, which keeps its own cache, so the screen's thumbnail cache
     * is not needed here.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, because the argument holds only the
        // first value and setCaptionState may have changed it since.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsVisible = state.getBoolean("captionsVisible");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applied without animation, so a recreated page shows its captions in their final state
        // at once.
        setCaptionState(captionsVisible, false);

        BitmapRequestBuilder<Uri, ?> request = Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + getArguments().getString("path")))
                .asBitmap();
        // While either size is still 0, the request is left uncapped.
        if (TextureSize.maxWidth > 0 && TextureSize.maxHeight > 0) {
            // Decoded at most at the largest size the display's canvas takes.
            request = request.atMost().override(TextureSize.maxWidth, TextureSize.maxHeight).dontTransform();
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        request.into(photo);
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("captionsVisible", captionsVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, later setCaptionState calls only store the state; onCreateView
        // sets the panel again.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page whose view
     * is not made yet takes the state when it is.
     */
    public void setCaptionState(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel == null) {
            return;
        }
        // Cancelling first stops a running fade from finishing over the new state, for example a
        // hide's end action setting GONE just after a show.
        captionPanel.animate().cancel();
        if (!animate) {
            // Alpha is reset because a cancelled fade can leave it anywhere between 0 and 1.
            captionPanel.setAlpha(1f);
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            captionPanel.setAlpha(0f);
            captionPanel.setVisibility(View.VISIBLE);
            captionPanel.animate().alpha(1f);
        } else {
            // Kept in a final local, so the end action still hides this view if captionPanel is
            // cleared in the meantime.
            final View panel = captionPanel;
            panel.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                }
            });
        }
    }
}
