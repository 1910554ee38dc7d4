/*
 * Renders after-sales applications as RecyclerView rows, each showing the apply time, a refund or
 * return-goods type badge, a status label and a nested list of the goods involved. The row's
 * AfterSalesBean is put on the tag of the details button, and of any nested goods row that is
 * long-pressed. A details tap and a goods long-press therefore both reach the one
 * longClickListener inherited from DataListAdapter, which can read the application from the view's
 * tag. The list given to the constructor is kept in a field and also handed to the superclass.
 */
package com.jaldaza.huiyou.ui.afterSales.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.AfterSalesBean;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class AfterSalesAdapter extends DataListAdapter
{
    /**
     * Typed reference to the constructor's raw list; getItemCount reads it, so a null list yields
     * zero rows.
     */
    private List<AfterSalesBean> items;

    public AfterSalesAdapter(Context context, List items)
    {
        super(context, items);
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the RecyclerView shows nothing instead of dereferencing
        // null.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same layout; viewType is ignored.
        return new AfterSalesViewHolder(parent, R.layout.item_after_sales);
    }

    /**
     * Holds the views of one application row and is itself the click listener for the details
     * button.
     */
    class AfterSalesViewHolder extends BaseViewHolder<AfterSalesBean>
            implements View.OnClickListener
    {
        private TextView applyTime;
        private TextView state;
        private RecyclerView goodsList;
        private ImageView typeIcon;
        private TextView typeText;
        private TextView detailsButton;

        public AfterSalesViewHolder(ViewGroup parent, int layoutRes)
        {
            super(parent, layoutRes);
            applyTime = (TextView) itemView.findViewById(R.id.tv_item_apply_time);
            state = (TextView) itemView.findViewById(R.id.tv_item_refund_state);
            goodsList = (RecyclerView) itemView.findViewById(R.id.rv_item_refund_goods);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_item_refund_type);
            typeText = (TextView) itemView.findViewById(R.id.tv_item_refund_type);
            detailsButton = (TextView) itemView.findViewById(R.id.tv_item_refund_details);
            // Taps land in onClick below, which forwards them to the long-click listener.
            detailsButton.setOnClickListener(this);
        }

        @Override
        public void bindData(AfterSalesBean data)
        {
            if (data != null)
            {
                // The tag lets the listener find which application was tapped without looking it
                // up by position.
                detailsButton.setTag(data);
                applyTime.setText(String.format(context.getString(R.string.afsa_apply_time),
                        data.getApplyTime()));
                // Types other than 1 and 2 leave icon and text untouched, so a recycled row keeps
                // the previous row's badge.
                switch (data.getType())
                {
                    case 1:
                        typeIcon.setImageResource(R.mipmap.ic_refund_refund);
                        typeText.setText(context.getString(R.string.afsa_type_refund));
                        break;
                    case 2:
                        typeIcon.setImageResource(R.mipmap.ic_refund_regoods);
                        typeText.setText(context.getString(R.string.afsa_type_reGoods));
                        break;
                }
                // When goods is null, the nested list is emptied of what a recycled row showed.
                List<CartGoodsBean> goods = data.getList();
                if (goods != null)
                {
                    // A fresh layout manager and adapter are set on each bind because the holder
                    // is reused for other applications.
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                    goodsList.setLayoutManager(layoutManager);
                    RefundGoodsAdapter goodsAdapter =
                            new RefundGoodsAdapter(context, goods);
                    goodsList.setAdapter(goodsAdapter);
                    // Nested long-presses are relayed outward; position here is the index within
                    // this row's goods list, not within the outer list.
                    goodsAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int position)
                        {
                            // Replaces the tag the nested row set, so the receiver sees the
                            // AfterSalesBean rather than the goods item.
                            view.setTag(data);
                            longClickListener.onItemLongClick(view, position);
                        }
                    });

                } else {
                    goodsList.setAdapter(null);
                }
                //申请状态：0-取消退款，1、3、4-退款处理中，2、5-退款失败，6-退款成功
                switch (data.getStatus())
                {
                    case 0:
                        state.setText(context.getString(R.string.refund_state_cancel));
                        break;
                    case 1:
                    case 3:
                    case 4:
                        state.setText(context.getString(R.string.refund_state_apply));
                        break;
                    case 2:
                    case 5:
                        state.setText(context.getString(R.string.refund_state_failed));
                        break;
                    case 6:
                        state.setText(context.getString(R.string.refund_state_success));
                        break;
                }
            }
        }

        @Override
        public void onClick(View view)
        {
            // A details tap reports through the long-click callback with the outer adapter
            // position; the view's tag carries the bean set in bindData.
            longClickListener.onItemLongClick(view, getAdapterPosition());
        }
    }
}
