/*
 * Binds child categories to grid cells that show an icon and a name. Each holder reports a plain
 * tap on its cell through the inherited long-click listener, passing the holder's adapter
 * position. It also tags the cell with its bean, so a handler can read the category from the view.
 * ChildCategoryAdapter uses it as the nested grid inside each row.
 */
package com.jaldaza.huiyou.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

public class ChildCategoryDescAdapter extends DataListAdapter {

    private Context context;
    /**
     * Same list reference handed to the base class; getItemCount reads this field.
     */
    private List<GoodsCategoryBean> categories;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All cells share one layout whatever the view type.
        return createHolder(parent, viewType);
    }

    public ChildCategoryDescAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        categories = data;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ChildCategoryDescViewHolder(parent, R.layout.item_goods_category_child_desc);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    class ChildCategoryDescViewHolder extends BaseViewHolder<GoodsCategoryBean> {

        private LinearLayout itemLayout = itemView.findViewById(R.id.ll_item_category_child_desc);
        private ImageView iconImage = itemView.findViewById(R.id.iv_item_category_child_desc_head);
        private TextView titleText = itemView.findViewById(R.id.tv_item_category_child_desc_title);

        public ChildCategoryDescViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain click goes through the long-click listener, so whoever sets that
                    // listener receives taps.
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsCategoryBean data) {
            // Null data skips binding, leaving the previous icon and name on a recycled cell.
            if (data != null) {
                // Storing the bean on the clickable view lets a listener recover the category
                // through getTag.
                itemLayout.setTag(data);
                ImageLoader.loadImageBasic(context, data.getIcon(), iconImage);
                titleText.setText(data.getName());
            }
        }
    }
}
