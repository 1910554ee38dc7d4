/*
 * Binds sale accounts into item_sale_account rows showing the account and the name. Each holder
 * listens to its whole row and to its edit view, and onClick passes the tapped view and the
 * holder's adapter position to the listener kept by DataListAdapter.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.SaleAccountBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

/**
 * Shows sale accounts. A tap on the row or on its edit button goes to clickListener with the
 * adapter position; the view's id tells them apart.
 */
public class SaleAccountAdapter extends DataListAdapter {

    /**
     * The same list object the base adapter holds; getItemCount counts it and gives 0 when it is
     * null.
     */
    private List<SaleAccountBean> accounts;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SaleAccountViewHolder(parent, R.layout.item_sale_account);
    }

    public SaleAccountAdapter(Context context, List<SaleAccountBean> list) {
        super(context, list);
        accounts = list;
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }

    class SaleAccountViewHolder extends BaseViewHolder<SaleAccountBean> implements View.OnClickListener {

        private TextView accountView;
        private TextView nameView;

        public SaleAccountViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            accountView = (TextView) itemView.findViewById(R.id.tv_item_sale_account);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_sale_name);
            itemView.setOnClickListener(this);
            // The edit view gets its own listener, so a tap on it arrives with its own id rather
            // than the row's.
            itemView.findViewById(R.id.tv_item_sale_edit).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be -1 when the holder is no longer bound, so the listener must
            // check it.
            clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public void bindData(SaleAccountBean data) {
            if (data != null) {
                accountView.setText(data.getAccount());
                nameView.setText(data.getName());
            }
        }
    }
}
