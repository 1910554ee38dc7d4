/*
 * Shows recharge cards as RecyclerView rows with total amount, balance, expiry date and card
 * number, switching between a selectable edit mode and a masked view mode. The mode is fixed when
 * the adapter is built and read on every bind. Both the selection icon and the whole row carry the
 * card's bean as their tag and forward taps to the inherited longClickListener with the row
 * position, so the listener can tell the two apart by the view it receives. Card status picks the
 * background and head artwork.
 */
package com.jaldaza.huiyou.ui.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.RechargeCardBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.ui.DateUtil;

import java.util.List;

public class RechargeCardAdapter extends DataListAdapter{

    /**
     * The same list passed to the superclass, kept typed for counting rows.
     */
    private List<RechargeCardBean> cards;
    /**
     * Set only by the constructor; switching modes needs a new adapter.
     */
    private boolean editMode = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a CardViewHolder, whatever viewType is passed.
        return createHolder(parent, viewType);
    }

    public RechargeCardAdapter(Context context, List<RechargeCardBean> cards, boolean editMode) {
        super(context, cards);
        this.cards = cards;
        this.editMode = editMode;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(parent, R.layout.item_recharge_card);
    }

    @Override
    public int getItemCount() {
        // Returns zero rows when the list is null.
        return cards != null ? cards.size() : 0;
    }

    class CardViewHolder extends BaseViewHolder<RechargeCardBean> {

        private RelativeLayout layout;
        private TextView totalAmountText;
        private TextView lastAmountText;
        private TextView effectiveTimeText;
        private TextView cardNoText;
        private ImageView selectIcon;
        private LinearLayout cardLayout;
        private View maskView;
        private ImageView headIcon;

        public CardViewHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            layout = itemView.findViewById(R.id.rl_item_recharge);
            totalAmountText = itemView.findViewById(R.id.tv_item_card_total_amount);
            lastAmountText = itemView.findViewById(R.id.tv_item_card_last_amount);
            effectiveTimeText = itemView.findViewById(R.id.tv_item_card_effective_time);
            cardNoText = itemView.findViewById(R.id.tv_item_card_number);
            selectIcon = itemView.findViewById(R.id.iv_recharge_select);
            cardLayout = itemView.findViewById(R.id.ll_item_card_layout);
            maskView = itemView.findViewById(R.id.v_item_fg_layout);
            headIcon = itemView.findViewById(R.id.iv_item_card_head);
            // The icon and the row both report taps through the same listener method with the same
            // position; the view passed in is the only difference between them.
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(RechargeCardBean data) {
            if (data != null){
                // Both tags are refreshed on each bind, so a recycled holder never hands the
                // listener a stale card.
                selectIcon.setTag(data);
                layout.setTag(data);
                // In edit mode the icon shows and reflects the bean's selected flag while the mask
                // is removed; otherwise the icon is removed from layout and the mask is shown. The
                // selected state is only applied in edit mode, since the icon is hidden in the
                // other mode.
                if (editMode){
                    selectIcon.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.GONE);
                    selectIcon.setSelected(data.isSelected());
                }else {
                    selectIcon.setVisibility(View.GONE);
                    maskView.setVisibility(View.VISIBLE);
                }
                // Only status 1 gets the normal artwork; every other value, such as 0 or 2, gets
                // the not-use background and head icon.
                if (data.getStatus() == 1){
                    cardLayout.setBackgroundResource(R.mipmap.bg_store_card_normal);
                    headIcon.setImageResource(R.mipmap.ic_recharge_head_normal);
                }else {
                    cardLayout.setBackgroundResource(R.mipmap.bg_store_card_not_use);
                    headIcon.setImageResource(R.mipmap.ic_recharge_head_not_use);
                }
                totalAmountText.setText(String.format(context.getString(R.string.good_price), data.getAmount()));
                lastAmountText.setText(String.format(context.getString(R.string.my_recharge_last_amount), data.getBalance()));
                // The expiry value goes through DateUtil.formatMillis with the pattern yyyy-MM-dd
                // before being placed into the effective-time format.
                effectiveTimeText.setText(String.format(context.getString(R.string.my_recharge_effective_time), DateUtil.formatMillis(data.getExpiryDate(), "yyyy-MM-dd")));
                cardNoText.setText(data.getCardNo());
            }
        }
    }
}
