/*
 * Row holder that caches child views by id in a sparse array and offers chained setters over them.
 * Its click hookup reads the adapter's listener and the row's position at click time, not at
 * registration, so recycled rows report their current position.
 */
package com.jaldaza.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter. Views are looked up once by id and kept, and clicks on the
 * views registered with addOnClickListener go to the adapter's ItemClickListener.
 */
public class ViewVisibilityHelper extends RecyclerView.ViewHolder {

    /**
     * Filled on the first lookup of each id and kept for the holder's life, since the holder's
     * itemView never changes.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Set by the adapter when it creates a row holder; the load-more footer has none.
     */
    private BaseRecyclerAdapter adapter;

    public ViewVisibilityHelper(View view) {
        super(view);
    }

    void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns null when the row has no view with this id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A miss stores null, which reads back as missing, so each later call for that id
            // searches again.
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewVisibilityHelper setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * A hidden view is GONE, so it takes no space in the row.
     */
    public ViewVisibilityHelper setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Reports clicks on this child view with the row's position. Registering again replaces the
     * view's previous click listener.
     */
    public ViewVisibilityHelper addOnClickListener(@IdRes int viewId) {
        View view = getView(viewId);
        // A missing view gets no listener, and the call still returns this for chaining.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, or after the row left the list, the click is dropped.
                    if (adapter != null && adapter.getItemClickListener() != null
                            && getLayoutPosition() != RecyclerView.NO_POSITION) {
                        // Uses the layout position at click time, so a row that has moved reports
                        // where it is now.
                        adapter.getItemClickListener().onItemChildClick(adapter, v, getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }
}
