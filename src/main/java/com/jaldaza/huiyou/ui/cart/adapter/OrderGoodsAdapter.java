/*
 * Lists the goods of an order as read-only rows with image, title, price and a count line.
 * isSample and batchMode are fixed at construction and decide how the count is shown. A tap on a
 * row body is forwarded with its position to the item long-click listener, if one is set.
 */
package com.jaldaza.huiyou.ui.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

public class OrderGoodsAdapter extends DataListAdapter {

    private Context context;
    private List<CartGoodsBean> goods;
    /**
     * When 1, every row shows the sample label and a count of 1, whatever the bean's count.
     */
    private int isSample;//1：样品
    /**
     * Decides whether a box-sold bean's count is read as units (divided by boxSpec) or as boxes
     * (multiplied by boxSpec).
     */
    private boolean batchMode;

    public OrderGoodsAdapter(Context context, List<CartGoodsBean> goods, int isSample, boolean batchMode) {
        super(context, goods);

        this.context = context;
        this.goods = goods;
        this.isSample = isSample;
        this.batchMode = batchMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new OrderGoodsViewHolder(parent, R.layout.item_order_goods);
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    class OrderGoodsViewHolder extends DataListAdapter.BaseViewHolder<CartGoodsBean> {
        private LinearLayout itemLayout;
        private ImageView headImage;
        private TextView nameText;
        private TextView priceText;
        private TextView countText;
        private TextView sampleText;

        public OrderGoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            itemLayout = itemView.findViewById(R.id.ll_item_order_good_layout);
            headImage = itemView.findViewById(R.id.iv_item_order_good_head);
            nameText = itemView.findViewById(R.id.tv_item_order_good_name);
            priceText = itemView.findViewById(R.id.tv_item_order_good_price);
            countText = itemView.findViewById(R.id.tv_item_order_good_count);
            sampleText = itemView.findViewById(R.id.tv_item_order_sample_good);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, row taps are ignored.
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindData(CartGoodsBean cartGoodsBean) {
            if (cartGoodsBean != null) {
                // The bean is the tag, so the listener can read the tapped row's goods from the
                // view.
                itemLayout.setTag(cartGoodsBean);
                ImageLoader.loadImageWithSuffix(context, cartGoodsBean.getMainImage(), "_230x230", headImage);

                nameText.setText(cartGoodsBean.getTitle());
                priceText.setText(String.format(context.getString(R.string.good_price), cartGoodsBean.getFinalPrice()));

                // The label is hidden on every bind, because a recycled holder may still show it
                // from a sample row.
                sampleText.setVisibility(View.GONE);
                if (isSample == 1) {
                    sampleText.setVisibility(View.VISIBLE);
                    countText.setText(String.format(context.getString(R.string.goods_details_count_single_format), 1, cartGoodsBean.getUnit()));
                } else {
                    // Single-unit goods show the count directly in their unit.
                    if (cartGoodsBean.getSellingMode() == 1) {
                        countText.setText(String.format(context.getString(R.string.goods_details_count_single_format), cartGoodsBean.getCount(), cartGoodsBean.getUnit()));
                    } else {
                        // Example with boxSpec 12: in batch mode, a count of 24 shows as 2 boxes,
                        // 24 units; otherwise a count of 2 shows as 2 boxes, 24 units.
                        if (batchMode)
                            countText.setText(String.format(context.getString(R.string.goods_details_count_batch_format),
                                    cartGoodsBean.getCount() / cartGoodsBean.getBoxSpec(), cartGoodsBean.getSellingUnit(), cartGoodsBean.getCount(), cartGoodsBean.getUnit()));
                        else
                            countText.setText(String.format(context.getString(R.string.goods_details_count_batch_format),
                                    cartGoodsBean.getCount(), cartGoodsBean.getSellingUnit(), cartGoodsBean.getCount() * cartGoodsBean.getBoxSpec(), cartGoodsBean.getUnit()));

                    }
                }
            }
        }
    }
}
