package com.melrifen.international.scooter.dialog;

import android.content.Context;

import com.melrifen.international.scooter.inter.OnMultiClickListener;

public class DialogUtil {
    /**
     * Window layout -1 by -2 means match-parent width and wrap-content height. The dialog is
     * returned unshown; callers must call show().
     */
    public static AlertDialog alertDialog(Context activity, String content, String left, String right, OnMultiClickListener leftClick, OnMultiClickListener rightClick) {
        AlertDialog alertDialog = new AlertDialog(activity, content, left, right, leftClick, rightClick);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setLayout(-1, -2);

        return alertDialog;
    }


    /**
     * Same as the overload above but with an explicit title.
     */
    public static AlertDialog alertDialog(Context activity, String title, String content, String left, String right, OnMultiClickListener leftClick, OnMultiClickListener rightClick) {
        AlertDialog alertDialog = new AlertDialog(activity, title, content, left, right, leftClick, rightClick);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setLayout(-1, -2);

        return alertDialog;
    }


    /**
     * Single-button variant with the same cancel and sizing setup.
     */
    public static AlertOneDialog alertOneDialog(Context activity, String title, String content, String right, OnMultiClickListener rightClick) {
        AlertOneDialog alertDialog = new AlertOneDialog(activity, title, content, right, rightClick);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setLayout(-1, -2);

        return alertDialog;
    }

}
