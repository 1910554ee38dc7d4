/*
 * Binds a list of GoodsBean items into RecyclerView rows built from the item_goods_vertical
 * layout. The constructor hands the same list to DataListAdapter and keeps it, and getItemCount
 * reads that list, so the row count follows its size. Each GoodsViewHolder fills the image, title,
 * description and both prices from one bean. Tapping a row's outer layout reports the row position
 * through the inherited long-click listener.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.GoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.ui.TextHelper;

import java.util.List;

public class GoodsVerticalAdapter extends DataListAdapter {

    /**
     * This is the list object also passed to super. A null list gives zero rows instead of
     * throwing in getItemCount.
     */
    private List<GoodsBean> goods;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type goes through createItemViewHolder and gets the same holder, so a
        // subclass that overrides that public method changes the row layout in one place.
        return createItemViewHolder(parent, viewType);
    }

    public GoodsVerticalAdapter(Context context, List data) {
        super(context, data);
        goods = data;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent, R.layout.item_goods_vertical);
    }

    @Override
    public int getItemCount() {
        return goods != null? goods.size() : 0;
    }

    class  GoodsViewHolder extends BaseViewHolder<GoodsBean> {

        private RelativeLayout layout;
        private ImageView image;
        private TextView title;
        private TextView desc;
        private TextView marketPrice;
        private TextView finalPrice;

        public GoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            layout = (RelativeLayout)itemView.findViewById(R.id.rl_item_recommend_layout);
            image = (ImageView)itemView.findViewById(R.id.iv_item_recommend_head);
            title = (TextView)itemView.findViewById(R.id.tv_item_recommend_title);
            desc = (TextView)itemView.findViewById(R.id.tv_item_recommend_desc);
            marketPrice = (TextView)itemView.findViewById(R.id.tv_item_market_price);
            finalPrice = (TextView)itemView.findViewById(R.id.tv_item_final_price);

            // The listener field is read at tap time, so it must be set before the first tap. The
            // position comes from getAdapterPosition at the moment of the tap, not at bind time.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsBean data) {
            if (data != null) {
                // Tagging the layout with the bean lets any code holding the clicked view read the
                // bound item back from its tag.
                layout.setTag(data);
                ImageLoader.loadImageWithSuffix(context, data.getMainImage(), "_328x328", image);
                title.setText(data.getTitle());
                desc.setText(data.getDescription());

                marketPrice.setText(String.format(context.getString(R.string.goods_home_market_price), data.getMarketPrice()));

                String finalPriceString = String.format(context.getString(R.string.goods_home_final_price), data.getFinalPrice());
                // The styled span runs from the first ¥ in the formatted final price to the end of
                // the string, so only the currency sign and the amount get final_price_style. If
                // the formatted string has no ¥, start is -1.
                int start = finalPriceString.indexOf("¥");
                int end = finalPriceString.length();
                TextHelper.setAppearanceSpan(finalPrice, finalPriceString, start, end, new TextAppearanceSpan(context, R.style.final_price_style));

            }
        }
    }
}
