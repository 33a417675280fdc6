/*
 * Draws and drives a fast-scroll thumb for an AbsListView, along with a label overlay near the top
 * and a strip of section names shown while the thumb is dragged. The host view forwards onScroll,
 * onSizeChanged, draw, onInterceptTouchEvent and onTouchEvent to it. Scroll reports place the
 * thumb and post a FadeAnimator. A touch on the thumb enters the touched state and maps the
 * finger's height to a list position through scrollToPercent. All these paths share the scroll
 * state, thumb position and current section, and after init the state changes only through
 * setScrollState, which also notifies the listener.
 */
package com.dw.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.dw.DimenIds;
import com.dw.R;

import java.util.ArrayList;

/**
 * Fast scroll thumb with a section overlay and a section index bitmap for list and grid views.
 */
public class FastScroller {

    /**
     * The thumb is shown only when the total count divided by the visible count, in integer math,
     * reaches this value; 40 items with 10 visible gives 4, which is enough.
     */
    private static int MIN_PAGES = 4;

    // When set, a touch on the left half draws the thumb mirrored on the left edge
    private static boolean followTouchSide = true;
    /**
     * When true, the label overlay is drawn whenever the thumb is visible and onScroll refreshes
     * its text from the ExtendedSectionIndexer; when false, the overlay appears only while the
     * thumb is touched.
     */
    private static boolean showSectionText;

    /**
     * Color of the highlighted entry in the section strip; all other entries are white. It is
     * static, so a change reaches every scroller at its next rebuild.
     */
    public static int currentSectionColor = Color.GREEN;

    /**
     * Runs fadeTask; the no-argument Handler binds to the looper of the thread that builds the
     * scroller.
     */
    private Handler handler = new Handler();
    private FadeAnimator fadeTask;

    static final int DURATION = 200;
    /**
     * Scroll states. onInterceptTouchEvent tests state > STATE_NONE, so NONE must stay the lowest
     * value.
     */
    static final int STATE_NONE = 0;
    static final int STATE_SHOWING = 2;
    static final int STATE_TOUCHED = 3;
    static final int STATE_EXIT = 4;

    /**
     * Recomputed only when the item count changes; see MIN_PAGES.
     */
    private boolean showThumb;

    private BaseAdapter adapter;
    private boolean sectionsEnabled = true;
    private SectionIndexer sectionIndexer;
    /**
     * Header views placed before the adapter's items. They are subtracted from list positions
     * before asking the indexer and added back when selecting.
     */
    private int headerCount;
    /**
     * Text of the overlay label, or null for no label.
     */
    private String currentSectionText;
    /**
     * True only after a drag lands in a section whose label is not a single space.
     */
    private boolean hasCurrentText;
    /**
     * Index of the highlighted section in the strip, or -1 after a drag over a list without
     * sections.
     */
    private int currentSection;

    private Drawable thumbDrawable;

    private int thumbHeight;
    private int thumbWidth;
    /**
     * Top of the thumb in list pixels, kept between 0 and the list height minus thumbHeight.
     */
    private int thumbPosition;
    private int overlaySize;

    private Drawable overlayBackground;
    private RectF overlayRect;
    private Paint textPaint;
    /**
     * Raised when initThumb or the fade changes the thumb bounds, so onScroll restores them
     * through layoutThumb.
     */
    private boolean needsLayout;

    AbsListView listView;
    private FastScrollListener listener;
    private ExtendedSectionIndexer sectionProvider;
    private Object[] sections;
    private Bitmap sectionBitmap;
    private int indexWidth;
    /**
     * Cleared by scrollToPercent and set again by every onScroll, so a drag jumps the list again
     * only after the list has reported the previous jump.
     */
    private boolean scrollOnDrag;
    /**
     * Whether the last recorded touch was on the right half. It picks the thumb's edge, and the
     * section strip goes on the opposite side.
     */
    private boolean rightSideTouch;

    private int scrollState;
    /**
     * First visible item at the last onScroll; the thumb is shown and the fade rescheduled only
     * when this changes.
     */
    private int lastFirstVisible;

