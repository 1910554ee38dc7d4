/*
 * Lists bank cards, each row showing the bank name and the last four digits of its card number. A
 * tap on a row is forwarded through the inherited long-click listener, passing the row layout,
 * which carries the card bean as its tag, and the adapter position.
 */
package com.jaldaza.huiyou.ui.bankcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.BankCardBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class BankCardAdapter extends DataListAdapter {

    private List<BankCardBean> cards;

    /**
     * The raw list goes to the base adapter and is also kept here as cards, which alone drives the
     * item count.
     */
    public BankCardAdapter(Context context, List cards) {
        super(context, cards);
        this.cards = cards;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankCardViewHolder(parent, R.layout.item_dialog_bank_card);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return cards != null ? cards.size() : 0;
    }

    class BankCardViewHolder extends BaseViewHolder<BankCardBean> {

        private RelativeLayout cardLayout;

        private TextView cardNameText;

        public BankCardViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            cardLayout = itemView.findViewById(R.id.rl_dialog_card);
            cardNameText = itemView.findViewById(R.id.tv_dialog_card_name);
            // 点击事件
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain tap is reported through the long-click callback, so a receiver reads
                    // the card from the view's tag.
                    longClickListener.onItemLongClick(view, getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(BankCardBean bean) {
            if (bean == null) return;
            cardLayout.setTag(bean);
            String bankName = bean.getBankName();
            String cardNumber = bean.getCardNumber();
            // cardNumber must be non-null and at least four characters long; for "12345678" the
            // substring from 4 to 8 gives "5678".
            int length = cardNumber.length();
            cardNameText.setText(String.format(context.getString(R.string.with_drawal_card_info), bankName, cardNumber.substring(length - 4, length)));
        }
    }
}
