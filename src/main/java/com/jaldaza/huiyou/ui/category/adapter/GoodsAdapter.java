/*
 * Binds goods to recommendation cards that show a main image, a title and a styled price. The
 * price text is built from a format resource and the item's final price, then an appearance span
 * is applied from offset 4 to its end. A tap on the card goes through the inherited long-click
 * listener with the holder's adapter position, and the card carries the bound GoodsBean as its
 * tag.
 */
package com.jaldaza.huiyou.ui.category.adapter;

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

public class GoodsAdapter extends DataListAdapter {

    private Context context;
    private List<GoodsBean> goods;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GoodsAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
        goods = data;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent, R.layout.item_details_recommend_goods);
    }

    @Override
    public int getItemCount() {
        // Zero items when the list passed in was null.
        return goods == null ? 0 : goods.size();
    }

    class GoodsViewHolder extends BaseViewHolder<GoodsBean> {

        private LinearLayout itemLayout = itemView.findViewById(R.id.ll_item_recommend_layout);
        private ImageView headImage = itemView.findViewById(R.id.iv_item_recommend_head);
        private TextView titleText = itemView.findViewById(R.id.tv_item_recommend_title);
        private TextView priceText = itemView.findViewById(R.id.tv_item_recommend_price);

        public GoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain taps go through the long-click listener with this card's adapter
                    // position.
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsBean data) {
            if (data != null) {
                // Tagging the bean lets a click handler read the goods item from the view.
                itemLayout.setTag(data);
                ImageLoader.loadImageBasic(context, data.getMainImage(), headImage);
                titleText.setText(data.getTitle());
                // Puts the final price into the resource pattern; for a 12-character result, the
                // span below covers characters 4 to 11.
                String price = String.format(context.getString(R.string.goods_home_final_price), data.getFinalPrice());
                // Characters before offset 4 keep the TextView's own style; if the resource's text
                // ahead of the price changes length, this offset has to change with it.
                TextHelper.setAppearanceSpan(priceText, price, 4, price.length(), new TextAppearanceSpan(context, R.style.final_price_style));
            }
        }
    }
}
