// Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh with the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /**
     * The view shown above the content while refreshing.
     */
    View getView();
}
