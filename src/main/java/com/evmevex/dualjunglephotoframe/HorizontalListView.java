/*
 * Shows every adapter item in one row and scrolls the row by finger. onLayout builds the child
 * views from the adapter and places them left to right, starting at minus the scroll offset.
 * onTouchEvent changes that offset and requests a new layout, so scrolling is done by laying the
 * row out again. Each layout recomputes maxOffset, and the offset stays between 0 and maxOffset.
 */
package com.evmevex.dualjunglephotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's item views side by side at the list's height. A horizontal drag scrolls
 * them, and a tap on an item reports it to the item-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * offset is how many pixels the row is scrolled left. downX is where the gesture began, used
	 * for the slop test. lastX is where the previous scroll step ended.
	 */
	private int offset, maxOffset, downX, lastX;
	private boolean dragging;
	private final int touchSlop;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Views are rebuilt only when the count differs. setAdapter removes the children first, so
		// a new adapter always rebuilds.
		if (getChildCount() != adapter.getCount()) {
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				addViewInLayout(adapter.getView(i, null, this), -1,
						new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT), true);
			}
		}
		int height = bottom - top;
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// x + offset is the total width of the items. Three 200 px items in a 320 px list give 600
		// - 320 = 280, and the result is 0 when the items fit.
		maxOffset = Math.max(0, x + offset - (right - left));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling starts only once the finger is more than the slop away from downX. Until
			// then lastX is still downX, so the first step also covers the slop distance.
			if (Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				offset = Math.max(0, Math.min(maxOffset, offset + lastX - x));
				lastX = x;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap goes to the child whose left and right edges, already shifted by the offset,
			// contain x. If the gesture ever dragged, the search is skipped, so no click follows a
			// scroll.
			for (int i = 0; i < getChildCount() && !dragging; i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight()) {
					performItemClick(child, i, adapter.getItemId(i));
					break;
				}
			}
			break;
		}
		return true;
	}
}
