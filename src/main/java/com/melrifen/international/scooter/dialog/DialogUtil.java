/*
 * Static factories for the alert dialogs. Each builds the dialog, makes it cancelable by back
 * press and outside touch, and gives its window full width and content height. The dialog's own
 * onCreate binds the text and listeners later, when the caller shows it.
 */
package com.melrifen.international.scooter.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.melrifen.international.scooter.inter.OnMultiClickListener;

public class DialogUtil {
    /**
     * The window is as wide as the screen and as tall as its content. The dialog is returned
     * unshown; callers must call show().
     */
    public static AlertDialog alertDialog(Context activity, String content, String left, String right, OnMultiClickListener leftClick, OnMultiClickListener rightClick) {
        AlertDialog alertDialog = new AlertDialog(activity, content, left, right, leftClick, rightClick);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return alertDialog;
    }


    /**
     * Same as the overload above, but with a title; a null or empty title shows the default tips
     * string.
     */
    public static AlertDialog alertDialog(Context activity, String title, String content, String left, String right, OnMultiClickListener leftClick, OnMultiClickListener rightClick) {
        AlertDialog alertDialog = new AlertDialog(activity, title, content, left, right, leftClick, rightClick);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return alertDialog;
    }


    /**
     * Because AlertOneDialog hides its left button, back press and outside touch are what close it
     * without going through rightClick.
     */
    public static AlertOneDialog alertOneDialog(Context activity, String title, String content, String right, OnMultiClickListener rightClick) {
        AlertOneDialog alertDialog = new AlertOneDialog(activity, title, content, right, rightClick);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return alertDialog;
    }

}
