/*
 * Base for layout-driven dialogs. Each constructor calls init, which sets either the subclass's
 * view or its layout id as content. It then lets the subclass look up views in bindView and sizes
 * and places the window from getWidth, getHeight and getGravity. Because all this runs inside the
 * super constructor, a subclass's field initializers and constructor body run only after bindView.
 */
package com.melrifen.international.scooter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melrifen.international.scooter.R;

public abstract class BaseDialog extends Dialog {
    public Context mContext;

    public View mContentView;

    public abstract int getLayoutId();

    /**
     * Returning null, as here, makes init use getLayoutId instead.
     */
    public View getLayoutView(){
        return null;
    }

    public BaseDialog(Context context) {
        super(context, R.style.dialog_bg);
        init(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Content must be set before bindView so that the subclass's findViewById calls find their
     * views.
     */
    private void init(Context context) {
        this.mContext = context;
        mContentView = getLayoutView();
        if (mContentView==null) {
            setContentView(getLayoutId());
        }else{
            setContentView(mContentView);
        }
        bindView();
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        layoutParams.gravity = getGravity();
        window.setAttributes(layoutParams);
    }

    public int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public int getWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public abstract void bindView();

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void show() {
        super.show();
    }

}
