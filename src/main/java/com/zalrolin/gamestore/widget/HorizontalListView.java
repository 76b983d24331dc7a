/*
 * Keeps every adapter item as a child at once and slides them all sideways by one offset.
 * onMeasure recreates the children when the data changed and measures them; positionChildren lays
 * them out left to right, shifted by offset, and works out how far the row may move; moveTo clamps
 * offset into that range and lays out again. Drags call moveTo directly, and flings reach it
 * through the Scroller and computeScroll.
 */
package com.zalrolin.gamestore.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays all adapter items out in one horizontal row that scrolls and flings with the finger. A tap
 * on an item goes to the OnItemClickListener with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private boolean dataChanged;
	/**
	 * Pixels the content is shifted left; set only by moveTo, which clamps it to 0..maxOffset, and
	 * reset to 0 by setAdapter.
	 */
	private int offset;
	private int maxOffset;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Rect hitRect = new Rect();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling when the finger lands; returning true lets the detector
				// report the scroll, fling or tap that follows.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (Math.abs(dx) > Math.abs(dy)) {
					// A mostly horizontal drag keeps a vertically scrolling parent from taking
					// over the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// dx is the distance since the last event, positive when the finger moves left,
				// which pushes the content left.
				moveTo(offset + (int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling (negative vx) must raise the
				// offset; the fling is bounded to 0..maxOffset.
				scroller.fling(offset, 0, (int) -vx, 0, 0, maxOffset, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hitRect);
					if (hitRect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position starts at the left edge. */
	@Override
	public void setSelection(int position) {
		View child = getChildAt(position);
		if (child != null) {
			// Converts the child's on-screen left back to content coordinates: with paddingLeft 10
			// and offset 50, a child 200 px into the content sits at left 160, and 160 + 50 - 10
			// gives 200.
			moveTo(child.getLeft() + offset - getPaddingLeft());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			removeAllViewsInLayout();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// No convertView is passed, so each item gets a fresh view on every rebuild.
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
			dataChanged = false;
		}
		int padding = getPaddingTop() + getPaddingBottom();
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, padding, LayoutParams.WRAP_CONTENT);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each child take its own width; the row's height is the
			// tallest child plus vertical padding.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + padding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// positionChildren runs first so maxOffset fits the new size before moveTo clamps the old
		// offset into it.
		positionChildren();
		moveTo(offset);
	}

	private void positionChildren() {
		int x = getPaddingLeft() - offset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Content width plus padding minus the view's width: three 150 px children in a 300 px
		// view without padding give 150.
		maxOffset = Math.max(0, x + offset + getPaddingRight() - getWidth());
	}

	final void moveTo(int x) {
		offset = Math.max(0, Math.min(x, maxOffset));
		positionChildren();
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
