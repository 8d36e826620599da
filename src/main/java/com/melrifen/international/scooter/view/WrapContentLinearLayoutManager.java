/*
 * A LinearLayoutManager in the default vertical orientation that adds nothing to its parent.
 */
package com.melrifen.international.scooter.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
