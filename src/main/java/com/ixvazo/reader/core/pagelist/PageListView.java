package com.ixvazo.reader.core.pagelist;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.util.ArrayList;

/**
 * ListView whose rows can be long-pressed and dragged to reorder. While a drag is active, the
 * dragged row is drawn as a bitmap on top of the children in dispatchDraw.
 */
public class PageListView extends ListView {

	/**
	 * Scroll Margin (Height at Screen's Top and Bottom of ListView which causes ListView Scroll)
	 */
	private final int scrollMargin = 15;

	/**
	 * Scroll Delay
	 */
	private final int scrollDelay = 150;

	private final int strokeWidth = 8;

	/**
	 * Swaps appear on screen only if mPageList and mDeleteFileList are the same list objects the
	 * adapter reads.
	 */
	public ArrayList mPageList;

	public ArrayList mDeleteFileList;

	private int currentY = -1;

	/**
	 * Reset to currentY after every swap, so currentY - downY measures the drag since the last
	 * swap.
	 */
	int downY = -1;

	int downX = -1;

	int dragOffset = 0;

	protected boolean dragging = false;

	boolean scrolling = false;

	private int scrollStep = 0;

	private final int noId = -1;

	/**
	 * Previous Item ID
	 */
	long prevItemId = -1;

	long dragItemId = -1;

	long nextItemId = -1;

	private Rect dragBounds;

	BitmapDrawable dragDrawable;

	private Rect originBounds;

	private final int INVALID_POINTER_ID = -1;

	private int activePointerId = INVALID_POINTER_ID;

	private static final TypeEvaluator rectEvaluator = new RectEvaluator();

	/**
	 * While nonzero, touchEventsEnded defers the settle animation and sets pendingEnd instead.
	 */
	int pendingAnimations = 0;

	protected boolean pendingEnd = false;
	/**
	 * WindPDFOutFunc
	 */
	private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();

	/**
	 * Creates the drawable that is drawn in place of the dragged row.
	 */
	BitmapDrawable createDragDrawable(View view) {
		int totalOffsetX = 0;
		int totalOffsetY = 0;

		int width = view.getWidth();
		int height = view.getHeight();
		int top = view.getTop();
		int left = view.getLeft();
		Bitmap b = createDragBitmap(view);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

		// originBounds stays where the row was picked up. dragBounds is a copy that moves with the
		// finger.
		originBounds = new Rect(left + totalOffsetX, top + totalOffsetY, left + totalOffsetX + width, top + totalOffsetY + height);
		dragBounds = new Rect(originBounds);

		drawable.setBounds(dragBounds);

		return drawable;
	}

	private Context mContext;

	/**
	 * Neighbours outside the adapter range come back as -1.
	 */
	void updateAdjacentIds(long itemId) {
		int posForId = getPositionForID(itemId);

		PageListAdapter adapter = (PageListAdapter) getAdapter();

		prevItemId = adapter.getItemId(posForId - 1);
		nextItemId = adapter.getItemId(posForId + 1);
	}


	/**
	 * Captures the view and draws a gray border around it.
	 *
	 * @param v dragView
	 */
	private Bitmap createDragBitmap(View v) {
		// The border is drawn onto the captured bitmap itself. The stroke is 8 dp converted to
		// pixels and is centred on the bitmap's edge.
		Bitmap b = captureView(v);
		Canvas c = new Canvas(b);
		Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
		Paint myPaint = new Paint();
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(m_core.dpToPixel(mContext, strokeWidth));
		myPaint.setColor(Color.GRAY);
		c.drawBitmap(b, 0, 0, null);
		c.drawRect(rect, myPaint);
		return b;
	}

