/*
 * Repaints the page list on every animator frame by invalidating it, so views moved by a running
 * ValueAnimator get redrawn.
 */
package com.ixvazo.reader.core.pagelist;

import android.animation.ValueAnimator;

class AnimationRedrawListener implements ValueAnimator.AnimatorUpdateListener {

    final PageListView pageListView;

    AnimationRedrawListener(final PageListView listView) {
        this.pageListView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        pageListView.invalidate();
    }

}
