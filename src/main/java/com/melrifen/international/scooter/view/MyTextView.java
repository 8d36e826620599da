/*
 * Text view that switches to the "a.ttf" asset typeface when its layout text size is at least
 * 18sp.
 */
package com.melrifen.international.scooter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrifen.international.scooter.utils.DisplayUtils;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes are compared in pixels and checked only here, so a later text size change does
        // not swap the typeface.
        if(getTextSize()>= DisplayUtils.sp2px(context,18)) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "a.ttf");
            setTypeface(font);
        }
    }
}
