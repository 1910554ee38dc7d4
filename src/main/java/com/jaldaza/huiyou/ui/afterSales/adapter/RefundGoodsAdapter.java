/*
 * Lists the goods of one after-sales application, each row showing a thumbnail, title, spec and a
 * quantity line. Rows are bound from a CartGoodsBean list, and the bean is stored on the row
 * layout's tag. The quantity line uses a single format when selling mode is 1 and a batch format
 * with piece count and selling unit otherwise. AfterSalesAdapter creates one of these per outer
 * row and registers a long-click listener on it.
 */
package com.jaldaza.huiyou.ui.afterSales.adapter;

import android.content.Context;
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

public class RefundGoodsAdapter extends DataListAdapter
{
    /**
     * Kept in this class for string lookup and image loading in the holder.
     */
    private Context adapterContext;
    private List<CartGoodsBean> goods;
    public RefundGoodsAdapter(Context context, List goods)
    {
        super(context, goods);
        this.adapterContext = context;
        this.goods = goods;
    }

    @Override
    public int getItemCount()
    {
        // A null goods list yields zero rows instead of failing.
        return (goods != null) ? goods.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // One layout serves every row; viewType is ignored.
        return new RefundGoodsViewHolder(parent, R.layout.item_refund_goods);
    }

    class RefundGoodsViewHolder extends BaseViewHolder<CartGoodsBean>
    {
        private LinearLayout layout;
        private ImageView headImage;
        private TextView nameText;
        private TextView skuText;
        private TextView countText;

        public RefundGoodsViewHolder(ViewGroup parent, int layoutRes)
        {
            super(parent, layoutRes);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item_refund_good_layout);
            headImage = (ImageView) itemView.findViewById(R.id.iv_item_refund_good_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_refund_good_name);
            skuText = (TextView) itemView.findViewById(R.id.tv_item_refund_good_sku);
            countText = (TextView) itemView.findViewById(R.id.tv_item_refund_good_count);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (longClickListener != null)
                    {
                    }
                }
            });
        }

        @Override
        public void bindData(CartGoodsBean data)
        {
            if (data != null)
            {
                // The tag exposes the row's bean to listeners attached to the layout.
                layout.setTag(data);
                // loadImageWithSuffix gets the main image with the "_230x230" suffix and draws
                // into headImage.
                ImageLoader.loadImageWithSuffix(adapterContext, data.getMainImage(), "_230x230", headImage);
                nameText.setText(data.getTitle());
                skuText.setText(data.getSpec());
                // Mode 1 shows quantity and unit only; any other mode, for example 2, shows piece
                // and selling unit before them, and the argument order must match the placeholders
                // of each string resource.
                if (data.getSellingMode() == 1)
                {
                    countText.setText(String.format(
                            adapterContext.getString(R.string.goods_details_count_single_format),
                            data.getQuantity(), data.getUnit()));
                }
                else
                {
                    countText.setText(String.format(
                            adapterContext.getString(R.string.goods_details_count_batch_format),
                            data.getPiece(), data.getSellingUnit(),
                            data.getQuantity(), data.getUnit()));
                }
            }

        }
    }
}
