/*
 * Shows the products of an order and lets the user choose between a refund and a goods return. It
 * reads the order number, order details JSON and return type from the launching intent. It then
 * forwards all three unchanged to whichever route is picked.
 */
package com.jaldaza.huiyou.ui.afterSales;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.ui.afterSales.adapter.RefundGoodsAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.List;

/**
 * 退款退货页面
 */

@Route(path = "/app/my/afsatype")
public class AfterSalesTypeActivity extends BaseActivity implements View.OnClickListener {
    //订单编号
    @Autowired
    public String orderNo;
    //订单详情
    @Autowired
    public String orderDetailsJson;
    // 退货类型
    @Autowired
    public int returnType;

    /**
     * Gets an adapter only in initData, and only when the details JSON parses.
     */
    private RecyclerView goodsRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sales_type;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.afsa_type_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setTitleColor(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Fills orderNo, orderDetailsJson and returnType from the intent. initData parses
        // orderDetailsJson, so this has to run before it.
        ARouter.getInstance().inject(this);
        goodsRecyclerView = findViewById(R.id.rv_afsa_type_goods);
        findViewById(R.id.ll_afsa_type_refund).setOnClickListener(this);
        findViewById(R.id.ll_afsa_type_reGoods).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //订单详情实体
        OrderDetailsBean orderDetails = new Gson().fromJson(orderDetailsJson, OrderDetailsBean.class);
        // Gson returns null for a null JSON string, so a missing extra leaves the goods list
        // without an adapter. Both choices below still work and forward the null.
        if(orderDetails != null) {
            List<CartGoodsBean> products = orderDetails.getProducts();
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RefundGoodsAdapter goodsAdapter = new RefundGoodsAdapter(this, products);
            goodsRecyclerView.setAdapter(goodsAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_afsa_type_refund:
                // The refund row opens the refund route and the goods row opens the goods-return
                // route, each with the same three values.
                AppRouter.navigateToRefundDetail(this, "/app/my/refund", orderNo, orderDetailsJson, returnType);
                break;
            case R.id.ll_afsa_type_reGoods:
                AppRouter.navigateToExchangeDetail(this, "/app/my/regoods", orderNo, orderDetailsJson, returnType);
                break;
            default:
                break;
        }
    }
}
