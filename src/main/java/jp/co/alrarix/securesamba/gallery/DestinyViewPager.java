/*
 * A ViewPager that tracks the current page index in a public field. Paging updates the field
 * through an added listener, and setPage sets it directly.
 */
package jp.co.alrarix.securesamba.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * ViewPager that keeps mCurrentPos equal to the page shown. It listens through
 * addOnPageChangeListener, so the listener an activity sets with setOnPageChangeListener does not
 * replace it.
 */
public class DestinyViewPager extends ViewPager {
	public int mCurrentPos;

	public DestinyViewPager(Context context) {
		super(context);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs on every page change, whether from a swipe or a programmatic change.
				mCurrentPos = position;
			}
		});
	}

	/**
	 * Sets the start page before the adapter shows it.
	 */
	public void setPage(int page) {
		// Only the field changes here; the page the pager shows is not moved by this call.
		mCurrentPos = page;
	}
}
