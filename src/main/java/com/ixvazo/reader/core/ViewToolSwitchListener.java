/*
 * Switches back to a tool panel when tapped. Tools 24 and 25 slide the page tool panel in; any
 * other tool slides the view tool panel in. Both paths then leave search mode, hide the search
 * panel, show the thumbnails and raise the contents and overlay views.
 */
package com.ixvazo.reader.core;

import android.view.View;

class ViewToolSwitchListener implements View.OnClickListener {
    final WindPDFView owner;
    int initialTool;

    ViewToolSwitchListener(WindPDFView owner) {
        this.owner = owner;
        initialTool = owner.getCurrentViewTool();
    }

    public void onClick(View v) {
        final int tool = owner.getCurrentViewTool();
        // view tools 24 and 25 return to the page tool panel
        if (tool == 25 || tool == 24) {
            owner.getPageToolPanel().startAnimation(owner.getSlideAnimation());
            owner.getSearchToolPanel().setVisibility(View.INVISIBLE);
            owner.getPageToolPanel().setVisibility(View.VISIBLE);
        } else {
            owner.getViewToolPanel().startAnimation(owner.getSlideAnimation());
            owner.getViewToolPanel().setVisibility(View.VISIBLE);
            owner.getPageToolPanel().setVisibility(View.INVISIBLE);
        }
        owner.setSearchMode(false);
        owner.getSearchToolPanel().setVisibility(View.INVISIBLE);
        owner.showPageThumbnailView(true);
        owner.m_contentsView.bringToFront();
        // Raised last, so the overlay sits above the contents view.
        owner.getOverlayView().bringToFront();
    }
}
