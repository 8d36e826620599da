/*
 * Image view that tints its drawable with the stored theme color once, at construction. SRC_ATOP
 * colors only the image's non-transparent pixels.
 */
package com.melrifen.international.scooter.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrifen.international.scooter.utils.StoreUtils;

public class MyThemeImageView extends AppCompatImageView {

    public MyThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must supply a source image, because the drawable is used directly.
        Drawable drawable = getDrawable();
        drawable.setColorFilter(StoreUtils.getThemeColor(), PorterDuff.Mode.SRC_ATOP);
        setImageDrawable(drawable);
    }
}
