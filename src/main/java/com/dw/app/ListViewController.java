/*
 * Builds a fresh ListView each time the view is created and keeps the adapter in its own field.
 * Because of this, setListAdapter works before the view exists or after it is destroyed, and the
 * stored adapter is applied when the list is next made.
 */
package com.dw.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A titled fragment whose view is one ListView.
 */
public class ListViewController extends TitledFragment {
    ListView list;
    private ListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setOnItemClickListener(new ItemClickListener(this));
        list.setOnScrollListener(this);
        list.setAdapter(adapter);
        list.post(new FocusRunnable(this));
        return list;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets setListAdapter skip the view once it is gone.
        list = null;
        super.onDestroyView();
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }
}
