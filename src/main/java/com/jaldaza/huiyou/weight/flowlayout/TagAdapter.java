/*
 * Holds the tag list and builds one view per entry on request. notifyDataChanged forwards to the
 * single listener that the layout sets, and that listener rebuilds every view. The list is stored
 * as given, so changes made to it show on the next rebuild.
 */
package com.jaldaza.huiyou.weight.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per entry of the list, and which of them start
 * selected.
 */
public abstract class TagAdapter<T> {

    private List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * Rebuilds the layout's tags from the list as it is now.
     */
    public void notifyDataChanged() {
        // With no layout attached, this call does nothing.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether the tag starts selected when the tags are built. None does by default.
     */
    public boolean isSelected(int position, T t) {
        return false;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
