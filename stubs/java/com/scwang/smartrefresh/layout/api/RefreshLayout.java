// Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh with the members the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
