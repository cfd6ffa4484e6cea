/*
 * A ViewPager that adds only activePageView, a package-visible field that other classes can use to
 * keep the current page's view.
 */
package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The page view that is active in the pager; cleared when another page is selected.
     */
    View activePageView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
