/*
 * Binds goods to list rows that show a main image, title, description and formatted price. The
 * price comes from a format resource filled with the item's final price, with no extra span
 * styling. Row taps go through the inherited long-click listener with the holder's adapter
 * position, and each row is tagged with its GoodsBean so the handler can tell which item was
 * tapped.
 */
package com.jaldaza.huiyou.ui.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends DataListAdapter {

    private Context context;
    private List<GoodsBean> goods;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for all rows; viewType plays no part.
        return createHolder(parent, viewType);
    }

    public GoodsListAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        goods = data;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GoodsListViewHolder(parent, R.layout.item_goods_list);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return goods == null ? 0 : goods.size();
    }

    class GoodsListViewHolder extends BaseViewHolder<GoodsBean> {

        private RelativeLayout itemLayout = itemView.findViewById(R.id.rl_item_good_layout);
        private ImageView headImage = itemView.findViewById(R.id.iv_item_good_head);
        private TextView nameText = itemView.findViewById(R.id.tv_item_good_name);
        private TextView descText = itemView.findViewById(R.id.tv_item_good_desc);
        private TextView priceText = itemView.findViewById(R.id.tv_item_good_price);

        public GoodsListViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain click is passed on through the long-click listener.
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsBean data) {
            // Null data skips binding, so a recycled row keeps the previous item's image and text.
            if (data != null) {
                itemLayout.setTag(data);
                ImageLoader.loadImageBasic(context, data.getMainImage(), headImage);
                nameText.setText(data.getTitle());
                descText.setText(data.getDescription());
                // String.format puts the final price into the resource pattern, and the result
                // goes straight into the TextView.
                priceText.setText(String.format(context.getString(R.string.good_price), data.getFinalPrice()));
            }
        }
    }
}
