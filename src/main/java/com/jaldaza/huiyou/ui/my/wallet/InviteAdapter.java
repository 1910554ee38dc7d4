/*
 * Shows an invite list in which the first row is always a title row and every later row is an
 * invite entry with mobile, date and consumption. The row count equals the list size, so the
 * element at index 0 goes to the title holder, which binds nothing from it.
 */
package com.jaldaza.huiyou.ui.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.InviteBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.ui.DateUtil;

import java.util.List;

public class InviteAdapter extends DataListAdapter {

    private List<InviteBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InviteAdapter(Context context, List list) {
        super(context, list);
        items = list;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the title holder; any other type gets the content holder.
        if (viewType==0)  return new InviteTitleViewHolder(parent, R.layout.item_invite_title);
        else return new InviteViewHolder(parent, R.layout.item_invite_content);

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of 3 gives types 0, 1 and 1, meaning one title row and two entries. An
        // empty list gives no rows, so no title row either.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    class InviteTitleViewHolder extends BaseViewHolder<InviteBean> {

        public InviteTitleViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        /**
         * Binding is left empty, so the title layout shows only its static content.
         */
        @Override
        public void bindData(InviteBean data) {
        }
    }


    class InviteViewHolder extends BaseViewHolder<InviteBean> {

        private TextView mobileView;
        private TextView timeView;
        private TextView amountView;

        public InviteViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            mobileView = (TextView) itemView.findViewById(R.id.tv_item_invite_user);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_invite_time);
            amountView = (TextView) itemView.findViewById(R.id.tv_item_invite_acount);
        }

        @Override
        public void bindData(InviteBean data) {
            if(data!=null){
                mobileView.setText(data.getMobile());
                // createTime is treated as epoch milliseconds and shown as a date only.
                timeView.setText(DateUtil.formatMillis(data.getCreateTime(),"yyyy-MM-dd"));
                // Consumption is passed through the float_format resource, so its placeholder has
                // to match the type that getConsumption returns.
                amountView.setText(String.format(context.getString(R.string.float_format),data.getConsumption()));
            }
        }
    }
}
