/*
 * Binds parent categories to selectable title rows. Each row shows the category name, copies the
 * bean's selected flag onto the TextView's selected state, and stores the bean as the view's tag.
 * A tap on the title goes through the inherited long-click listener with the row's adapter
 * position. The selection flag is only read here, so whoever handles the tap must update the beans
 * and rebind for the highlight to move.
 */
package com.jaldaza.huiyou.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class ParentCategoryAdapter extends DataListAdapter {

    private Context context;
    private List<GoodsCategoryBean> categories;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ParentCategoryAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        categories = data;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ParentCategoryViewHolder(parent, R.layout.item_goods_category_parent);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    class ParentCategoryViewHolder extends BaseViewHolder<GoodsCategoryBean> {

        private TextView titleText = itemView.findViewById(R.id.tv_item_category_parent_title);

        public ParentCategoryViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the title view is clickable, and it reports through the long-click
                    // listener.
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsCategoryBean data) {
            if (data != null) {
                titleText.setTag(data);
                titleText.setText(data.getName());
                // Setting the selected state on every bind keeps a recycled row from showing a
                // stale highlight, since Android state lists key off this flag.
                titleText.setSelected(data.isSelected());
            }
        }
    }
}