	private Bitmap captureView(View v) {
		// createBitmap throws if the view has zero width or height.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	public PageListView(Context context) {
		super(context);
		init(context);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	/**
	 * newY is the floating row's top. Example: originBounds.top 200 and dragDiff 130 give newY
	 * 330; if the next row's top is 320, the rows swap.
	 */
	final void swapIfCrossed() {
		final int totalOffsetY = 0;

		int aboveYCrossAt = 0;
		int belowYCrossAt = 0;

		boolean shouldSwapWithAbove = false;
		boolean shouldSwapWithBelow = false;

		/* distance dragged since the last swap */
		int dragDiff = currentY - downY;

		//Check the current Y position
		final int newY = originBounds.top + dragOffset + totalOffsetY + dragDiff;

		// These are null for rows that are off screen, so a swap only happens with a visible
		// neighbour.
		View mobileView = getViewForID(dragItemId);
		View nextView = getViewForID(nextItemId);
		View prevView = getViewForID(prevItemId);

		/* On dragging down, we are trying to switch below item.. */
		if (nextView != null) {
			belowYCrossAt = nextView.getTop();
			shouldSwapWithBelow = (newY > belowYCrossAt);
		}

		/* On dragging up, we are trying to switch above item.. */
		if (prevView != null) {
			aboveYCrossAt = prevView.getTop();
			shouldSwapWithAbove = (newY < aboveYCrossAt);
		}

		if (shouldSwapWithAbove || shouldSwapWithBelow) {

			// If both checks are true, the swap with the row below wins.
			long switchItem = shouldSwapWithBelow ? nextItemId : prevItemId;
			View switchView = shouldSwapWithBelow ? nextView : prevView;
			int originalItem = getPositionForView(mobileView);

			if (switchView == null) {
				updateAdjacentIds(dragItemId);
				return;
			}

			swapElements(mPageList, mDeleteFileList, originalItem, getPositionForView(switchView));

			((BaseAdapter) getAdapter()).notifyDataSetChanged();

			// Moves the baseline so later moves are measured from the new slot.
			downY = currentY;

			int switchViewStartTop = switchView.getTop();
			RelativeLayout switchLayout = (RelativeLayout) switchView;

			mobileView.setVisibility(View.VISIBLE);
			// After the swap, switchView sits at the position now holding the dragged page. It is
			// hidden so that only the floating drawable shows that page.
			switchLayout.setVisibility(View.INVISIBLE);

			updateAdjacentIds(dragItemId);

			final ViewTreeObserver observer = getViewTreeObserver();
			// Runs on the next pre-draw, after the list has been laid out with the swapped data.
			// The neighbour's top from before the swap is passed along.
			observer.addOnPreDrawListener(new PageInsertAnimator(this, observer, switchItem, dragDiff, switchViewStartTop));
		}
	}

	/**
	 * Resets all the appropriate fields to a default state.
	 */
	private void resetDrag() {
		View mobileView = getViewForID(dragItemId);
		if (dragging) {
			prevItemId = noId;
			dragItemId = noId;
			nextItemId = noId;

			mobileView.setVisibility(View.VISIBLE);
			dragDrawable = null;
			invalidate();
		}
		dragging = false;
		scrolling = false;
		activePointerId = INVALID_POINTER_ID;

	}

	/**
	 * scrolling records whether this move started an automatic scroll.
	 */
	final void handleScroll() {
		scrolling = handleMobileCellScroll(dragBounds);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragDrawable != null) {
			dragDrawable.draw(canvas);
		}
	}

	/**
	 * Retrieve the position associated with the item.
	 * <p>
	 * If the item is not currently in the view, -1 is returned.
	 *
	 * @param itemId the item id of the corresponding position
	 * @return the position of the item, or -1 if the item was not found
	 */
	public int getPositionForID(long itemId) {
		View v = getViewForID(itemId);
		if (v == null) {
			return -1;
		} else {
			return getPositionForView(v);
		}
	}

