/*
 * Turns a TagAdapter into child views and keeps a single selection among them. setAdapter
 * registers this layout as the adapter's listener and builds the views. Each data change rebuilds
 * them all and resets the selection to what isSelected reports. A tap clears the other selected
 * tags, selects the tapped one, reports a copy of the selection set, then calls the click
 * listener. Selection positions are child indexes, and they match adapter positions because the
 * views are added in order.
 */
package com.jaldaza.huiyou.weight.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A tap selects that tag alone (its view gets the
 * selected state), then the select and click listeners are told.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    /**
     * Holds positions of selected children. After a rebuild it may hold several, if isSelected is
     * true for more than one tag, until the first tap.
     */
    private final Set<Integer> selectedView = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must not be null, because its views are built at once.
     */
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Old views and their selection are cleared before the rebuild, so positions start again
        // at 0.
        removeAllViews();
        selectedView.clear();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            // A final copy of the loop index lets each click listener keep its own position.
            final int position = i;
            View tagView = tagAdapter.getView(this, position, tagAdapter.getItem(position));
            if (tagAdapter.isSelected(position, tagAdapter.getItem(position))) {
                selectedView.add(position);
                tagView.setSelected(true);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTag(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void selectTag(int position) {
        for (Integer old : selectedView) {
            // Example: with {1, 3} selected and a tap on 3, child 1 is deselected, child 3 is left
            // alone, and the set becomes {3}. The bound check skips positions that are no longer
            // children.
            if (old != position && old < getChildCount()) {
                getChildAt(old).setSelected(false);
            }
        }
        selectedView.clear();
        selectedView.add(position);
        getChildAt(position).setSelected(true);
        if (onSelectListener != null) {
            // Listeners get a copy, so keeping or changing it never touches the layout's own set.
            onSelectListener.onSelected(new HashSet<>(selectedView));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        /**
         * The returned boolean is ignored by this layout.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
