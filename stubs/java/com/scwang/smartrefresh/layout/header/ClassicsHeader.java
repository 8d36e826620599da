// Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh with the members the app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setPadding(0, 24, 0, 24);
        // The text is fixed here; the library's header changes with each pull state.
        setText("Refreshing...");
    }

    @Override
    public View getView() {
        return this;
    }
}
