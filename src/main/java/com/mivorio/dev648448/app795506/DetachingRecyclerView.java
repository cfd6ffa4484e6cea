package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * An implementation of a RecyclerView which detaches its adapter on window detach
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches the adapter from this recycler view
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the adapter and recycles the existing views, so neither is referenced after
        // detach. After a reattach the view shows nothing until an adapter is set again.
        swapAdapter(null, true);
    }
}
