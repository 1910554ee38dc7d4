/*
 * Binds the same order card layout as OrderListAdapter through BaseRecyclerAdapter and its
 * ViewVisibilityHelper, looking views up by id on each bind instead of keeping them in a holder.
 * Taps on the card and its three buttons are registered by id with helper.addOnClickListener, and
 * the views are tagged with the order for the handler to read. Status text and the pay and confirm
 * buttons follow the same status rules as OrderListAdapter, the after-sale button is kept hidden,
 * and the action area is shown only when a button is visible.
 */
package com.jaldaza.huiyou.ui.order.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.adapter.ViewVisibilityHelper;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.List;

public class OrderQuickAdapter extends BaseRecyclerAdapter<OrderBean, ViewVisibilityHelper> {

    private int type;

    public OrderQuickAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void bindItem(ViewVisibilityHelper helper, OrderBean order, int position) {
        if (order != null) {

            final LinearLayout vOrderLayout = helper.getView(R.id.ll_item_my_order_layout);
            LinearLayout vOperateLayout = helper.getView(R.id.ll_item_order_operate);
            TextView vStateText = helper.getView(R.id.tv_item_my_order_state);
            RecyclerView vGoodsList = helper.getView(R.id.rv_item_my_order_goods);
            TextView vPayText = helper.getView(R.id.tv_item_my_to_pay);
            TextView vConfirmText = helper.getView(R.id.tv_item_my_order_confirm);
            TextView vSaleText = helper.getView(R.id.tv_item_my_order_sale);

            // These tags carry the order to whatever handles the registered clicks.
            vOrderLayout.setTag(order);
            vPayText.setTag(order);
            vConfirmText.setTag(order);
            vSaleText.setTag(order);

            helper.addOnClickListener(R.id.ll_item_my_order_layout);
            helper.addOnClickListener(R.id.tv_item_my_to_pay);
            helper.addOnClickListener(R.id.tv_item_my_order_confirm);
            helper.addOnClickListener(R.id.tv_item_my_order_sale);

            //订单码
            helper.setText(R.id.tv_item_my_order_code, String.format(context.getString(R.string.order_state_code), order.getOrderNo()));

            //订单商品列表
            List<CartGoodsBean> products = order.getProducts();
            if(products != null){
                vGoodsList.setLayoutManager(new LinearLayoutManager(context));
                // The five-argument constructor leaves showService false, so non-sample goods rows
                // hide their after-sale button.
                OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(context, products, order.getIsSample(), order.getSaleApplyStatus(), order.getStatus());
                vGoodsList.setAdapter(goodsAdapter);
                goodsAdapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int position) {
                        //将订单数据设置到商品按钮
                        v.setTag(order);
                        // The tapped goods view gets the order as its tag, replacing the goods
                        // bean, and its id is then registered with the helper.
                        helper.addOnClickListener(v.getId());
                    }
                });
            }

            //订单总价和数量
            if(order.getStatus() == 0){
                //待付款显示需支付金额
                helper.setText(R.id.tv_item_my_order_count_price,String.format(context.getString(R.string.order_state_use_pay_format), order.getUsePayAmount()));
            }else{
                // Orders in any status other than 0 show the full amount with the count-price
                // format, while status 0 shows the amount still to pay.
                helper.setText(R.id.tv_item_my_order_count_price,String.format(context.getString(R.string.order_state_count_price_format), order.getAmount()));
            }
            //订单状态
            setStateText(vStateText,order.getStatus());
            //订单操作按钮
            updateButtons(vPayText, vConfirmText, order.getStatus());
            //订单售后按钮
            updateSaleButton(vSaleText,order.getStatus(), order.getSaleApplyStatus());
            //订单操作布局是否显示
            if(vPayText.getVisibility() == View.VISIBLE || vConfirmText.getVisibility() == View.VISIBLE || vSaleText.getVisibility() == View.VISIBLE){
                // Checked after the button updates; with the after-sale button always hidden, only
                // statuses 0, 5 and 6 show the action area, so status 2 hides it.
                vOperateLayout.setVisibility(View.VISIBLE);
            }else{
                vOperateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据订单状态更新订单状态文本
     */
    private void setStateText(TextView vStateText,int status){
        // Statuses 2 to 4, statuses 5 and 6, and statuses 7 and 8 each share one label, the same
        // mapping as OrderListAdapter.
        switch (status) {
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
    private void updateButtons(TextView vPayText, TextView vConfirmText, int status) {
        //先全部隐藏
        vPayText.setVisibility(View.GONE);
        // Both start hidden so a rebound row drops buttons left over from its earlier order; only
        // status 0 shows pay, and only 5 or 6 show confirm.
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
     * 根据订单和售后售后状态更新售后按钮，此列表中售后按钮始终隐藏
     */
    private void updateSaleButton(TextView saleText,int status, int saleStatus) {
        saleText.setVisibility(View.GONE);
        if (status == 2 && type != 0) {
        }
    }

}
