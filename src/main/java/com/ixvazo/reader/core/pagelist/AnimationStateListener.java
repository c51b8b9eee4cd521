/*
 * Locks the page list while an animation runs, and when it ends clears the drag state, shows the
 * placeholder view again, and re-enables and redraws the list.
 */
package com.ixvazo.reader.core.pagelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimationStateListener extends AnimatorListenerAdapter {

    private final View placeholderView;

    final PageListView pageListView;

    AnimationStateListener(final PageListView listView, View placeholder) {
        this.pageListView = listView;
        this.placeholderView = placeholder;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        // -1 means no item; the scroll listener skips adjacency updates while dragItemId is -1.
        pageListView.prevItemId = -1L;
        pageListView.dragItemId = -1L;
        pageListView.nextItemId = -1L;
        placeholderView.setVisibility(View.VISIBLE);
        pageListView.dragDrawable = null;

        pageListView.setEnabled(true);
        pageListView.invalidate();
    }

    @Override
    public void onAnimationStart(Animator a) {
        pageListView.setEnabled(false);
    }
}
