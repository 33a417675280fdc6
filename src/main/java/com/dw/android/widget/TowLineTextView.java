/*
 * A vertical LinearLayoutCompat holding a title TextView and a summary TextView inflated from a
 * layout. Their text comes from the TowLineTextView styleable and can be changed later. Each
 * setter stores the text, hides its TextView when the text is null or empty, and otherwise shows
 * it with that text. Subclasses can swap the inflated layout by overriding initLayout, which runs
 * inside the constructor before the two views are looked up.
 */
package com.dw.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dw.IdRes;
import com.dw.R;

public class TowLineTextView extends LinearLayoutCompat {
    private TextView titleView, summaryView;
    private CharSequence title, summary;

    public TowLineTextView(Context context) {
        this(context, null);
    }

    public TowLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0, 0);
    }

    public TowLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        initLayout(context);

        // Either lookup yields null if a subclass layout lacks that id. The setters then only
        // store the text for the getters.
        titleView = (TextView) findViewById(IdRes.title);
        summaryView = (TextView) findViewById(IdRes.summary);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TowLineTextView, defStyle,
                defStyleRes);

        setTitle(a.getString(R.styleable.TowLineTextView_title));
        setSummary(a.getString(R.styleable.TowLineTextView_summary));

        a.recycle();
    }

    protected void initLayout(Context context) {
        View.inflate(context, R.layout.dw_tow_line_text_view, this);
        setOrientation(VERTICAL);
    }

    public void setTitle(int titleId) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getText(titleId));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // With no title view, the text is still kept and returned by getTitle.
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            }
            else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSummary(int summaryId) {
        setSummary(getContext().getText(summaryId));
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        if (summaryView != null) {
            if (TextUtils.isEmpty(summary)) {
                summaryView.setVisibility(View.GONE);
            }
            else {
                summaryView.setText(summary);
                summaryView.setVisibility(View.VISIBLE);
            }
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routes to the deprecated setBackgroundDrawable, which exists on every API level, while
        // setBackground only arrived in API 16.
        setBackgroundDrawable(background);
    }
}
