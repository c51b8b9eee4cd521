/*
 * Checks that a bookmark outline, fed parent-first into an in-memory tree state manager, gives the
 * expected visible order and levels, and that a TreeViewList over it expands and collapses rows on
 * taps. The manager is the shared state: the builder fills it, the test collapses it directly, and
 * the list's clicks change it through the adapter. Each click is followed by a fresh layout so the
 * list rebuilds its child rows before they are read.
 */
package com.ixvazo.reader.outline.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.ixvazo.reader.common.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TreeViewListTest {

	/**
	 * Only the title and level matter to these tests; every other constructor argument is zero or
	 * empty.
	 */
	private static BookmarkItem item(String title, int level) {
		return new BookmarkItem(0, 0, title, 0, level, 0, "");
	}

	/**
	 * Rows are plain TextViews showing the bookmark title; getNewChildView delegates to updateView
	 * so new and recycled rows are filled the same way.
	 */
	private static class TitleAdapter extends AbstractTreeViewAdapter<BookmarkItem> {
		TitleAdapter(Context context, TreeStateManager<BookmarkItem> manager) {
			super(context, manager, 100);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getNewChildView(TreeNodeInfo<BookmarkItem> info) {
			return updateView(new TextView(RuntimeEnvironment.getApplication()), info);
		}

		public View updateView(View view, TreeNodeInfo<BookmarkItem> info) {
			((TextView) view).setText(info.getObject().m_bookmarkTitle);
			return view;
		}
	}

	/**
	 * A ListView creates no child rows until it is measured and laid out, so without this
	 * getChildCount would stay 0.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 800);
	}

	@Test
	public void outlineTreeCollapsesAndRowTapsToggle() throws Exception {
		// built depth-first as PDFDocument.makeBookmarks adds an outline
		BookmarkItem a = item("A", 1), a1 = item("A1", 2), a1x = item("A1x", 3), a2 = item("A2", 2), b = item("B", 1);
		TreeStateManager<BookmarkItem> manager = new InMemoryTreeStateManager<BookmarkItem>();
		TreeBuilder<BookmarkItem> builder = new TreeBuilder<BookmarkItem>(manager);
		builder.addRelation(null, a);
		builder.addRelation(a, a1);
		builder.addRelation(a1, a1x);
		builder.addRelation(a, a2);
		builder.addRelation(null, b);
		// The tree level counts depth from the roots, so a(0), a1(1), a1x(2), whatever level value
		// the bookmark carries.
		assertEquals(Arrays.asList(a, a1, a1x, a2, b), manager.getVisibleList());
		assertEquals(2, manager.getNodeInfo(a1x).getLevel());
		assertFalse(manager.getNodeInfo(b).isWithChildren());

		// the sidebar collapses the top level
		manager.collapseChildren(a);
		manager.collapseChildren(b);
		assertEquals(Arrays.asList(a, b), manager.getVisibleList());

		TreeViewList list = new TreeViewList(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new TitleAdapter(RuntimeEnvironment.getApplication(), manager));
		layout(list);
		// Only a and b are visible after the collapse, so exactly two rows exist.
		assertEquals(2, list.getChildCount());
		// a tap expands the direct children only, indented under their parent
		assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
		layout(list);
		assertEquals(Arrays.asList(a, a1, a2, b), manager.getVisibleList());
		// Each row is a wrapper around the adapter's TextView, so the title is its first child and
		// the indentation is the wrapper's left padding.
		assertEquals("A1", ((TextView) ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(0)).getText());
		assertTrue(list.getChildAt(1).getPaddingLeft() > list.getChildAt(0).getPaddingLeft());
		// a tap on a leaf changes nothing; a second tap on the parent collapses it again
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList(a, b), manager.getVisibleList());

		// the reader's images are on the class path at their apk path
		assertEquals(90, BitmapFactory.decodeStream(getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/next_2.png").openStream()).getWidth());
	}
}