    /**
     * Starts at -1 so that the first onScroll with visible items always computes showThumb.
     */
    private int lastTotalCount = -1;
	/**
	 * Width of the overlay box, set equal to overlaySize in init.
	 */
	private int overlayHeight;

    public FastScroller(Context context, AbsListView listView) {
        this.listView = listView;
        init(context);
    }

    /**
     * Applies the side effects of entering a state, then stores it and notifies the listener only
     * if it differs from the current state. NONE cancels a pending fade and redraws the whole
     * list. SHOWING lays the thumb out afresh when it comes from another state, then falls through
     * to TOUCHED, so both cancel a pending fade. EXIT only redraws the thumb's right-edge area,
     * and draw carries the fade on from there.
     */
    public void setScrollState(int state) {
        switch (state) {
            case STATE_NONE:
                handler.removeCallbacks(fadeTask);
                listView.invalidate();
                break;
            case STATE_SHOWING:
                if (scrollState != STATE_SHOWING) {
                    layoutThumb();
                }
            case STATE_TOUCHED:
                handler.removeCallbacks(fadeTask);
                break;
            case STATE_EXIT:
                int w = listView.getWidth();
                listView.invalidate(w - thumbWidth, thumbPosition, w, thumbPosition + thumbHeight);
                break;
            default:
                break;
        }
        if (scrollState != state) {
            scrollState = state;

            if (listener != null) {
                listener.onStateChanged(listView, state);
            }
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Puts the thumb back at full width on the right edge and restores the alphas the fade
     * lowered: 208 for the thumb and overlay, 255 for the text.
     */
    private void layoutThumb() {
        int w = listView.getWidth();
        thumbDrawable.setBounds(w - thumbWidth, 0, w, thumbHeight);
        thumbDrawable.setAlpha(208);
        overlayBackground.setAlpha(208);
        textPaint.setAlpha(255);
    }

    /**
     * Stores the drawable and reads its size from dimension resources. Bounds are set later, so
     * needsLayout is raised.
     */
    private void initThumb(Context context, Drawable drawable) {
        thumbDrawable = drawable;

        Resources res = context.getResources();
        thumbWidth = res.getDimensionPixelSize(DimenIds.fastscroll_thumb_width);
        thumbHeight = res.getDimensionPixelSize(DimenIds.fastscroll_thumb_height);

        needsLayout = true;
    }

    /**
     * Loads drawables and sizes, reads the adapter, and prepares the overlay rectangle and its
     * text paint, whose text height is half the overlay size. Runs from the constructor, so
     * listView must already be set.
     */
    private void init(Context context) {
        Resources res = context.getResources();
        initThumb(context, res.getDrawable(R.drawable.scrollbar_handle_accelerated_anim2));
        overlayBackground = res.getDrawable(R.drawable.menu_submenu_background);

        indexWidth = context.getResources().getDimensionPixelSize(DimenIds.fastscroll_index_width);

        scrollOnDrag = true;

        // The index build this triggers uses only indexWidth and sections, so it can run before
        // the overlay fields below exist.
        updateAdapter();

        overlaySize = context.getResources().getDimensionPixelSize(DimenIds.fastscroll_overlay_size);
        overlayHeight = overlaySize;
        overlayRect = new RectF();
        fadeTask = new FadeAnimator(this);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(overlaySize / 2);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        scrollState = STATE_NONE;
    }

    void hide() {
        setScrollState(STATE_NONE);
    }

    /**
     * Draws the thumb at thumbPosition, the label overlay and, while touched, the section strip.
     * In the exit state it also drives the fade: it reads the current alpha, shrinks and dims the
     * drawables, and invalidates the fading areas so the next frame is drawn. Once alpha reaches 0
     * it moves to NONE.
     */
    public void draw(Canvas canvas) {
        if (scrollState == STATE_NONE) {
            return;
        }

        // Draw the thumb
        int y = thumbPosition;

        int w = listView.getWidth();

        FadeAnimator fade = fadeTask;

        // Outside the exit state the drawables keep the alphas set by layoutThumb, so this value
        // matters only in the exit branch.
        int alpha = 255;
        if (scrollState == STATE_EXIT) {
            alpha = fade.getAlpha();
            // The thumb keeps alpha 208 through the first half of the fade, then fades at twice
            // the rate so it vanishes together with the overlay; an alpha of 52 draws it at 104.
            if (alpha < 104) { // 208 * 0.5f
                thumbDrawable.setAlpha(alpha * 2);
            }
            overlayBackground.setAlpha(alpha);
            textPaint.setAlpha(alpha);

            // The thumb also slides out to the right as it fades. With thumbWidth 40 and alpha
            // 104, its left edge is w - 20.
            int ww = w - thumbWidth * alpha / 208;
            thumbDrawable.setBounds(ww, 0, w, thumbHeight);
            // The bounds are now narrowed, so the next showing must lay the thumb out again.
            needsLayout = true;
        }

        // The thumb's bounds start at y = 0, so the canvas is shifted to thumbPosition here and
        // shifted back afterwards.
        canvas.translate(0, y);
        if (followTouchSide) {
            if (rightSideTouch) {
                thumbDrawable.draw(canvas);
            } else {
                // Mirror the thumb onto the left edge
                float centerX = w / 2;
                float centerY = thumbHeight / 2;
                // Flipping x around the list's center draws the right-edge thumb at the left edge;
                // the second identical scale undoes the flip.
                canvas.scale(-1.0f, 1.0f, centerX, centerY);
                thumbDrawable.draw(canvas);
                canvas.scale(-1.0f, 1.0f, centerX, centerY);
            }
        } else {
            thumbDrawable.draw(canvas);
        }
        canvas.translate(0, -y);

        if (currentSectionText != null && showSectionText) {
            overlayBackground.draw(canvas);
            Paint paint = textPaint;
            float fontY = paint.descent();
            RectF rect = overlayRect;
            // The text is centered horizontally, with its baseline a quarter of the overlay size
            // below the box's center and raised by the descent.
            canvas.drawText(currentSectionText, (int) (rect.left + rect.right) / 2, (int) (rect.top + rect.bottom) / 2 + overlaySize / 4 - fontY, paint);
        }

        if (scrollState == STATE_TOUCHED && hasCurrentText) {
            if (!showSectionText) {
                overlayBackground.draw(canvas);
                Paint paint = textPaint;
                float fontY = paint.descent();
                RectF rect = overlayRect;
                canvas.drawText(currentSectionText, (int) (rect.left + rect.right) / 2, (int) (rect.top + rect.bottom) / 2 + overlaySize / 4 - fontY, paint);
            }

            // draw index
            if (sectionBitmap != null) {
                int left;
                // The strip goes on the side opposite the thumb.
                if (!rightSideTouch) {
                    left = w - indexWidth;
                } else {
                    left = 0;
                }
                canvas.drawBitmap(sectionBitmap, left, 0, null);
            }
        } else if (scrollState == STATE_EXIT) {
            // At zero the fade ends here, without waiting for FadeAnimator to run again.
            if (alpha == 0) {
                setScrollState(STATE_NONE);
            } else {
                // Invalidating the fading areas makes the view draw again, which advances the fade
                // frame by frame. With followTouchSide the full width is invalidated because the
                // thumb may sit on the left.
                listView.invalidate(w - thumbWidth, y, w, y + thumbHeight);
                if (followTouchSide) {
                    listView.invalidate(0, y, w, y + thumbHeight);
                }
                if (currentSectionText != null && showSectionText) {
                    listView.invalidate(overlayBackground.getBounds());
                }
            }
        }
    }

    /**
     * Re-anchors the thumb to the new right edge, then repositions the overlay and rebuilds the
     * section strip for the new size.
     */
    void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (thumbDrawable != null) {
            thumbDrawable.setBounds(w - thumbWidth, 0, w, thumbHeight);
        }
        layoutOverlay(w, h);

        buildSectionIndex(w, h);

    }

    /**
     * Renders the section names into a bitmap indexWidth wide and h tall, one row per name, with
     * the current section in currentSectionColor. When there are more names than rows fit, it
     * keeps every step-th name with middle dots between them. The old bitmap is reused when its
     * size matches and recycled otherwise. With sections off, fewer than two sections, or a zero
     * size, sectionBitmap stays null.
     */
    private void buildSectionIndex(int w, int h) {
        Bitmap bitmap = sectionBitmap;
        sectionBitmap = null;
        Object[] sectionNames = sections;
        int width = indexWidth;

        if (!sectionsEnabled || w <= 0 || h <= 0 || sectionNames == null || sectionNames.length < 2) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }

        int currentSection = this.currentSection;
        int count = sectionNames.length;

        // Each row needs a third of indexWidth; h = 600 with width 60 allows 30 rows.
        int maxRows = (int) ((float) h / (width / 3));
        if (maxRows == 0) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }
        if (count > maxRows) { // drop some entries
            // A nonzero current section is marked -1 until the loop finds where it lands among the
            // kept entries.
            currentSection = currentSection != 0 ? -1 : currentSection;
            // For count 100 and maxRows 30: (30 + 99) / 30 = 4, doubled to a step of 8. Names 0,
            // 8, ..., 96 are kept with dots between them, plus a trailing dot, for 26 rows within
            // 30.
            int step = (maxRows + count - 1) / maxRows * 2;
            ArrayList<Object> adding = new ArrayList<>(sectionNames.length / step * 2 + 1);
            adding.add(sectionNames[0]);
            int i = step;
            for (; i < sectionNames.length; i += step) {
                adding.add("\u00b7");
                adding.add(sectionNames[i]);
                // The first kept index at or past the real current section highlights that name on
                // an exact match, and otherwise the dot just before it.
                if (currentSection == -1 && i >= this.currentSection) {
                    if (i == this.currentSection) {
                        currentSection = adding.size() - 1;
                    } else {
                        currentSection = adding.size() - 2;
                    }
                }
            }
            // A trailing dot stands for the names left after the last kept one.
            if (i - step + 1 != sectionNames.length) {
                adding.add("\u00b7");
            }
            sectionNames = adding.toArray(new Object[0]);
            // A current section beyond the last kept name highlights the final entry.
            if (currentSection == -1) {
                currentSection = adding.size() - 1;
            }
        }

