/*
 * Logs the visible-item count, the total item count and the first visible position of
 * StartFragment's grid each time its scroll state changes. Per-frame scroll events are ignored.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final StartFragment controller;

    ListScrollListener(StartFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        // not used
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView,
                                     int scrollState) {

        // The counts come from controller.gridView rather than the absListView argument, so they
        // always describe StartFragment's grid.
        int visibleItemCount = controller.gridView.getChildCount();
        int totalItemCount = controller.gridView.getCount();
        int pastVisibleItems = controller.gridView.getFirstVisiblePosition();

        Log.d("YOUR-TAG-NAME", "id visibleItemCount:  " + visibleItemCount);
        Log.d("YOUR-TAG-NAME", "id totalItemCount:  " + totalItemCount);
        Log.d("YOUR-TAG-NAME", "id pastVisibleItems:  " + pastVisibleItems);

        switch (scrollState) {
            // When scrolling comes to rest, it reads the vertical offset of the first visible
            // child, if there is one.
            case SCROLL_STATE_IDLE: {
                View firstChild = controller.gridView.getChildAt(0);
                if(firstChild != null) {
                    float top = firstChild.getY();
                }
            }
        }
    }
}
