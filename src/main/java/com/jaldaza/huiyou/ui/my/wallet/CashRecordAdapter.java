/*
 * Lists cash or coin records, showing each record's type text, time text and a money figure, and
 * colouring the figure by operate type. The mode passed to the constructor chooses the figure:
 * MODE_SUM shows the sum string and any other value shows the per-record amount.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.CashOrCoinBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class CashRecordAdapter extends DataListAdapter {

    private List<CashOrCoinBean> items;
    /**
     * Bind code compares the mode only with MODE_SUM, so any value other than 1 behaves like
     * MODE_AMOUNT.
     */
    public static int MODE_AMOUNT = 0;
    public static int MODE_SUM = 1;

    private int mode = MODE_AMOUNT;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CashRecordAdapter(Context context, List<CashOrCoinBean> list, int mode) {
        super(context, list);
        items = list;
        // No setter appears for the mode, so it stays fixed for the adapter's lifetime; showing
        // the other figure takes a new adapter.
        this.mode = mode;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CashRecordViewHolder(parent, R.layout.item_cash_record);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    class CashRecordViewHolder extends BaseViewHolder<CashOrCoinBean> {

        private TextView typeView;
        private TextView timeView;
        private TextView amountView;

        public CashRecordViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            typeView = (TextView) itemView.findViewById(R.id.tv_item_record_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_record_time);
            amountView = (TextView) itemView.findViewById(R.id.tv_item_record_acount);
        }

        @Override
        public void bindData(CashOrCoinBean data) {
            if(data!=null){
                typeView.setText(data.getTypeStr());
                timeView.setText(data.getCreateTimeStr());
                if(mode == MODE_SUM){
                    amountView.setText(data.getSumStr());
                }else{
                    amountView.setText(data.getAmountStr());
                }
                // An operate type of 1 uses the spending colour and every other value uses the
                // income colour. The colour is set on every bind so that reused rows do not keep
                // the previous record's colour.
                if(data.getOperateType() == 1)  amountView.setTextColor(context.getResources().getColor(R.color.money_spending_color));
                else amountView.setTextColor(context.getResources().getColor(R.color.money_income_color));
            }
        }
    }
}
