package com.ixvazo.reader.core.pagelist;

import android.widget.AbsListView;

/**
 * Scroll listener which handles scrolling events from the PageListView.
 */
class PageListScrollListener implements AbsListView.OnScrollListener {

    private int firstVisibleItem, visibleItemCount, scrollState;
    private int lastFirstVisibleItem, lastVisibleItemCount;

    /** Reference to the calling PageListView */
    final PageListView pageListView;

    PageListScrollListener(PageListView pdl) {
        this.pageListView = pdl;
        // -1 means no scroll event has been seen yet; onScroll replaces it with the first reported
        // values.
        this.lastFirstVisibleItem = -1;
        this.lastVisibleItemCount = -1;
    }

    /**
     * Handles the actions once the list has become idle: continues a drag
     * scroll, or finishes pending touch events.
     */
    private void onScrollIdle() {
        // Acts only on an idle list with at least one visible row; while the list still moves,
        // nothing continues or ends.
        if (visibleItemCount <= 0 || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

        if (pageListView.dragging && pageListView.scrolling) {
            pageListView.handleScroll();
        } else if (pageListView.pendingEnd) {
            pageListView.touchEventsEnded();
        }
    }

    /**
     * Notifies the PageListView that the visible range of elements has
     * changed and that the {@link com.ixvazo.reader.core.pagelist.PageListView#prevItemId
     * prevItemId} and {@link com.ixvazo.reader.core.pagelist.PageListView#nextItemId
     * nextItemId} values no longer accurately represent their adjacent
     * elements.
     */
    public void notifyFirstVisibleChanged() {
        // Neighbour ids are refreshed only when the first visible position moved during a drag of
        // a known item, since -1 means no item.
        if (firstVisibleItem == lastFirstVisibleItem || !pageListView.dragging || pageListView.dragItemId == -1L) return;
        pageListView.updateAdjacentIds(pageListView.dragItemId);
        pageListView.swapIfCrossed();
    }

    /**
     * Notifies the PageListView that the end of the range of elements has
     * changed and that the {@link com.ixvazo.reader.core.pagelist.PageListView#prevItemId
     * prevItemId} and {@link com.ixvazo.reader.core.pagelist.PageListView#nextItemId
     * nextItemId} values no longer accurately represent their adjacent
     * elements.
     */
    public void notifyVisibleRangeChanged() {
        // Compares end positions, first plus count: 3+5 and 4+4 both end at 8, so that is no
        // change.
        if (firstVisibleItem + visibleItemCount == lastFirstVisibleItem + lastVisibleItemCount
                || !pageListView.dragging
                || pageListView.dragItemId == -1L) return;
        pageListView.updateAdjacentIds(pageListView.dragItemId);
        pageListView.swapIfCrossed();
    }

    @Override
    public void onScroll(AbsListView l, int fv, int vic, int tic) {
        firstVisibleItem = fv;
        visibleItemCount = vic;

        // Seeding on the first call makes both notifications see no change.
        lastFirstVisibleItem = lastFirstVisibleItem == -1 ? firstVisibleItem : lastFirstVisibleItem;
        lastVisibleItemCount = lastVisibleItemCount == -1 ? visibleItemCount : lastVisibleItemCount;

        notifyFirstVisibleChanged();
        notifyVisibleRangeChanged();

        // Saved after both notifications so each compares against the previous event.
        lastFirstVisibleItem = firstVisibleItem;
        lastVisibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int ss) {
        scrollState = ss;
        // The raw scroll state is stored, so pendingAnimations is nonzero whenever the list is not
        // idle.
        pageListView.pendingAnimations = scrollState;
        onScrollIdle();
    }

}
