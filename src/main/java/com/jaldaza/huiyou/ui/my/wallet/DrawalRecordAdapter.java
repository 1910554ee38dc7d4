/*
 * Shows withdrawal records from a list of DrawalRecordBean, one layout per row. Each bind formats
 * the creation time from milliseconds, fills the amount into a string resource, sets a fixed
 * poundage label and maps the numeric status to a status text. A null list gives zero rows.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.DrawalRecordBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.ui.DateUtil;

import java.util.List;

public class DrawalRecordAdapter extends DataListAdapter {

    private List<DrawalRecordBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DrawalRecordAdapter(Context context, List list) {
        super(context, list);
        items = list;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DrawalRecordViewHolder(parent, R.layout.item_with_drawal_record);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class DrawalRecordViewHolder extends BaseViewHolder<DrawalRecordBean> {

        private TextView typeView;
        private TextView timeView;
        private TextView amountView;
        private TextView poundageView;


        public DrawalRecordViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            typeView = (TextView) itemView.findViewById(R.id.tv_drawal_record_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_drawal_record_time);
            amountView = (TextView) itemView.findViewById(R.id.tv_drawal_record_amount);
            poundageView = (TextView) itemView.findViewById(R.id.tv_drawal_record_poundage);

        }

        @Override
        public void bindData(DrawalRecordBean data) {
            if(data != null){
                // createTime is treated as epoch milliseconds and shown with a 24-hour
                // date-and-time pattern that includes seconds.
                timeView.setText(DateUtil.formatMillis(data.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                // The amount is substituted into the drawal_recod_amount format string, so its
                // placeholder has to match the type that getAmount returns.
                amountView.setText(String.format(context.getString(R.string.drawal_recod_amount),data.getAmount()));
                // The poundage text is the same resource for every row; no value from the record
                // is shown in it.
                poundageView.setText(R.string.drawal_recod_poundage);
                // Statuses 0 to 3 map to refused, applied, success and info error. Any other value
                // sets no text, so a reused row keeps whatever status text it showed last.
                switch (data.getStatus()){
                    case 0:typeView.setText(R.string.drawal_recod_refused);break;
                    case 1:typeView.setText(R.string.drawal_recod_application);break;
                    case 2:typeView.setText(R.string.drawal_recod_success);break;
                    case 3:typeView.setText(R.string.drawal_recod_info_error);break;
                }
            }
        }
    }
}
