/*
 * Shows a grid of a list's alphabet sections in a popup and keeps it in step with the list's
 * adapter. Sections come from the adapter as an AlphabetSectionProvider first, then as a
 * SectionIndexer, else the grid is empty. The view, grid and gridAdapter are built lazily by
 * ensurePopup, so updateSections does nothing before the first show or activate. show opens a
 * focusable popup at the configured gravity. activate sets active and opens an unfocusable popup
 * over the bottom half of the list. Each mode posts a runnable 50 ms after showing, and hide
 * clears active and dismisses the popup.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dw.DimenIds;
import com.dw.IdRes;
import com.dw.R;
import com.dw.StringResourceIds;
import com.dw.StyleResourceIds;
import com.dw.util.ArrayConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlphabetIndexPopup {
	static final List emptyList = Collections.emptyList();

	private PopupWindow popup;
	private Drawable background;
	private GridViewEx gridView;
	private TextView hintView;
	
	ListAdapter adapter;
	Integer textColor;
	/**
	 * The list the popup anchors to; its handler runs the retry and shown runnables, and its
	 * window visibility gates showing.
	 */
	final AbsListView listView;
	/**
	 * Stays null until createView runs; updateSections checks it to skip work before the popup
	 * exists.
	 */
	BaseArrayAdapter gridAdapter;

	private final Context context;
	/**
	 * The pending retry on listView; it is removed before each new post, so at most one retry
	 * waits.
	 */
	private UpdateSectionsRunnable refreshTask;
	
	private PopupPosition anchorPosition = PopupPosition.CENTER;
	/**
	 * Used only by the full popup; the in-view popup always uses LEFT | BOTTOM.
	 */
	private int gravity = Gravity.CENTER;
	
	/**
	 * Set by activate and cleared only by hide; it picks the hint text and whether an empty
	 * section list is retried or shown.
	 */
	private boolean active;

	public AlphabetIndexPopup(AbsListView listView) {
		this.listView = listView;
		this.context = listView.getContext();
	}

	/**
	 * Only a new adapter reference triggers a refresh; changed data in the same adapter needs a
	 * direct updateSections call.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (adapter != this.adapter) {
			this.adapter = adapter;
			updateSections();
		}
	}

	public void updateSections() {
		if (gridAdapter != null) {
			Object[] sectionObjs = null;
			if (adapter instanceof AlphabetSectionProvider) {
				sectionObjs = ((AlphabetSectionProvider) adapter).getAlphabetSections();
			} else if (adapter instanceof SectionIndexer) {
				sectionObjs = ((SectionIndexer) adapter).getSections();
			}
			if (sectionObjs == null) {
				sectionObjs = ArrayConstants.EMPTY_OBJECT_ARRAY;
			}

			updateHint();

			if (active) {
				// Drops any earlier retry so repeated calls do not stack delayed runs.
				if (refreshTask != null) {
					listView.removeCallbacks(refreshTask);
				}
				// 暂无索引时稍后重试
				if (sectionObjs.length == 0) {
					refreshTask = new UpdateSectionsRunnable(this);
					listView.postDelayed(refreshTask, 500);
				} else {
					gridAdapter.setObjects(Arrays.asList(sectionObjs));
				}
			} else {
				// When inactive, even an empty array is set, so the grid falls back to its empty
				// view showing the hint.
				gridAdapter.setObjects(Arrays.asList(sectionObjs));
			}
		}
	}

	private View createView() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alphabet_index, null);
		TextView hint = (TextView) view.findViewById(IdRes.empty);
		if (background != null) {
			view.setBackgroundDrawable(background);
		}
		if (textColor != null) {
			hint.setTextColor(textColor);
		}
		GridViewEx grid = (GridViewEx) view.findViewById(IdRes.grid);
		gridView = grid;
		hintView = hint;

		// Column width is the column count times the item size, e.g. 3 columns of 40 px give 120
		// px; adapters without a column count get one column.
		int numCols = 1;
		if (adapter instanceof AlphabetSectionProvider) {
			AlphabetSectionProvider indexer = (AlphabetSectionProvider) adapter;
			numCols = indexer.getColumnCount();
		}

		grid.setColumnWidth(numCols
				* context.getResources().getDimensionPixelSize(
						DimenIds.alphabet_index_item_size));

		// gridAdapter must exist before updateSections, or that call would return at once;
		// hintView is already set, which updateHint needs.
		gridAdapter = new AlphabetIndexAdapter(this);
		updateSections();

		grid.setAdapter(gridAdapter);

		grid.setEmptyView(hint);

		return view;
	}

	private void ensurePopup() {
		if (popup == null) {
			View v = createView();
			PopupWindow popup = new PopupWindow(context);
			popup.setTouchable(true);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popup.setContentView(v);
			popup.setWidth(LayoutParams.MATCH_PARENT);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			this.popup = popup;
		}
	}

	public void show() {
		if (listView.getWindowVisibility() != View.VISIBLE) {
			return;
		}

		ensurePopup();
		showFullPopup();
	}
	
	/**
	 * active is set even when the window is hidden, so a later onWindowChanged or idle scroll can
	 * still show the popup.
	 */
	public void activate() {
		active = true;
		
		if (listView.getWindowVisibility() != View.VISIBLE) {
			return;
		}

		ensurePopup();
		showPopup();
	}
	
	/**
	 * Re-running activate once scrolling stops repositions the in-view popup over the list.
	 */
	public void onScrollStateChanged(int scrollState) {
		if (active) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				activate();
			}
		}
	}
	
	protected void onWindowChanged() {
		if (active) {
			activate();
		}
	}

	private void showPopup() {
		final int listH = listView.getHeight();
		// A height of zero means the list is not laid out yet, so there is nothing to place the
		// popup against.
		if (listH == 0) {
			return;
		}

		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final int popH = listH / 2;

		final int[] lvPos = new int[2];
		listView.getLocationOnScreen(lvPos);
		
		gridView.setMaxHeight(popH);
		
		updateHint();

		popup.setAnimationStyle(StyleResourceIds.Animation_AlphabetIndexInView);
		popup.setWidth(listView.getWidth());
		popup.setFocusable(false);
		
		// With BOTTOM gravity y counts up from the screen bottom: screen 1920, list top 200,
		// height 1000 give y = 720, so the popup's bottom lines up with the list's bottom.
		final int y = dm.heightPixels - lvPos[1] - listH;
		
		if (!popup.isShowing()) {
			popup.showAtLocation(listView, Gravity.LEFT | Gravity.BOTTOM,
					lvPos[0], y);
		} else {
			// Passing -1 for width and height moves the popup while keeping its current size.
			popup.update(lvPos[0], y, -1, -1);
		}
		
		final InViewPopupShownRunnable r = new InViewPopupShownRunnable(this);
		listView.postDelayed(r, 50);
	}
	
	/**
	 * Needs hintView, so it is only safe once createView has run.
	 */
	private void updateHint() {
		if (active) {
			hintView.setText("…");
		} else {
			hintView.setText(StringResourceIds.theCcurrentStateDoesNotSupport);
		}
	}
	
	private void showFullPopup() {

		// A max height of -1 lifts the half-list limit set by the in-view mode.
		gridView.setMaxHeight(-1);
		
		updateHint();

		popup.setAnimationStyle(StyleResourceIds.Animation_AlphabetIndex);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		
		final int y = 0;
		
		if (!popup.isShowing()) {
			popup.showAtLocation(listView, gravity, 0, y);
		} else {
			popup.update(0, y, -1, -1);
		}
		

		final FullPopupShownRunnable r = new FullPopupShownRunnable(this);
		listView.postDelayed(r, 50);
	}
	
	/**
	 * The popup object is kept, so a later show reuses the same view and grid.
	 */
	public void hide() {
		active = false;
		
		if (popup != null) {
			popup.dismiss();
		}
	}
}
