/*
 * Binds prize cards into item_prize_card rows. Each holder finds its three text views once, then
 * bindData fills the number and password through format strings and the end day as yyyy-MM-dd. The
 * item count comes from the list the adapter was built with.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.PrizeCardBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.ui.DateUtil;

import java.util.List;

/**
 * Shows prize cards: number, password and the day they run out.
 */
public class PrizeCardAdapter extends DataListAdapter {

    /**
     * The same list object handed to the base adapter; getItemCount counts this reference.
     */
    private List<PrizeCardBean> cards;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeCardViewHolder(parent, R.layout.item_prize_card);
    }

    public PrizeCardAdapter(Context context, List<PrizeCardBean> list) {
        super(context, list);
        cards = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return cards != null ? cards.size() : 0;
    }

    class PrizeCardViewHolder extends BaseViewHolder<PrizeCardBean> {

        private TextView numberView;
        private TextView passwordView;
        private TextView endTimeView;

        public PrizeCardViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            numberView = (TextView) itemView.findViewById(R.id.tv_prize_card_number);
            passwordView = (TextView) itemView.findViewById(R.id.tv_prize_card_password);
            endTimeView = (TextView) itemView.findViewById(R.id.tv_prize_card_end_time);
        }

        @Override
        public void bindData(PrizeCardBean data) {
            // A null card leaves the recycled views showing whatever they showed last.
            if (data != null) {
                // Each resource string is used as a format, with the card's value as its one
                // argument.
                numberView.setText(String.format(context.getString(R.string.prize_card_number), data.getCardNumber()));
                passwordView.setText(String.format(context.getString(R.string.prize_card_password), data.getCardPassword()));
                // endTime is a boxed Long: a card without one shows no end day.
                endTimeView.setText(data.getEndTime() == null ? "" : String.format(context.getString(R.string.my_recharge_effective_time),
                        DateUtil.formatMillis(data.getEndTime(), "yyyy-MM-dd")));
            }
        }
    }
}
