/*
 * Shows a list of bank cards as RecyclerView rows, all built from one layout. The constructor
 * keeps the list it was given and also passes it to the base adapter, so the row count follows
 * that list. Each row shows the bank name, a label that depends on whether the card is the
 * default, and a formatted card number. The delete label and the default label both report taps
 * through the base class's longClickListener, passing the tapped view and the row position; that
 * view's tag holds the card bound to the row.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.BankCardBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.ui.TextHelper;

import java.util.List;

public class BankCardAdapter extends DataListAdapter {

    private List<BankCardBean> cards;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses the same holder and layout.
        return createHolder(parent, viewType);
    }

    public BankCardAdapter(Context context, List list) {
        super(context, list);
        // The list passed in is kept as is; a null list gives zero rows rather than an exception.
        cards = list;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BankCardViewHolder(parent, R.layout.item_bank_card_manager);
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    class BankCardViewHolder extends BaseViewHolder<BankCardBean> {

        private TextView nameView;
        private TextView codeView;
        private TextView deleteView;
        private TextView defaultView;

        public BankCardViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            codeView = (TextView) itemView.findViewById(R.id.tv_card_code);
            defaultView = (TextView) itemView.findViewById(R.id.tv_card_defult);
            deleteView = (TextView) itemView.findViewById(R.id.tv_card_delete);
            nameView = (TextView) itemView.findViewById(R.id.tv_card_name);

            // longClickListener is called without a null check, so it has to be set before a tap;
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
            // removed.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v,getAdapterPosition());
                }
            });

            defaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickListener.onItemLongClick(v,getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(BankCardBean data) {
            if(data != null){
                // Tags are reset on every bind because holders are reused; otherwise a tap could
                // report a card from an earlier row.
                deleteView.setTag(data);
                defaultView.setTag(data);
                nameView.setText(data.getBankName());
                // Only an isDefault value of exactly 1 shows the default-card label; any other
                // value shows the prompt to set this card as default.
                if(data.getIsDefault() == 1){
                    defaultView.setText(context.getString(R.string.bank_default_card));
                    defaultView.setTextColor(context.getResources().getColor(R.color.bank_card_not_default));
                }else{
                    defaultView.setText(context.getString(R.string.bank_setting_default));
                    defaultView.setTextColor(context.getResources().getColor(R.color.bank_card_default));
                }

                // If the formatted text has no ':', indexOf returns -1, so the span starts at 0
                // and the whole text is styled; if the bank name itself contains a colon, styling
                // starts after that first colon instead.
                String number = String.format(context.getString(R.string.bank_no_format),data.getBankName(),data.getCardNumber());
                // Style the text after the colon (the card number)
                TextHelper.setAppearanceSpan(codeView, number, number.indexOf(":")+1, number.length(), new TextAppearanceSpan(context, R.style.bank_num_style));
            }
        }
    }
}
