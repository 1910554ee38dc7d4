/*
 * Supplies rows for a goods filter list, each inflated from one layout that holds a filter name
 * and a nested tag list. The holder looks up both views when it is created. The row count comes
 * from the list given to the constructor and is zero when that list is null.
 */
package com.jaldaza.huiyou.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsFilterListBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class GoodsFilterAdapter extends DataListAdapter {

    private Context context;
    private List<GoodsFilterListBean> filters;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same filter layout; viewType is not consulted.
        return createHolder(parent, viewType);
    }

    public GoodsFilterAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        filters = data;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GoodsFilterViewHolder(parent, R.layout.item_goods_filter);
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    class GoodsFilterViewHolder extends BaseViewHolder<GoodsFilterListBean> {

        private TextView nameText = itemView.findViewById(R.id.tv_item_goods_filter_name);
        /**
         * Nested RecyclerView taken from the row layout for the group's tags.
         */
        private RecyclerView tagRecycler = itemView.findViewById(R.id.rv_item_goods_filter_tag);

        public GoodsFilterViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(GoodsFilterListBean data) {
        }
    }
}
