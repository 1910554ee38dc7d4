/*
 * Builds one row per CartGoodsBean from the item_order_goods layout, all through a single
 * GoodsViewHolder type. The holder sends taps on the goods area and on the after-sale button to
 * the inherited longClickListener with the row position, and bindData tags both views with the
 * row's bean so the listener can read it back from the view. Binding fills the image, title and
 * spec, then an after-sale label chosen from the order status and sale status, then either sample
 * pricing with a fixed count of one or final pricing with a count format picked by selling mode.
 */
package com.jaldaza.huiyou.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

/**
 * Adapter for the goods rows of one order. isSample, saleStatus and orderStatus belong to the
 * order, so every row in the list is shown with the same three values.
 */
public class OrderGoodsAdapter extends DataListAdapter {

    private Context context;

    /**
     * 订单商品列表
     */
    private List<CartGoodsBean> goods;

    /**
     * 是否是试用品订单
     */
    private int isSample;

    /**
     * 订单售后状态
     */
    private int saleStatus;
    /**
     * Both constructors overwrite this default with the caller's order status.
     */
    private int orderStatus = -1;

    /**
     * 是否显示售后
     */
    private boolean showService;

    /**
     * Leaves showService false, so non-sample rows always hide the after-sale button.
     */
    public OrderGoodsAdapter(Context context, List<CartGoodsBean> goods, int isSample, int saleStatus, int orderStatus) {
        super(context, goods);
        this.context = context;
        this.goods = goods;
        this.isSample = isSample;
        this.saleStatus = saleStatus;
        this.orderStatus = orderStatus;
        this.showService = false;
    }

    /**
     * With showService true, the after-sale button keeps its current visibility unless orderStatus
     * is 1 or 9.
     */
    public OrderGoodsAdapter(Context context, List<CartGoodsBean> goods, int isSample, int saleStatus, int orderStatus, boolean showService) {
        super(context, goods);
        this.context = context;
        this.goods = goods;
        this.isSample = isSample;
        this.saleStatus = saleStatus;
        this.orderStatus = orderStatus;
        this.showService = showService;
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    @Override
    public BaseViewHolder<CartGoodsBean> onCreateViewHolder(ViewGroup parent, int viewType){
        return new GoodsViewHolder(parent,R.layout.item_order_goods);
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    /**
     * Holds the row's views, looked up once in the constructor and rebound from each bean.
     */
    class GoodsViewHolder extends BaseViewHolder<CartGoodsBean>{

        /**
         * 商品列表布局
         */
        private LinearLayout vGoodsLayout;

        /**
         * 商品图标
         */
        private ImageView vHeadImage;

        /**
         * 商品状态
         */
        private TextView vStateText;

        /**
         * 商品名称
         */
        private TextView vNameText;

        /**
         * 商品价格
         */
        private TextView vPriceText;

        /**
         * 商品数量
         */
        private TextView vCountText;

        /**
         * 商品sku
         */
        private TextView vSkuText;

        /**
         * 试用品标识
         */
        private TextView vSampleText;

        /**
         * 申请售后
         */
        private TextView vServiceText;

        public GoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            vGoodsLayout = itemView.findViewById(R.id.ll_item_order_good_layout);
            vHeadImage = itemView.findViewById(R.id.iv_item_order_good_head);
            vStateText = itemView.findViewById(R.id.tv_item_order_goods_state);
            vNameText = itemView.findViewById(R.id.tv_item_order_good_name);
            vPriceText = itemView.findViewById(R.id.tv_item_order_good_price);
            vCountText = itemView.findViewById(R.id.tv_item_order_good_count);
            vSkuText = itemView.findViewById(R.id.tv_item_order_goods_sku);
            vSampleText = itemView.findViewById(R.id.tv_item_order_sample_good);
            vServiceText = itemView.findViewById(R.id.tv_item_order_service);

            // A plain tap is reported through the long-click listener; both views share that
            // callback, so the listener tells them apart by the view it receives and finds the
            // bean in that view's tag.
            vGoodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(longClickListener != null){
                        longClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                }
            });
            vServiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(longClickListener != null) {
                        longClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindData(CartGoodsBean bean) {
            if(bean != null){
                // These tags are what the click callbacks hand on, since those callbacks pass only
                // the view and the position.
                vGoodsLayout.setTag(bean);
                vServiceText.setTag(bean);
                //显示一张商品图片
                ImageLoader.loadImageWithSuffix(context, bean.getMainImage(), "_230x230", vHeadImage);
                vNameText.setText(bean.getTitle());
                vSkuText.setText(bean.getSpec());

                // Hidden first so a recycled holder drops the label from an earlier row; it
                // reappears only for orderStatus 2 or 8 with saleStatus 1, 2 or 3, so orderStatus
                // 8 with saleStatus 2 shows the adopt text while saleStatus 0 leaves it hidden.
                vStateText.setVisibility(View.GONE);
                // Both flags feed only the after-sale check further down.
                boolean hasApplyId = bean.getApplyId() != null;
                boolean hasApplyStatus = bean.getApplyStatus() != null;
                if (orderStatus == 2 || orderStatus == 8) {
                    switch (saleStatus) {
                        case 1:
                            vStateText.setVisibility(View.VISIBLE);
                            vStateText.setText(context.getString(R.string.order_sale_state_apply));
                            break;
                        case 2:
                            vStateText.setVisibility(View.VISIBLE);
                            vStateText.setText(context.getString(R.string.order_sale_state_adopt));
                            break;
                        case 3:
                            vStateText.setVisibility(View.VISIBLE);
                            vStateText.setText(context.getString(R.string.order_sale_state_complete));
                            break;
                    }
                } else {
                    vStateText.setVisibility(View.GONE);
                }

                //试用品标识
                vSampleText.setVisibility(View.GONE);

                //订单是试用品直接显示标识和价格单位
                if(isSample == 1){
                    //试用品订单，显示标识
                    vSampleText.setVisibility(View.VISIBLE);
                    //试用品订单sku一条数据代表个数1
                    vCountText.setText(String.format(context.getString(R.string.goods_details_count_single_format), 1, bean.getUnit()));
                    // Sample rows are priced with getSamplePrice while other rows use
                    // getFinalPrice, both through the good_price format.
                    vPriceText.setText(String.format(context.getString(R.string.good_price), bean.getSamplePrice()));
                }else{
                    //已取消、售后中的订单不显示售后
                    if (showService && (orderStatus != 1 && orderStatus != 9)){
                        //售后类型恒为空，此判断不会隐藏售后按钮
                        Integer applyType = null;
                        if (hasApplyId && hasApplyStatus && applyType != null
                                && applyType != 0
                                && applyType != 2
                                && applyType != 5){
                            vServiceText.setVisibility(View.GONE);
                        }
                    }else{
                        // Reached when showService is false or when the order status is 1 or 9.
                        vServiceText.setVisibility(View.GONE);
                    }

                    vPriceText.setText(String.format(context.getString(R.string.good_price), bean.getFinalPrice()));
                    // Selling mode 1 shows quantity and unit; any other mode uses the batch format
                    // with piece, selling unit, quantity and unit, in that order.
                    if(bean.getSellingMode() == 1){
                        vCountText.setText(String.format(context.getString(R.string.goods_details_count_single_format), bean.getQuantity(), bean.getUnit()));
                    }else{
                        vCountText.setText(String.format(context.getString(R.string.goods_details_count_batch_format), bean.getPiece(), bean.getSellingUnit(), bean.getQuantity(), bean.getUnit()));
                    }
                }

            }
        }
    }

}
