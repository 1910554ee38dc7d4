/*
 * Renders saved addresses in a RecyclerView, one row per LocationBean, using the
 * item_location_info layout built through createItemHolder. The adapter keeps its own reference to
 * the list passed in and reads its size on every getItemCount call. Each row shows the receiver
 * name, the mobile, a formatted full address, a default badge and a selection icon. Clicks on the
 * row or on its edit icon go to the inherited longClickListener with the row position.
 */
package com.jaldaza.huiyou.ui.location.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.LocationBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

/**
 * 地址列表适配器
 */
public class LocationAdapter extends DataListAdapter {

    /**
     * Used only to load the address format string in bindData.
     */
    private Context appContext;

    /**
     * Same list object handed to the superclass, so items the caller adds to it change the row
     * count once the adapter is notified.
     */
    private List<LocationBean> locations;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LocationAdapter(Context context, List data) {
        super(context, data);
        this.appContext = context;
        this.locations = data;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(parent, R.layout.item_location_info);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return locations != null ? locations.size() : 0;
    }

    class LocationViewHolder extends BaseViewHolder<LocationBean> {

        private LinearLayout layout;
        private ImageView selectIcon;
        private TextView nameText;
        private TextView mobileText;
        private TextView defaultFlagText;
        private TextView detailsText;
        private ImageView editIcon;

        public LocationViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item_location_layout);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_location_select);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_location_name);
            mobileText = (TextView) itemView.findViewById(R.id.tv_item_location_mobile);
            defaultFlagText = (TextView) itemView.findViewById(R.id.tv_item_location_default_flag);
            detailsText = (TextView) itemView.findViewById(R.id.tv_item_location_details);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_location_edit);
            // The row and the edit icon report to the same listener, which tells them apart by the
            // View passed in and can read the bound LocationBean from that view's tag.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longClickListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // is being removed or is not yet laid out.
                        longClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                }
            });
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                }
            });

        }

        @Override
        public void bindData(LocationBean bean) {
            // A null bean leaves the recycled views showing whatever the previous binding set.
            if (bean != null) {
                layout.setTag(bean);
                editIcon.setTag(bean);
                nameText.setText(bean.getReceiveName());
                mobileText.setText(bean.getMobile());
                // Province, city, area and detail fill the format string in that order.
                detailsText.setText(String.format(appContext.getString(R.string.order_details_location_format),bean.getProvinceName(), bean.getCityName(), bean.getAreaName(), bean.getAddressDetail()));
                // Only the value 1 shows the badge and any other value hides it, so a recycled row
                // never keeps a stale badge.
                if (1 == bean.getIsDefault()) {
                    defaultFlagText.setVisibility(View.VISIBLE);
                } else {
                    defaultFlagText.setVisibility(View.GONE);
                }
                // The selection icon follows isLastUsing in the same way, hidden with GONE so it
                // takes no space.
                if(bean.isLastUsing()) {
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
