/*
 * Shows each OrderBean as a card with its order number, a nested goods list, a total, a status
 * label and up to three action buttons. Every tap on the card, the action area, the buttons or a
 * nested goods row reaches the adapter's longClickListener, with the order stored in the tapped
 * view's tag for all but the action area. bindData fills the text first, then sets the button
 * visibilities, and calls updateOperateVisibility last because it reads the visibilities the
 * earlier steps left behind.
 */
package com.jaldaza.huiyou.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class OrderListAdapter extends DataListAdapter {

    private List<OrderBean> orders;

    public OrderListAdapter(Context context, List orders) {
        super(context, orders);
        this.orders = orders;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new OrderViewHolder(parent, R.layout.item_order_state_goods);
    }


    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    class OrderViewHolder extends BaseViewHolder<OrderBean> implements View.OnClickListener{

        /**
         * 订单进入布局
         */
        private LinearLayout vOrderLayout;

        /**
         * 订单信息操作布局
         */
        private LinearLayout vOperateLayout;

        /**
         * 订单码
         */
        private TextView vCodeText;

        /**
         * 订单状态
         */
        private TextView vStateText;

        /**
         * 订单商品列表
         */
        private RecyclerView vGoodsList;

        /**
         * 订单总价和数量
         */
        private TextView vCountPriceText;

        /**
         * 订单待付款按钮
         */
        private TextView vPayText;

        /**
         * 订单确认按钮
         */
        private TextView vConfirmText;

        /**
         * 申请售后
         */
        private TextView vSaleText;

        public OrderViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            vOrderLayout = itemView.findViewById(R.id.ll_item_my_order_layout);
            vOperateLayout = itemView.findViewById(R.id.ll_item_order_operate);
            vCodeText = itemView.findViewById(R.id.tv_item_my_order_code);
            vStateText = itemView.findViewById(R.id.tv_item_my_order_state);
            vGoodsList = itemView.findViewById(R.id.rv_item_my_order_goods);
            vCountPriceText = itemView.findViewById(R.id.tv_item_my_order_count_price);
            vPayText = itemView.findViewById(R.id.tv_item_my_to_pay);
            vConfirmText = itemView.findViewById(R.id.tv_item_my_order_confirm);
            vSaleText = itemView.findViewById(R.id.tv_item_my_order_sale);

            // All five views share onClick, so the listener must tell them apart by the view it
            // receives.
            vOrderLayout.setOnClickListener(this);
            vOperateLayout.setOnClickListener(this);
            vPayText.setOnClickListener(this);
            vConfirmText.setOnClickListener(this);
            vSaleText.setOnClickListener(this);
        }

        @Override
        public void bindData(OrderBean order) {
            // A null order leaves the holder's views as they were.
            if(order != null){
                // Tagging these views lets a click handler read the order straight from the view
                // it receives.
                vOrderLayout.setTag(order);
                vPayText.setTag(order);
                vConfirmText.setTag(order);
                vSaleText.setTag(order);

                //订单码
                vCodeText.setText(String.format(context.getString(R.string.order_state_code), order.getOrderNo()));

                //订单商品列表
                List<CartGoodsBean> products = order.getProducts();
                if(products != null){
                    // A new layout manager and a new OrderGoodsAdapter are made on every bind; the
                    // five-argument constructor leaves showService false, so non-sample goods rows
                    // hide their after-sale button.
                    vGoodsList.setLayoutManager(new LinearLayoutManager(context));
                    OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(context, products, order.getIsSample(), order.getSaleApplyStatus(), order.getStatus());
                    vGoodsList.setAdapter(goodsAdapter);
                    goodsAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View v, int position) {
                            //将订单数据设置到商品按钮
                            v.setTag(order);
                            // The position passed here is the goods row's position inside the
                            // nested list, not the order's, and the order tag replaces the goods
                            // bean tag set by OrderGoodsAdapter.
                            OrderListAdapter.this.longClickListener.onItemLongClick(v,position);
                        }
                    });
                } else {
                    // Clearing the adapter keeps a recycled card from showing an earlier order's
                    // goods.
                    vGoodsList.setAdapter(null);
                }

                //订单总价和数量
                updateCountPrice(order);
                //订单状态
                updateState(order.getStatus());
                //订单操作按钮
                updateButtons(order.getStatus());
                //订单售后按钮
                updateSaleButton(order.getStatus(), order.getSaleApplyStatus());
                //订单操作布局是否显示
                updateOperateVisibility();


            }
        }


        @Override
        public void onClick(View v) {
            // Unlike nested goods taps, these taps report the order card's own position.
            OrderListAdapter.this.longClickListener.onItemLongClick(v,getAdapterPosition());
        }

        /**
         * 根据订单状态更新订单状态文本
         */
        private void updateState(int orderStatus) {
            // Several statuses share one label: 2 to 4 read as awaiting shipment, 5 and 6 as
            // awaiting receipt, and 7 and 8 as completed.
            switch (orderStatus) {
                case 0:
                    //待付款
                    vStateText.setText(context.getString(R.string.order_state_not_pay));
                    break;
                case 1:
                    //已取消
                    vStateText.setText(context.getString(R.string.order_state_cancel));
                    break;
                case 2:
                case 3:
                case 4:
                    //待发货
                    vStateText.setText(context.getString(R.string.order_state_not_send));
                    break;
                case 5:
                case 6:
                    //待收货
                    vStateText.setText(context.getString(R.string.order_state_not_receive));
                    break;
                case 7:
                case 8:
                    //已完成
                    vStateText.setText(context.getString(R.string.order_state_order_complete));
                    break;
                case 9:
                    //售后
                    vStateText.setText(context.getString(R.string.order_state_service));
                    break;
                default:
                    break;
            }
        }

        /**
         * 根据订单状态更新订单的操作按钮
         */
        private void updateButtons(int status) {
            //先全部隐藏
            vPayText.setVisibility(View.GONE);
            // Hiding both before the switch keeps a recycled card from holding a button left over
            // from its earlier order; statuses other than 0, 5 and 6 show neither.
            vConfirmText.setVisibility(View.GONE);
            switch (status) {
                case 0:
                    //待付款：显示去付款
                    vPayText.setVisibility(View.VISIBLE);
                    break;
                case 5:
                case 6:
                    //待收货：显示确认按钮
                    vConfirmText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * 根据订单和售后售后状态更新售后按钮
         */
        private void updateSaleButton(int status, int saleStatus) {
            // Only status 2 can show the button, and then only when saleStatus is outside 1 to 3:
            // status 2 with saleStatus 0 shows it, while status 2 with saleStatus 2, or status 5
            // with any sale status, hides it.
            vSaleText.setVisibility(View.GONE);
            if (status == 2) {
                if (saleStatus == 1 || saleStatus == 2 || saleStatus == 3) {
                    //售后状态（绑订单）saleStatus:1，申请中；2,已通过；3，已完成
                    vSaleText.setVisibility(View.GONE);
                } else {
                    vSaleText.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 更新订单操作布局的显示与隐藏
         */
        private void updateOperateVisibility(){
            // Must run after updateButtons and updateSaleButton; for example, status 1 leaves all
            // three buttons gone, so the whole action area is hidden.
            if(vPayText.getVisibility() == View.VISIBLE || vConfirmText.getVisibility() == View.VISIBLE || vSaleText.getVisibility() == View.VISIBLE){
                vOperateLayout.setVisibility(View.VISIBLE);
            }else{
                vOperateLayout.setVisibility(View.GONE);
            }
        }

        private void updateCountPrice(OrderBean order) {
            // Unpaid orders show the amount still to pay with the use-pay format; every other
            // status shows the order amount with the count-price format.
            if(order.getStatus() == 0){
                //待付款显示需支付金额
                vCountPriceText.setText(String.format(context.getString(R.string.order_state_use_pay_format), order.getUsePayAmount()));
            }else{
                vCountPriceText.setText(String.format(context.getString(R.string.order_state_count_price_format), order.getAmount()));
            }

        }
    }

}
