/*
 * Lays out a list of logistics track entries, picking one of three row layouts by position: the
 * entry at position 0 gets the item_order_logist_last layout, the final entry gets
 * item_order_logist_first, and every entry between them gets item_order_logist. getItemViewType
 * chooses the type, onCreateViewHolder turns that type into a TrackViewHolder with the matching
 * layout, and bindData fills the name and time text from each TrackListBean.
 */
package com.jaldaza.huiyou.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.LogisticsInfoBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class LogisticsTrackAdapter extends DataListAdapter {

    private List<LogisticsInfoBean.TrackListBean> tracks;

    private final int TYPE_FIRST = 0;
    private final int TYPE_LAST = 1;
    private final int TYPE_NORMAL = 2;

    public LogisticsTrackAdapter(Context context, List tracks) {
        super(context, tracks);
        this.tracks = tracks;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if (tracks != null){
            switch (viewType) {
                case TYPE_FIRST:
                    return new TrackViewHolder(parent, R.layout.item_order_logist_first);
                case TYPE_LAST:
                    return new TrackViewHolder(parent, R.layout.item_order_logist_last);
                case TYPE_NORMAL:
                    return new TrackViewHolder(parent, R.layout.item_order_logist);
            }
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return tracks != null ? tracks.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        if (tracks != null){
            //首项使用 last 布局，末项使用 first 布局
            if (position == 0){
                return TYPE_LAST;
            }else {
                // With 3 tracks, position 0 gives TYPE_LAST, 1 gives TYPE_NORMAL and 2 gives
                // TYPE_FIRST; with a single track the position 0 check runs first, so that track
                // gets TYPE_LAST.
                if (position+1 == tracks.size()){
                    return TYPE_FIRST;
                }else {
                    return TYPE_NORMAL;
                }
            }
        }
        // Only reached when tracks is null, and then getItemCount already reports no rows.
        return super.getItemViewType(position);
    }

    class TrackViewHolder extends BaseViewHolder<LogisticsInfoBean.TrackListBean>{

        /**
         * 地址名称
         */
        TextView nameText;

        /**
         * 物流时间
         */
        TextView timeText;

        public TrackViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            nameText = itemView.findViewById(R.id.tv_order_logist_name);
            timeText = itemView.findViewById(R.id.tv_order_logist_time);

        }

        @Override
        public void bindData(LogisticsInfoBean.TrackListBean bean) {
            if (bean != null){
                // A null or empty city-and-status shows the description alone; otherwise both go
                // into the order_logistics_desc_format string, city-and-status first.
                if (TextUtils.isEmpty(bean.getCityAndStatus())){
                    nameText.setText(bean.getDescription());
                }else {
                    nameText.setText(String.format(getContext().getString(R.string.order_logistics_desc_format),bean.getCityAndStatus(),bean.getDescription()));
                }
                timeText.setText(bean.getTime());
            }
        }
    }

}
