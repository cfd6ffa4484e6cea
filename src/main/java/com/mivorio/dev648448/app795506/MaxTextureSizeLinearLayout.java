/*
 * LinearLayout that, on its first hardware-accelerated draw, copies the canvas's maximum bitmap
 * width and height into TextureSize and then turns drawing off again. Calling
 * setWillNotDraw(false) in both constructors is what makes onDraw run at all.
 */
package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
        {
            TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
            TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
        }

        setWillNotDraw(true);
    }
}
