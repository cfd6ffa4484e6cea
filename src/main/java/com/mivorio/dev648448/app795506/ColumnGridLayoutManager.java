package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager for {@link RecyclerView}s that adjusts the number of span
 * columns based on the optimal column width of the screen.
 * <p>
 * If the recycler view's width is 0, a listener will be added
 * to update the layout's span count on width changes.
 * The span count that is saved from {@link #setSpanCount(int)} is used
 * to calculate the new span count which will overwrite
 * the one passed to this class.
 * </p>
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Starts as an empty reference so calculateSpanCount can call get() before the first attach.
     * It is weak so the layout manager never keeps a detached view alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Base count for each recalculation. It holds the last value passed through setSpanCount;
     * calculated counts are given to the grid alone, so they never become the base.
     */
    protected int spanCount;

    /**
     * Creates a new Layout Manager with a {@link GridLayoutManager}.
     *
     * @param context The activity's context
     * @param spanCount The number of columns
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The width may still be 0 here. In that case the count is returned unchanged and a layout
        // listener recalculates it later.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Calculates the span count based on the optimum column width.
     * If the recycler view has a width of 0, a listener is added which
     * executes the calculation when a new width is available.
     *
     * @param desiredSpanCount the desired span count for left to right
     * @return the calculated span count
     */
    protected final int calculateSpanCount(int desiredSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if(recyclerView != null) {
            if(recyclerView.getWidth() == 0) {
                // Each call made while the width is 0 registers another listener. Every listener
                // removes itself after its first layout pass.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new GlobalLayoutListener(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                int recyclerWidth = recyclerView.getWidth();
                if (DisplayUtils.isColumnAdjustmentEnabled(context)) {
                    // Example: reference width 1200 with 3 desired gives an optimum of 400. For a
                    // width of 2000, counts 3, 4 and 5 give 666, 500 and 400, and 6 gives 333,
                    // which is worse, so the result is 5.
                    int optColWidth = DisplayUtils.getReferenceWidth(context) / desiredSpanCount;
                    int diff = 0, bestSpanCount = desiredSpanCount, colWidth, bestDiff = Integer.MAX_VALUE, lastDiff = Integer.MAX_VALUE;
                    // Only adds columns, trying desired to desired+8. The result is never below
                    // the desired count.
                    while (diff < 9) {
                        int spanCount = desiredSpanCount + diff;
                        colWidth = recyclerWidth / spanCount;
                        int diffToOpt = Math.abs(colWidth - optColWidth);
                        if (diffToOpt < bestDiff) {
                            bestDiff = diffToOpt;
                            bestSpanCount = spanCount;
                        } else if(diffToOpt > lastDiff) {
                            //if diff to optimal width gets bigger, the optimal column number has been found
                            break;
                        }
                        diff++;
                        lastDiff = diffToOpt;
                    }
                    desiredSpanCount = bestSpanCount;
                }
            }
        }
        return desiredSpanCount;
    }

    // new WeakListener is not necessary since the listener is
    // removed immediately after the global layout
    @SuppressWarnings("deprecation")
    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself before recalculating so it runs once. Before API 16 the removal
            // method had an older name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
