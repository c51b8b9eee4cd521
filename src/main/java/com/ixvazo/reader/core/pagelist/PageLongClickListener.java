/*
 * Starts a drag in PageListView on long press. It finds the row under the last ACTION_DOWN point
 * and records its adapter id as the drag item. It builds the floating drawable from that row,
 * hides the real row and sets dragging. It then records the neighbouring ids that swapIfCrossed
 * compares against.
 */
package com.ixvazo.reader.core.pagelist;

import android.view.View;
import android.widget.AdapterView;

class PageLongClickListener implements AdapterView.OnItemLongClickListener {

  final PageListView listView;

  PageLongClickListener(PageListView listView) {

    this.listView = listView;
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

    // The offset is reset for each new drag, because swapIfCrossed and the move handler add it to
    // originBounds.top.
    listView.dragOffset = 0;

    // These coordinates come from the ACTION_DOWN that onTouchEvent saw before the long press
    // fired.
    int x = listView.downX;
    int y = listView.downY;

    //Point in List
    int itemNum = listView.pointToPosition(x, y);

    //first visible Position
    int firstVisiblePosition = listView.getFirstVisiblePosition();

    //selectedIndex = itemNum - firstVisiblePosition
    int selectedIndex = itemNum - firstVisiblePosition;

    //Selected Child of View
    View selectedView = listView.getChildAt(selectedIndex);
    listView.dragItemId = listView.getAdapter().getItemId(itemNum);
    listView.dragDrawable = listView.createDragDrawable(selectedView);

    // Hide the cell we are moving
    selectedView.setVisibility(View.INVISIBLE);
    listView.dragging = true;

    // This must run after dragItemId is set, because it looks up that id's position to find the
    // rows above and below.
    listView.updateAdjacentIds(listView.dragItemId);

    return true;
  }
}
