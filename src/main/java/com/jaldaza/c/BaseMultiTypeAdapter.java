/*
 * Maps each item's getMultiItemType to the layout registered for that type; the base adapter does
 * the rest.
 */
package com.jaldaza.c;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.adapter.ViewVisibilityHelper;
import com.jaldaza.c.c.MultiItemEntity;

/**
 * A BaseRecyclerAdapter whose rows use one layout per item type, registered with addItemType.
 */
public abstract class BaseMultiTypeAdapter<T extends MultiItemEntity, K extends ViewVisibilityHelper>
        extends BaseRecyclerAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiTypeAdapter() {
        super();
    }

    /**
     * Register types in the subclass constructor, before rows are created. A type equal to
     * LOAD_MORE_VIEW would be bound as the footer.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDataItemType(int position) {
        // Called for each position, so items must not be null.
        return data.get(position).getMultiItemType();
    }

    /**
     * A type that was never registered gets 0, so its row is left empty.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType, 0);
    }
}
