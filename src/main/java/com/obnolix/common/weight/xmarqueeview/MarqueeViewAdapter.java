/*
 * XMarqueeView reads the count and builds and binds every row only inside setAdapter, so later
 * changes to data show only after setAdapter is called again.
 */
package com.obnolix.common.weight.xmarqueeview;

import android.view.View;

import java.util.List;

/**
 * Supplies the rows of an XMarqueeView: one view per entry of data, made by createView and
 * filled by bindView.
 */
public abstract class MarqueeViewAdapter<T> {

    protected List<T> data;

    public MarqueeViewAdapter(List<T> data) {
        this.data = data;
    }

    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public abstract View createView(XMarqueeView parent);

    /**
     * parent is the XMarqueeView the row goes into; convertView is the row made by createView.
     */
    public abstract void bindView(View parent, View convertView, int position);
}
