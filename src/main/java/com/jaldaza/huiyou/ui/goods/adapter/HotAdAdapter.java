/*
 * Shows hot advertisement images in a list, one AdBean per item, each bound into the hot item
 * layout. A tap on an item's container is passed to the adapter's longClickListener with the
 * holder's adapter position. The bound AdBean is kept as the container's tag, so the receiver can
 * read it.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

/**
 * 热销广告适配器
 */

public class HotAdAdapter extends DataListAdapter {
    /**
     * This is the same list passed to the superclass; a null list gives zero items.
     */
    private List<GoodsHomeBean.AdBean>ads;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotHolder(parent,viewType);
    }

    public BaseViewHolder createHotHolder(ViewGroup parent,int viewType){
        return new HotAdViewHolder(parent,R.layout.item_home_hot);
    }

    public HotAdAdapter(Context context, List adList) {
        super(context, adList);
        this.ads=adList;
    }

    @Override
    public int getItemCount() {
        return ads!=null?ads.size():0;
    }

    class HotAdViewHolder extends BaseViewHolder<GoodsHomeBean.AdBean>{
        private ImageView image;
        private LinearLayout container;

        public HotAdViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            container=itemView.findViewById(R.id.ll_item_hot);
            image=itemView.findViewById(R.id.iv_item_hot_img);
            // The listener is set once per holder, not on each bind, and it reads
            // getAdapterPosition when tapped rather than keeping a position from bind time.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    longClickListener.onItemLongClick(view,getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(GoodsHomeBean.AdBean adBean) {
            // A null ad leaves the previous tag and image in place.
            if(adBean!=null){
                container.setTag(adBean);
                ImageLoader.loadImageWithPlaceholder(context,adBean.getImage(),image);
            }
        }
    }
}
