package com.dw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose items are dragged to a new place after a long press. The dragged row follows the
 * finger as an image in a window of its own, the rows it passes slide into the gap, and the list
 * scrolls by itself while the finger is near its top or bottom edge. The adapter is wrapped in an
 * AllItemsAdapter, whose index map holds the new order; a drop is reported to the
 * OnItemMoveListener.
 */
public class ScrollableListView extends ListView implements AdapterView.OnItemLongClickListener {
	static final int ANIMATION_TIME = 150;

	boolean autoScrolling;
	/**
	 * While dragging, the list scrolls up while the finger (currentY) is above upperBound and down
	 * while it is below lowerBound, by one pixel per millisecond for each pixelsPerUnit past.
	 */
	int upperBound;
	int lowerBound;
	int currentY;
	int pixelsPerUnit;
	/**
	 * Set while moved rows slide into their new places; the list is laid out once they are there.
	 */
	boolean layoutPending;
	final DragLayoutHelper layoutHelper = new DragLayoutHelper(this);
	boolean filterActive;
	int clickedPosition;
	OnItemClickedListener itemClickListener;
	/**
	 * The dragged item's current position, -1 while nothing is dragged.
	 */
	int dragPosition = -1;

	private final AutoScroller scroller = new VelocityScroller(this);
	private final ItemClickTask clickTask = new ItemClickTask(this);
	private final DeferredLayoutTask layoutTask = new DeferredLayoutTask(this);
	AllItemsAdapter adapter;
	private OnItemMoveListener moveListener;
	private int dragStart;
	private int dragOffset;
	private ImageView dragImage;
	private Bitmap dragBitmap;
	private WindowManager.LayoutParams dragParams;
	private final int[] location = new int[2];

	public ScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapped so rows follow the index map's order; null clears the adapter.
		this.adapter = adapter == null ? null : new AllItemsAdapter(this, adapter);
		super.setAdapter(this.adapter);
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemMoveListener(OnItemMoveListener listener) {
		moveListener = listener;
	}

	/**
	 * The clicked-item listener gets the position in the caller's adapter, after the click has been
	 * handled.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		boolean handled = super.performItemClick(view, position, id);
		// Positions past the index map keep only the default handling.
		if (itemClickListener != null && adapter != null && position < adapter.getIndexMap().size()) {
			// Maps the shown position back to the caller's adapter before posting.
			clickedPosition = (Integer) adapter.getIndexMap().get(position);
			post(clickTask);
			// Reports handled even when the default handling did nothing.
			return true;
		}
		return handled;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any filter text marks filtering as active.
		filterActive = s.length() > 0;
		super.onTextChanged(s, start, before, count);
	}

	boolean canScroll(int direction) {
		int count = getChildCount();
		// With no rows or no direction there is nothing to scroll.
		if (count == 0 || direction == 0) {
			return false;
		}
		if (direction < 0) {
			// Up is possible while earlier items exist or the first row is clipped by the top
			// padding.
			return getFirstVisiblePosition() > 0 || getChildAt(0).getTop() < getListPaddingTop();
		}
		// Down is possible while later items exist or the last row runs past the bottom padding.
		return getLastVisiblePosition() < getCount() - 1
				|| getChildAt(count - 1).getBottom() > getHeight() - getListPaddingBottom();
	}

	/**
	 * Skipped while moved rows slide, unless the list is scrolling itself; after such a scroll the
	 * dragged item is moved under the finger.
	 */
	@Override
	protected void layoutChildren() {
		// A layout now would snap the sliding rows; layoutTask lays out once they arrive.
		if (layoutPending && !autoScrolling) {
			return;
		}
		super.layoutChildren();
		if (autoScrolling && !layoutPending && dragPosition >= 0) {
			// Removing before posting keeps one pending layoutTask, run after this pass.
			removeCallbacks(layoutTask);
			post(layoutTask);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one drag at a time.
		if (adapter == null || dragPosition >= 0) {
			return false;
		}
		// The row is copied to a bitmap; this image, not the row, follows the finger.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(bitmap);

		getLocationOnScreen(location);
		// currentY is the finger's Y from dispatchTouchEvent; the offset keeps the grab point
		// under the finger.
		dragOffset = currentY - view.getTop();
		WindowManager.LayoutParams lp = ViewUtil.addDragWindow(getWindowManager(), image, view, location);
		dragImage = image;
		dragBitmap = bitmap;
		dragParams = lp;

		// The edge zones are a sixth of the list's height each.
		upperBound = getHeight() / 6;
		lowerBound = getHeight() - upperBound;
		// E.g. a 600 px list gives upperBound 100, lowerBound 500 and a unit of 100.
		pixelsPerUnit = upperBound;
		dragPosition = dragStart = position;
		// The item's own row is hidden while its image is dragged.
		adapter.setHiddenPosition(position);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded before any handling, so every touch method reads the latest Y.
		currentY = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, every event comes here and the rows never see it.
		return dragPosition >= 0 || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition < 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The list's screen Y plus the finger, less the grab offset.
			dragParams.y = location[1] + currentY - dragOffset;
			getWindowManager().updateViewLayout(dragImage, dragParams);
			layoutHelper.refresh();
			// Inside an edge zone the list scrolls itself toward that edge.
			if (currentY < upperBound) {
				scroller.start(-1);
			} else if (currentY > lowerBound) {
				scroller.start(1);
			} else {
				scroller.stop(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * Moves the dragged item to target. The rows in between slide one place toward its old place.
	 */
	void moveDragItem(int target) {
		int first = getFirstVisiblePosition();
		// Row p + step slides into slot p; dragging 2 to 4 moves rows 3 and 4 up one place.
		int step = target > dragPosition ? 1 : -1;
		for (int p = dragPosition; p != target; p += step) {
			View row = getChildAt(p + step - first);
			View slot = getChildAt(p - first);
			// A row with no child on screen moves only in the data.
			if (row != null && slot != null) {
				TranslateAnimation a = new TranslateAnimation(0, 0, 0, slot.getTop() - row.getTop());
				a.setDuration(ANIMATION_TIME);
				// Fill-after holds each row at its new place until the list is laid out.
				a.setFillAfter(true);
				a.setAnimationListener(new RelayoutAnimationListener(this, row, row.getLeft(), slot.getTop()));
				row.startAnimation(a);
			}
		}
		// The list learns of the move once the rows are in place, see DragLayoutHelper.
		adapter.setNotifyOnChange(false);
		adapter.moveItem(dragPosition, target, 0);
		// The hidden slot follows the item to its new place.
		adapter.setHiddenPosition(target);
		dragPosition = target;
		layoutPending = true;
		removeCallbacks(layoutTask);
		// Twice the animation time, so the rows have reached their places first.
		postDelayed(layoutTask, ANIMATION_TIME * 2);
	}

	private void endDrag() {
		scroller.stop(true);
		// The image goes once the list has drawn the item in its new place.
		post(new ViewRemovalTask(this, dragImage, dragBitmap));
		dragImage = null;
		dragBitmap = null;
		adapter.setNotifyOnChange(false);
		adapter.setHiddenPosition(-1);
		adapter.notifyDataSetChanged();
		// Read before dragPosition resets, so the listener gets the start and the final place.
		int from = dragStart, to = dragPosition;
		dragPosition = -1;
		// A drop at the starting place is not reported.
		if (moveListener != null && from != to) {
			moveListener.onMove(from, to);
		}
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
