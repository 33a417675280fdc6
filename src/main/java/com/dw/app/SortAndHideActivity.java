/*
 * Edits a list of show-or-hide rows in place. onCreate copies the Intent's items into a LinkedList
 * that is handed to the adapter. Clicks and the sort action change that list and then refresh the
 * adapter. finish always packs the current list as RESULT_OK, so any exit that goes through finish
 * returns the edits.
 */
package com.dw.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dw.IdRes;
import com.dw.R;
import com.dw.SelectIds;
import com.dw.widget.TouchInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Lets the user show or hide items by their check boxes, drag the sortable ones into a new order or
 * sort them by name from the menu. The items come in the EXTRA_ITEMS extra, and leaving the screen
 * hands the edited list back in the same extra of the result.
 */
public class SortAndHideActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_ITEMS = "com.dw.app.SortAndHideActivity.items";

    /**
     * This list object is handed to the adapter in onCreate; it is changed in place and never
     * replaced.
     */
    LinkedList<SortAndHideData> items;
    SortAndHideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<SortAndHideData> data = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        // A missing extra gives an empty list rather than null, so the screen and the result still
        // work.
        items = data == null ? new LinkedList<SortAndHideData>() : new LinkedList<SortAndHideData>(data);
        adapter = new SortAndHideAdapter(this, this, R.layout.sort_and_hide_item, IdRes.text1, items);

        TouchInterceptor list = new TouchInterceptor(this, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemSwapListener(new SortAndHideDragListener(this));
        setContentView(list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(SelectIds.sort_and_hide, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.sort_alphabetically) {
            Collections.sort(items, new SortComparator());
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index into items, which matches because the list gets
        // no header rows here.
        SortAndHideData item = items.get(position);
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // A new ArrayList is built because putParcelableArrayListExtra takes an ArrayList, not the
        // LinkedList.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_ITEMS,
                new ArrayList<SortAndHideData>(items)));
        super.finish();
    }

    /**
     * One row: checked means shown. Only sortable items can be dragged, and only onto sortable rows.
     */
    public static class SortAndHideData implements Parcelable {
        /**
         * Needed by Parcelable so items can be rebuilt from the Intent extras.
         */
        public static final Parcelable.Creator<SortAndHideData> CREATOR = new SortAndHideDataCreator();

        public long id;
        public String name;
        public CharSequence summary;
        public boolean checked;
        public boolean sortable;

        public SortAndHideData(long id, String name, CharSequence summary, boolean checked, boolean sortable) {
            this.id = id;
            this.name = name;
            this.summary = summary;
            this.checked = checked;
            this.sortable = sortable;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, name, summary,
         * checked, sortable. The booleans travel as ints, 1 for true.
         */
        SortAndHideData(Parcel in) {
            id = in.readLong();
            name = in.readString();
            // summary is a CharSequence, so it goes through TextUtils in both directions to keep
            // styled text, instead of through readString and writeString.
            summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            checked = in.readInt() != 0;
            sortable = in.readInt() != 0;
        }

        @Override
        public int describeContents() {
            // 0, since the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            TextUtils.writeToParcel(summary, dest, flags);
            dest.writeInt(checked ? 1 : 0);
            dest.writeInt(sortable ? 1 : 0);
        }

        /**
         * The row's text.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
