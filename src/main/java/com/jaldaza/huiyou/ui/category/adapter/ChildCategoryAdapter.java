/*
 * Shows a list of categories in which each row displays the category name above a three-column
 * grid of its child categories, drawn by a nested ChildCategoryDescAdapter. Each row holder builds
 * its own grid adapter once, then on every bind hands it the bound category's children. Taps on a
 * grid cell go from the nested holder through the nested adapter's long-click listener to this
 * adapter's ChildCategoryListener.
 */
package com.jaldaza.huiyou.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChildCategoryAdapter extends DataListAdapter {

    private Context context;
    private List<GoodsCategoryBean> categories;
    /**
     * Optional callback; when it is null, grid taps are dropped.
     */
    private ChildCategoryListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses the same child-category layout.
        return createHolder(parent, viewType);
    }

    public ChildCategoryAdapter(Context context, List<GoodsCategoryBean> data, ChildCategoryListener listener) {
        super(context, data);
        this.context = context;
        categories = data;
        this.listener = listener;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ChildCategoryViewHolder(parent, R.layout.item_goods_category_child);
    }

    @Override
    public int getItemCount() {
        // Counts the list given at construction, so a null list yields zero rows.
        return categories == null ? 0 : categories.size();
    }

    class ChildCategoryViewHolder extends BaseViewHolder<GoodsCategoryBean> {

        /**
         * Empty starting list for the nested adapter; the real children arrive in bindData through
         * setItems.
         */
        private List<GoodsCategoryBean> children = new ArrayList<>();
        private TextView titleText = itemView.findViewById(R.id.tv_item_category_child_title);
        private RecyclerView childRecycler = itemView.findViewById(R.id.rv_item_category_child_desc);
        private ChildCategoryDescAdapter childAdapter;

        public ChildCategoryViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            // Layout manager, adapter and decoration are set once per holder, so a recycled row
            // reuses its grid instead of rebuilding it on each bind.
            childRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            childAdapter = new ChildCategoryDescAdapter(context, children);
            childRecycler.addItemDecoration(new GridDividerDecoration(10, context.getResources().getColor(R.color.white)));
            childRecycler.setAdapter(childAdapter);
            childAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int position) {
                    // The position is the cell's index inside this row's grid, not the row's index
                    // in the outer list.
                    if (listener != null) listener.onChildClick(v, position);
                }
            });
        }

        @Override
        public void bindData(GoodsCategoryBean data) {
            // A null category leaves a recycled row showing its previous title and children.
            if (data != null) {
                titleText.setText(data.getName());
                childAdapter.setItems(data.getChildren());
            }
        }
    }

    public interface ChildCategoryListener {
        /**
         * Receives the tapped cell view and its position within that row's grid.
         */
        void onChildClick(View view, int position);
    }
}
