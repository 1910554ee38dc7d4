/*
 * Supplies cells for filter tags, each inflated from one layout that holds a single name TextView,
 * looked up when the holder is created. The count follows the list passed to the constructor and
 * is zero when that list is null.
 */
package com.jaldaza.huiyou.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsFilterTagBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class GoodsFilterTagAdapter extends DataListAdapter {

    private Context context;
    private List<GoodsFilterTagBean> tags;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every cell is a tag cell.
        return createHolder(parent, viewType);
    }

    public GoodsFilterTagAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        // Holds the same list reference handed to the base class; getItemCount reads this field.
        tags = data;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GoodsFilterTagViewHolder(parent, R.layout.item_goods_filter_tag);
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    class GoodsFilterTagViewHolder extends BaseViewHolder<GoodsFilterTagBean> {

        private TextView nameText = itemView.findViewById(R.id.tv_name);

        public GoodsFilterTagViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(GoodsFilterTagBean data) {
        }
    }
}
