// Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh with the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull down on the content, further than the pull distance, shows the header and calls the
 * refresh listener once, until finishRefresh.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int PULL_DISTANCE_DP = 60;
    private View header;
    private OnRefreshListener onRefreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Applies to this one layout and adds its header at once, unlike SmartRefreshLayout, where it
     * is a static setting for layouts created afterwards.
     */
    public void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        if (header != null) {
            removeView(header);
        }
        header = creator.createRefreshHeader(getContext(), this).getView();
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The argument is ignored and pull-up loading does not exist here, unlike SmartRefreshLayout,
     * which uses it to turn loading more on or off.
     */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = getChildAt(getChildCount() - 1);
            return enableRefresh && !refreshing && !content.canScrollVertically(-1)
                    && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && enableRefresh && !refreshing
                && event.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            refreshing = true;
            if (header != null) {
                header.setVisibility(VISIBLE);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        }
        return true;
    }
}
