/*
 * Binds a list of recharge options to RecyclerView rows, each showing a price, a coin amount and,
 * when the option has a positive gold ratio, a gift line. The adapter keeps its own reference to
 * the same list handed to DataListAdapter, so the row count follows that list. Each row stores its
 * RechargeBean as the tag of the clickable layout, and a tap is forwarded with the row position to
 * the inherited longClickListener.
 */
package com.jaldaza.huiyou.ui.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.RechargeBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class RechargeAdapter extends DataListAdapter{

    /**
     * Same list object as the one passed to the superclass, typed here so rows can be counted
     * without casting.
     */
    private List<RechargeBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return createHolder(parent, viewType);
    }


    public RechargeAdapter(Context context, List datas) {
        super(context, datas);
        this.items = datas;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RechargeViewHolder(parent, R.layout.item_recharge);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return items != null ? items.size() : 0;
    }

    class RechargeViewHolder extends BaseViewHolder<RechargeBean>{

        private RelativeLayout layout;
        private TextView priceText;
        private TextView giftText;
        private TextView coinText;


        public RechargeViewHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            layout = itemView.findViewById(R.id.rl_item_recharge);
            priceText = itemView.findViewById(R.id.tv_item_recharge_price);
            giftText = itemView.findViewById(R.id.tv_item_recharge_gift);
            coinText = itemView.findViewById(R.id.tv_item_prize_coin);
            // A plain tap is reported through longClickListener.onItemLongClick, passing the
            // tapped view, whose tag is the bound bean, and the current adapter position.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }


        @Override
        public void bindData(RechargeBean data) {
            if (data != null){
                // The bean is set as the tag on each bind so a recycled row hands the listener its
                // current item.
                layout.setTag(data);
                priceText.setText(String.format(context.getString(R.string.recharge_price_format), data.getAmount()));
                coinText.setText(String.format(context.getString(R.string.recharge_prize_coin_format), data.getGold()));
                // For a ratio of 10 the gift format is filled with 10 and a literal percent sign
                // is appended; a ratio of 0 or less hides the line but keeps its space, since
                // INVISIBLE still takes part in layout.
                if (data.getGoldRatio() > 0){
                    giftText.setVisibility(View.VISIBLE);
                    giftText.setText(String.format(context.getString(R.string.recharge_gift_format), data.getGoldRatio()) + "%");
                }else {
                    giftText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
