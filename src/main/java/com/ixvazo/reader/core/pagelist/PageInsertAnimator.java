/*
 * Animates a page view into its new place after a relayout: on the next pre-draw it shifts the
 * list's drag offset and slides the view from its old top over 150 ms.
 */
package com.ixvazo.reader.core.pagelist;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class PageInsertAnimator implements ViewTreeObserver.OnPreDrawListener {

    final PageListView pageListView;
    private final ViewTreeObserver observer;
    private final long viewId;
    private final int offsetDelta;
    private final int previousTop;

    PageInsertAnimator(PageListView plv, ViewTreeObserver vto, long vid, int o, int p) {
        this.pageListView = plv;
        this.observer = vto;
        this.viewId = vid;
        this.offsetDelta = o;
        this.previousTop = p;
    }

    @Override
    public boolean onPreDraw() {
        // Unregisters itself first, so this runs for one frame only.
        observer.removeOnPreDrawListener(this);

        View view = pageListView.getViewForID(viewId);
        pageListView.dragOffset += offsetDelta;

        int top = view.getTop();
        // Start from the old spot: previousTop 200 and new top 120 give translation 80, which is
        // then animated back to 0.
        view.setTranslationY(previousTop - top);
        ObjectAnimator listAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0).setDuration(150L);
        listAnim.start();

        return true;
    }
}