        Canvas canvas;
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == h) {
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        // Row height and text size are equal, with the text size capped at indexWidth.
        float height = (float) h / sectionNames.length;

        float textSize = height > width ? width : height;

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(180);
        // A translucent black backdrop covers the whole strip.
        canvas.drawRect(0, 0, width, h, paint);
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        float x = width / 2;
        // Each baseline sits at 80% of its row.
        float baseLine = height * 0.8f;
        for (int i = 0; i < sectionNames.length; i++) {
            if (i == currentSection) {
                paint.setColor(currentSectionColor);
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(sectionNames[i].toString(), x, i * height + baseLine, paint);
        }
        sectionBitmap = bitmap;
    }

    /**
     * Centers the overlay horizontally and places its top a tenth of the way down. For example, w
     * = 480, h = 800 and size 100 give left 190 and top 80.
     */
    private void layoutOverlay(int w, int h) {
        RectF overlay = overlayRect;

        int size = overlayHeight;

        overlay.left = (w - size) / 2;
        overlay.right = overlay.left + size;
        overlay.top = h / 10;
        overlay.bottom = overlay.top + this.overlaySize;
        if (overlayBackground != null) {
            overlayBackground.setBounds((int) overlay.left, (int) overlay.top, (int) overlay.right, (int) overlay.bottom);
        }
    }

    /**
     * Handles each scroll report from the list. It decides whether the list is long enough for a
     * thumb and, unless the user is dragging, moves the thumb to match the first visible item.
     * When the first visible item changes, it shows the thumb, schedules the fade 800 ms later
     * and, with showSectionText, refreshes the label.
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (lastTotalCount != totalItemCount && visibleItemCount > 0) {
            lastTotalCount = totalItemCount;

            showThumb = lastTotalCount / visibleItemCount >= MIN_PAGES;
        }

        if (!showThumb) {
            if (scrollState != STATE_NONE) {
                setScrollState(STATE_NONE);
            }
            return;
        }

        // Nothing is positioned when everything fits, and a dragged thumb follows the finger
        // instead.
        if (totalItemCount - visibleItemCount > 0 && scrollState != STATE_TOUCHED) {
            if (adapter == null && listView != null) {
                updateAdapter();
            }

            if (sectionIndexer != null && sections != null && sections.length > 1) {
                int section;
                int realFirst = firstVisibleItem - headerCount;
                section = (realFirst < 0 ? 0 : realFirst);
                section = sectionIndexer.getSectionForPosition(section);

                // With sections the thumb moves per section. On a 500 px list with a 50 px thumb,
                // section 3 of 11 puts it at 450 * 3 / 10 = 135.
                thumbPosition = (listView.getHeight() - thumbHeight) * section / (sections.length - 1);
            } else {
                // Without sections it tracks items. On the same list, first item 20 of 100 with 10
                // visible gives 450 * 20 / 90 = 100.
                thumbPosition = (listView.getHeight() - thumbHeight) * firstVisibleItem / (totalItemCount - visibleItemCount);
            }

            if (needsLayout) {
                layoutThumb();
                needsLayout = false;
            }
        }

        scrollOnDrag = true;
        if (firstVisibleItem != lastFirstVisible) {
            lastFirstVisible = firstVisibleItem;

            if (scrollState != STATE_TOUCHED) {
                setScrollState(STATE_SHOWING);
                // setScrollState(SHOWING) has just removed any pending fade, so only the latest
                // timer runs.
                handler.postDelayed(fadeTask, 800);

                if (showSectionText) {
                    if (adapter == null && listView != null) {
                        updateAdapter();
                    }

                    if (sectionProvider != null) {
                        Object[] sections = sectionProvider.getSectionLabels();
                        if (sections == null || sections.length == 0) {
                            currentSectionText = null;
                        } else {
                            String text = sectionProvider.getSectionLabel(firstVisibleItem);
                            if (text == null) {
                                // A position without a label shows an asterisk.
                                currentSectionText = "*";
                            } else {
                                currentSectionText = text;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rereads the list's adapter, unwrapping a header wrapper to count its headers, and picks up
     * its SectionIndexer and ExtendedSectionIndexer roles. Without an indexer, sections becomes a
     * single blank entry, which every length check elsewhere treats as having no sections. Ends by
     * rebuilding the section strip.
     */
    private void updateAdapter() {
        Adapter adapter = listView.getAdapter();
        sectionIndexer = null;
        sectionProvider = null;

        if (adapter instanceof HeaderViewListAdapter) {
            headerCount = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            this.adapter = (BaseAdapter) adapter;
            sectionIndexer = (SectionIndexer) adapter;
            sections = sectionIndexer.getSections();
        } else {
            this.adapter = (BaseAdapter) adapter;
            sections = new String[] { " " };
        }

        if (adapter instanceof ExtendedSectionIndexer) {
            sectionProvider = (ExtendedSectionIndexer) adapter;
        }

        buildSectionIndex(listView.getWidth(), listView.getHeight());
    }

    /**
     * Maps a thumb fraction from 0 to 1 to a list position and selects it, updating the label and
     * the highlighted section. With sections, the fraction first picks a section. It then
     * interpolates between that section's first item and the start of the next section at a
     * different position, so dragging inside one section's band still moves through its items.
     * Empty sections borrow the range of an earlier non-empty section. Without sections the
     * position is the item count times the fraction.
     */
    private void scrollToPercent(float percent) {
        int count = listView.getCount();

        Object[] sections;
        int sectionIndex;
        scrollOnDrag = false;
        // A fraction within an eighth of one item's share of the track past a section's start
        // lands exactly on that section's first item.
        float threshold = 1.0f / count / 8;
        if ((sections = this.sections) != null && sections.length > 1) {
            int countSec = sections.length;
            // With 26 sections, a fraction of 0.5 gives index 13; a fraction of 1.0 would give 26,
            // which is clamped to 25.
            int index = (int) (countSec * percent);
            if (index >= countSec) {
                index = countSec - 1;
            }
            int position = sectionIndexer.getPositionForSection(index);
            int nextIndex = index + 1;
            int next;
            if (index < countSec - 1) {
                next = sectionIndexer.getPositionForSection(index + 1);
            } else {
                next = count;
            }

            int secPos;
            int rangeStart;
            if (next == position) { // Empty section, look back for a section with another position
                int lastPos = position;
                int section = index;
                while (true) {
                    // Reached only when index is 0, and the empty section keeps its own position.
                    if (section <= 0) {
                        secPos = lastPos;
                        sectionIndex = index;
                        rangeStart = index;
                        break;
                    }
                    rangeStart = section - 1;
                    secPos = sectionIndexer.getPositionForSection(rangeStart);
                    // An earlier section starts elsewhere, so the interpolation runs from that
                    // section's start and shows its label.
                    if (secPos != position) {
                        sectionIndex = rangeStart;
                        break;
                    }
                    // Every earlier section shares this position, so section 0's label is shown
                    // but the range still starts at index.
                    if (rangeStart == 0) {
                        sectionIndex = 0;
                        rangeStart = index;
                        break;
                    }
                    section = rangeStart;
                    lastPos = secPos;
                }
            } else {
                rangeStart = index;
                secPos = position;
                sectionIndex = index;
            }
            // Sections after next that start at the same position as next are empty, so the range
            // end extends past them to cover their share of the track.
            int following = nextIndex + 1;
            while (following < countSec && sectionIndexer.getPositionForSection(following) == next) {
                following++;
                nextIndex++;
            }

            float startPercent = rangeStart / (float) countSec;
            float endPercent = nextIndex / (float) countSec;
            int pos;
            if (rangeStart == index && percent - startPercent < threshold) {
                pos = secPos;
            } else {
                // With 10 sections at fraction 0.35, section 3 starting at item 30 and next at
                // item 50, the range is 0.3 to 0.4, so pos = 20 * 0.05 / 0.1 + 30 = 40.
                pos = (int) ((next - secPos) * (percent - startPercent) / (endPercent - startPercent)) + secPos;
            }
            if (pos > count - 1) {
                pos = count - 1;
            }

            // ExpandableListView positions are group numbers converted to flat positions.
            // headerCount is added in every branch because positions here exclude headers.
            if (listView instanceof ExpandableListView) {
                ExpandableListView elv = ((ExpandableListView) listView);
                long packed = ExpandableListView.getPackedPositionForGroup(pos + headerCount);
                elv.setSelectionFromTop(elv.getFlatListPosition(packed), 0);
            } else if (listView instanceof ListView) {
                ((ListView) listView).setSelectionFromTop(pos + headerCount, 0);
            } else {
                listView.setSelection(pos + headerCount);
            }
        } else {
            int pos = (int) (count * percent);
            if (listView instanceof ExpandableListView) {
                ExpandableListView elv = ((ExpandableListView) listView);
                long packed = ExpandableListView.getPackedPositionForGroup(pos + headerCount);
                elv.setSelectionFromTop(elv.getFlatListPosition(packed), 0);
            } else if (listView instanceof ListView) {
                ((ListView) listView).setSelectionFromTop(pos + headerCount, 0);
            } else {
                listView.setSelection(pos + headerCount);
            }

            sectionIndex = -1;
        }

        if (sectionIndex >= 0) {
            String text = sections[sectionIndex].toString();
            currentSectionText = text;
            // A single-space label, as set when there is no indexer, counts as no text.
            hasCurrentText = !(text.length() == 1 && text.charAt(0) == ' ') && sectionIndex < sections.length;
        } else {
            hasCurrentText = false;
        }
        if (!hasCurrentText) {
            currentSectionText = null;
        }
        // The strip is rebuilt only when the highlight moves.
        if (currentSection != sectionIndex) {
            currentSection = sectionIndex;
            buildSectionIndex(listView.getWidth(), listView.getHeight());
        }
    }

    /**
     * Sends the list a cancel event so it drops any gesture it began before the thumb took over.
     */
    private void cancelTouch() {
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Claims a down event that lands on the thumb while it is visible. All events while the thumb
     * is hidden, and all non-down events, record which half of the list was touched, and that
     * decides which edge the thumb uses next.
     */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollState > STATE_NONE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInThumb(ev.getX(), ev.getY())) {
                setScrollState(STATE_TOUCHED);
                return true;
            }
        } else {
            rightSideTouch = ev.getX() > (listView.getWidth() / 2);
        }

        return false;
    }

    /**
     * Handles the drag. A down on the thumb enters the touched state, stops parents from
     * intercepting, tells a ListViewEx or GridViewEx that a fast-scroll touch began, and cancels
     * the list's own gesture. Each move centers the thumb on the finger and scrolls the list. An
     * up ends the touch and hides the thumb at once, without a fade.
     */
    boolean onTouchEvent(MotionEvent me) {
        if (scrollState == STATE_NONE) {
            return false;
        }

        int action = me.getAction();
        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isInThumb(me.getX(), me.getY())) {
                    setScrollState(STATE_TOUCHED);
                    if (adapter == null && listView != null) {
                        updateAdapter();
                    }

                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(true);
                        if (listView instanceof ListViewEx) {
                            ((ListViewEx) listView).setFastScrollTouchState(1);
                        } else if (listView instanceof GridViewEx) {
                            ((GridViewEx) listView).setFastScrollTouchState(1);
                        }
                    }
                    cancelTouch();
                    result = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (scrollState != STATE_TOUCHED) {
                    break;
                }
                int h = listView.getHeight();

                // Centers the thumb on the finger, then clamps it inside the list.
                int y = (int) me.getY() - thumbHeight / 2;

                if (y < 0) {
                    y = 0;
                } else if (y + thumbHeight > h) {
                    y = h - thumbHeight;
                }

                // Moves under 2 px are consumed without moving the thumb or the list.
                if (Math.abs(thumbPosition - y) < 2) {
                    return true;
                }

                thumbPosition = y;
                if (scrollOnDrag) {
                    // The fraction is 0 with the thumb at the top and 1 when the thumb's bottom
                    // meets the list's bottom.
                    scrollToPercent(thumbPosition / (float) (h - thumbHeight));
                }

                result = true;
                break;
            case MotionEvent.ACTION_UP:
                if (scrollState == STATE_TOUCHED) {
                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(false);
                        if (listView instanceof ListViewEx) {
                            ((ListViewEx) listView).setFastScrollTouchState(0);
                        } else if (listView instanceof GridViewEx) {
                            ((GridViewEx) listView).setFastScrollTouchState(0);
                        }
                    }

                    setScrollState(STATE_NONE);
                    result = true;
                }
                break;
        }

        return result;

    }

    /**
     * Hit-tests the thumb's vertical band. With followTouchSide the thumb's edge is the one chosen
     * by rightSideTouch.
     */
    boolean isInThumb(float x, float y) {
        if (y >= thumbPosition && y <= thumbPosition + thumbHeight) {
            if (followTouchSide) {
                if (rightSideTouch) {
                    return x > (listView.getWidth() - thumbWidth);
                } else {
                    return x < thumbWidth;
                }
            }

            return x > (listView.getWidth() - thumbWidth);
        }

        return false;
    }

    /**
     * Rereads the adapter and its sections; the list and grid refresh tasks run this.
     */
    public void refresh() {
        updateAdapter();
    }

    public void setListener(FastScrollListener listener) {
        this.listener = listener;
    }
}
