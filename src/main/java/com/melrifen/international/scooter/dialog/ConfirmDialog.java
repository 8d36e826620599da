/*
 * Full-width confirmation dialog on BaseDialog with the confirm_dialog layout. bindView stores the
 * title, content, button and divider views in public fields, and callers fill the text and the
 * right button's listener through them. The left button dismisses by default, and
 * setCancelable(false) stops the back key from cancelling.
 */
package com.melrifen.international.scooter.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.inter.OnMultiClickListener;

public class ConfirmDialog extends BaseDialog {

    public View hline;
    public View btnVline;
    public TextView titleTV, contentTV, leftTV, rightTV;
    public ScrollView sv;

    public void setHlineVisibility(int visible){
        if(hline != null){
            hline.setVisibility(visible);
        }
    }

    /**
     * Sets the right button's bottom margin, not its padding, and only when its layout params are
     * LinearLayout params. It edits the existing params object without calling setLayoutParams.
     */
    public void setBottomPadding(int bp) {
        if(rightTV == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = rightTV.getLayoutParams();
        if(layoutParams == null || !(layoutParams instanceof LinearLayout.LayoutParams)){
            return;
        }
        ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bp;
    }

    /**
     * Same as setBottomPadding, but for the top margin.
     */
    public void setTopPadding(int bp) {
        if(rightTV == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = rightTV.getLayoutParams();
        if(layoutParams == null || !(layoutParams instanceof LinearLayout.LayoutParams)){
            return;
        }
        ((LinearLayout.LayoutParams) layoutParams).topMargin = bp;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTV.setText(title);
    }

    public ConfirmDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void bindView() {
        hline = findViewById(R.id.hline);
        btnVline = findViewById(R.id.btnVline);
        titleTV = findViewById(R.id.titleTV);
        contentTV = findViewById(R.id.contentTV);
        leftTV = findViewById(R.id.leftTV);
        rightTV = findViewById(R.id.rightTV);
        leftTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        sv = findViewById(R.id.sv);
    }


    @Override
    public int getLayoutId() {
        return R.layout.confirm_dialog;
    }

    @Override
    public int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }


}