	/**
	 * Retrieves the view in the list corresponding to the given item id.
	 *
	 * @param itemId The id of the view to be searched
	 * @return The view, if it is currently visible, or null
	 */
	public View getViewForID(long itemId) {
		int firstVisiblePosition = getFirstVisiblePosition();
		PageListAdapter adapter = ((PageListAdapter) getAdapter());
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int position = firstVisiblePosition + i;
			long id = adapter.getItemId(position);
			if (id == itemId) {
				return v;
			}
		}
		return null;
	}

	/**
	 * 현재 아이템 위치: (Y축)
	 * 현재 리스트 보여지는 아이템의 내림정렬 스크롤 가능한 길이에서 현재 리스트에서 보여지고 있는 스크롤의 위쪽
	 * 보여질 수 있는 전체 아이템 길이
	 * 보여진 리스트
	 * 보여진 리스트 dropView 제일 위쪽 위치
	 * 보여진 리스트 dropView 높이
	 */

	public boolean handleMobileCellScroll(Rect mobileViewFrame) {
		boolean canScrollUp;
		boolean canScrollDown;
		int offset = computeVerticalScrollOffset();
		int height = getHeight();
		int extent = computeVerticalScrollExtent();
		int range = computeVerticalScrollRange();
		int hoverViewTop = mobileViewFrame.top;
		int hoverHeight = mobileViewFrame.height();
		// Scrolls up only when the floating row touches or passes the top edge and the list is not
		// already at the top. Scrolling down mirrors this at the bottom edge. The upward check
		// runs first.
		canScrollUp = (hoverViewTop <= 0 && offset > 0);
		canScrollDown = (hoverViewTop + hoverHeight >= height && (offset + extent) < range);
		if (canScrollUp) {
			smoothScrollBy(-scrollStep, 0);
			return true;
		}
		else {
			if (canScrollDown) {
				smoothScrollBy(scrollStep, 0);
				return true;
			}
		}
		return false;
	}

	private AbsListView.OnScrollListener scrollListener = new PageListScrollListener(this);

	public void init(Context context) {
		setOnScrollListener(scrollListener);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		float densityInDpi = metrics.density;

		// Example: a density of 2.0 gives 15 / 2.0 = 7 px after truncation, and 3.0 gives 5 px.
		// Denser screens get a smaller step.
		scrollStep = (int) (scrollMargin / densityInDpi);
		this.mContext = context;
		setOnItemLongClickListener(longClickListener);
	}

	private AdapterView.OnItemLongClickListener longClickListener = new PageLongClickListener(this);


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Masking strips the pointer-index bits, so ACTION_POINTER_UP matches for any finger.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN: {

				downX = (int) ev.getX();
				downY = (int) ev.getY();
				activePointerId = ev.getPointerId(0);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Moves without a recorded down are ignored.
				if (activePointerId == INVALID_POINTER_ID) {
					break;
				}
				int pointerIndex = ev.findPointerIndex(activePointerId);

				currentY = (int) ev.getY(pointerIndex);

				int deltaY = currentY - downY;

				if (dragging) {

					// Update the hover view's location by translating it, and scroll the view as needed

					dragBounds.offsetTo(originBounds.left, (originBounds.top + deltaY + dragOffset));
					dragDrawable.setBounds(dragBounds);
					invalidate();

					swapIfCrossed();

					this.scrolling = false;
					handleScroll();
					// Returning here skips super.onTouchEvent, so the list does not scroll by
					// finger during a drag.
					return false;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				resetDrag();
				break;
			}
			case MotionEvent.ACTION_UP: {
				touchEventsEnded();
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {

				// The drag ends only when the finger that started it is lifted.
				int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					touchEventsEnded();
				}
				break;
			}
			default:
				break;
		}

		// Outside a drag, events reach ListView for normal scrolling and long-press detection.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the mDeleteFileList
	 */
	public void setDeleteFileList(ArrayList deleteFileList) {
		this.mDeleteFileList = deleteFileList;
	}

	public void setPageList(ArrayList pageList) {
		this.mPageList = pageList;
	}

	/**
	 * Swaps the same two positions in both lists so a page keeps its delete flag. deleteList must
	 * hold Booleans.
	 */
	protected void swapElements(ArrayList intraList, ArrayList deleteList, int firstItem, int secondItem) {

		Object temp = intraList.get(firstItem);
		intraList.set(firstItem, intraList.get(secondItem));
		intraList.set(secondItem, temp);

		boolean select1 = (Boolean) deleteList.get(firstItem);
		boolean select2 = (Boolean) deleteList.get(secondItem);

		deleteList.set(secondItem, select1);
		deleteList.set(firstItem, select2);
	}

	public void touchEventsEnded() {

		final View selectedView = getViewForID(dragItemId);

		// pendingEnd lets a later call finish an end that was deferred.
		if (dragging || pendingEnd) {
			dragging = false;
			pendingEnd = false;
			scrolling = false;
			activePointerId = INVALID_POINTER_ID;

			if (pendingAnimations != 0) {
				pendingEnd = true;
				return;
			}

			//Animator to move the dragBounds to the new location
			dragBounds.offsetTo(originBounds.left, selectedView.getTop());
			ObjectAnimator bounceAnimator = ObjectAnimator.ofObject(dragDrawable, "bounds", rectEvaluator, dragBounds);
			bounceAnimator.addUpdateListener(new AnimationRedrawListener(this));
			bounceAnimator.addListener(new AnimationStateListener(this, selectedView));
			bounceAnimator.start();
		}
		else {
			resetDrag();
		}
	}
}
