/*
 * Wraps a ListAdapter so that display position p shows wrapped item indexMap[p], which reorders
 * rows without touching the wrapped data. moveItem edits only the map, and rebuildIndex resyncs it
 * when the wrapped count changes. One row can be hidden during a drag. setNotifyOnChange(false)
 * holds back change notices until the next notifyDataSetChanged, which turns them back on.
 */
package com.dw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * ListAdapter封装器
 * 添加了索引表映射
 * 可以将源索引的项目映射到新的项目位置
 */
public class IndexedListAdapter extends ListAdapterWrapper {
    private boolean notifyOnChange;
    /**
     * -1 means no row is hidden.
     */
    private int hiddenPosition;
    protected final ArrayList indexMap;

    public IndexedListAdapter(ListAdapter wrapped) {
        super(wrapped);
        this.hiddenPosition = -1;
        this.notifyOnChange = true;
        // A null wrapped adapter gives an empty map.
        int count = wrapped == null ? 0 : wrapped.getCount();
        this.indexMap = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            this.indexMap.add(Integer.valueOf(i));
        }
    }

    /**
     * Positions past the map give null instead of throwing; getItemId and getItemViewType below
     * give 0 the same way.
     */
    public Object getItem(int position) {
        return position >= this.indexMap.size() ? null : super.getItem(((Integer) this.indexMap.get(position)).intValue());
    }

    public ArrayList getIndexMap() {
        return this.indexMap;
    }

    public long getItemId(int position) {
        return position >= this.indexMap.size() ? 0 : super.getItemId(((Integer) this.indexMap.get(position)).intValue());
    }

    public int getItemViewType(int position) {
        return position >= this.indexMap.size() ? 0 : super.getItemViewType(((Integer) this.indexMap.get(position)).intValue());
    }

    /**
     * Unlike the getters above, this has no bounds check on position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView((Integer) this.indexMap.get(position), convertView, parent);
        // The hidden row is made invisible, leaving a gap where a dragged item would go.
        if (position == this.hiddenPosition) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 移动项目位置
     *
     * @param fromPosition 源位置
     * @param toPosition 目标位置
     * @param mode 模式,1,对调源位置与目标位置的项目,其他,从源位置移除后插入到目标位置
     */
    public void moveItem(int fromPosition, int toPosition, int mode) {
        if (fromPosition != toPosition) {
            if (mode == 1) {
                int tempIndex = ((Integer) this.indexMap.get(fromPosition)).intValue();
                this.indexMap.set(fromPosition, this.indexMap.get(
                        toPosition));
                this.indexMap.set(toPosition, tempIndex);
            } else {
                this.indexMap.add(toPosition, this.indexMap.remove(fromPosition));
            }

            if (this.notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void rebuildIndex() {
        // When the count grows, the new wrapped indices are appended, so map [1,0] with count 4
        // becomes [1,0,2,3].
        int n = getCount();
        int t = this.indexMap.size();
        if (t < n) {
            while (n > t) {
                this.indexMap.add(Integer.valueOf(t));
                t++;
            }
        } else if (t > n) {
            // Removes indices now out of range while keeping the rest in order: map [2,0,1] with
            // count 2 becomes [0,1]; the inner break stops reads past the shrunken end.
            int i = 0;
            while (i < t) {
                while (((Integer) this.indexMap.get(i)).intValue() >= n) {
                    this.indexMap.remove(i);
                    t--;
                    if (i >= t) {
                        break;
                    }
                }
                i++;
            }
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setHiddenPosition(int position) {
        if (this.hiddenPosition != position) {
            this.hiddenPosition = position;

            if (this.notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * Every notice turns notifyOnChange back on, so turning it off lasts only until the next
     * notify.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.notifyOnChange = true;
    }
}
