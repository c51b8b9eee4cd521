/*
 * Keeps one row's checkbox in step with the adapter's delete selection. Checking sets that row's
 * flag and increments m_deletePageNum; unchecking clears the flag and decrements the count.
 */
package com.ixvazo.reader.core.pagelist;

import android.widget.CompoundButton;

class PageCheckListener implements CompoundButton.OnCheckedChangeListener {
  final PageListAdapter adapter;

  private final int position;

  PageCheckListener(PageListAdapter adapter, int position) {

    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    if (isChecked) { adapter.m_deletePageNum++; adapter.m_deletePageSelect.set(position, true); }
    else { adapter.m_deletePageNum--; adapter.m_deletePageSelect.set(position, false); }
  }
}
