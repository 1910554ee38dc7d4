/*
 * Shows a list of GoodsBean in a RecyclerView using two holders. When horizontal is true, the
 * first four positions get a picture-only holder and the rest a detailed row with image, title and
 * prices. When horizontal is false, every position gets the detailed row. Both holders report a
 * plain tap through the long-click listener of DataListAdapter, with the adapter position.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.ui.TextHelper;

import java.util.List;

public class GoodsListAdapter extends DataListAdapter {

    private List<GoodsBean> goods;
    private boolean horizontal;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GoodsListAdapter(Context context, List<GoodsBean> goods, boolean horizontal) {
        super(context, goods);
        this.goods = goods;
        this.horizontal = horizontal;
    }

    /**
     * View type 0 gets the detailed row and any other value gets the picture-only holder.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new MoreGoodsViewHolder(parent, R.layout.item_goods_horizontal) :
                new HotGoodsViewHolder(parent, R.layout.item_home_hot);
    }

    @Override
    public int getItemCount() {
        // A null goods list counts as zero items.
        return goods != null ? goods.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, horizontal true with six goods gives types 1, 1, 1, 1, 0, 0.
        return horizontal && position < 4 ? 1 : 0;
    }

    class MoreGoodsViewHolder extends BaseViewHolder<GoodsBean> {

        private LinearLayout container;
        private ImageView headImage;
        private TextView titleView;
        private TextView finalPriceView;
        private TextView marketPriceView;

        public MoreGoodsViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);

            container = itemView.findViewById(R.id.ll_item_more_layout);
            headImage = itemView.findViewById(R.id.iv_item_more_head);
            titleView = itemView.findViewById(R.id.tv_item_more_title);
            finalPriceView = itemView.findViewById(R.id.tv_item_more_final_price);
            marketPriceView = itemView.findViewById(R.id.tv_item_more_market_price);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain tap on the row is delivered through the long-click listener, which
                    // must already be set.
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsBean data) {
            if (data != null) {
                // The bean is stored as the container's tag, so a listener that receives this view
                // can read the goods item back.
                container.setTag(data);

                // The main image is loaded with a fixed size suffix added to its path.
                ImageLoader.loadImageWithSuffix(context, data.getMainImage(), "_328x328", headImage);
                titleView.setText(data.getTitle());
                marketPriceView.setText(String.format(context.getString(R.string.goods_home_market_price), data
                        .getMarketPrice
                                ()));

                String price = String.format(context.getString(R.string.goods_home_final_price), data
                        .getFinalPrice());
                // The final price style covers the text from the ¥ sign to the end of the
                // formatted price.
                int start = price.indexOf("¥");
                int end = price.length();
                TextHelper.setAppearanceSpan(finalPriceView, price, start, end, new TextAppearanceSpan(context,
                        R.style.final_price_style));

            }
        }
    }

    class HotGoodsViewHolder extends BaseViewHolder<GoodsBean> {

        private ImageView image;

        public HotGoodsViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);

            image = itemView.findViewById(R.id.iv_item_hot_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsBean data) {
            if (data != null) {
                // Only the main image is bound; the title and prices are not shown in this holder.
                ImageLoader.loadImageBasic(context, data.getMainImage(), image);
            }
        }
    }
}
