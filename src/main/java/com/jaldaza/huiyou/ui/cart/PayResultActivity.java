/*
 * Shows the payment-success screen with a three-column grid of recommended goods and two ways out.
 * After the view is built, initData reads the SKU saved under the "order_sku" preference and asks
 * the GoodsListPresenter for goods. The presenter answers through showGoods, which either fills
 * the adapter or hides the recommendation block. Both exit buttons finish the activity, one after
 * posting a cart-change event and the other after routing to the order tab.
 */
package com.jaldaza.huiyou.ui.cart;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.ui.UiCallbacks.GoodsListView;
import com.jaldaza.huiyou.ui.cart.presenter.GoodsListPresenter;
import com.jaldaza.huiyou.ui.category.adapter.GoodsAdapter;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/order/payresult")
public class PayResultActivity extends BaseActivity implements View.OnClickListener, GoodsListView {
    private TextView recommendTitle;
    private RecyclerView recommendList;
    private GoodsAdapter recommendAdapter;
    private List<GoodsBean> goodsList = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete type; initData relies on mBasePresenter being a GoodsListPresenter when
     * it casts it.
     */
    protected GoodsListPresenter newPresenter() {
        return new GoodsListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.pay_result_success))
                .setLeftIcon(R.mipmap.ic_back).setOnToolbarClickListener(this).reset();
    }

    @Override
    protected void initView() {
        recommendTitle = findViewById(R.id.tv_pay_result_recommend_title);
        recommendList = findViewById(R.id.rv_pay_result_recommend);

        findViewById(R.id.tv_pay_result_continue).setOnClickListener(this);
        findViewById(R.id.tv_pay_result_check_order).setOnClickListener(this);

        recommendList.setLayoutManager(new GridLayoutManager(this, 3));
        recommendAdapter = new GoodsAdapter(this, goodsList);
        recommendList.setAdapter(recommendAdapter);
        // Grid cells are spaced 3dp apart, converted to pixels for the screen density and drawn in
        // the common background colour.
        recommendList.addItemDecoration(new GridDividerDecoration(DensityUtils.dp2px(this, 3.0F),
                getResources().getColor(R.color.common_bg)));

        recommendAdapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The adapter is expected to tag each item view with its GoodsBean; a view without
                // a tag is ignored rather than routed.
                GoodsBean goodsBean = (GoodsBean) view.getTag();
                if (goodsBean != null) {
                    AppRouter.navigateToProductSku("/app/goods/details", goodsBean.getSku());
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (mBasePresenter != null) {
            // If no SKU was saved, the default empty string is still sent to the presenter.
            String sku = (String) SharedPrefs.getPref(this, "order_sku", "");
            ((GoodsListPresenter) mBasePresenter).loadGoodsList(sku);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_result_continue:
                // Posts a CartChangeEvent with 0 before closing, so subscribers on the default
                // EventBus learn that the cart has changed.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CartChangeEvent(0));
                finish();
                break;
            case R.id.tv_pay_result_check_order:
                AppRouter.navigateToTab("/app/my/order", 0);
                finish();
                break;
        }
    }

    @Override
    public void showGoods(List<GoodsBean> goodsBeans) {
        if (recommendAdapter != null) {
            // Null and empty lists both hide the title and the grid, so no empty recommendation
            // block is shown; the adapter check skips results that arrive before initView.
            if (goodsBeans != null && goodsBeans.size() > 0) {
                recommendTitle.setVisibility(View.VISIBLE);
                recommendList.setVisibility(View.VISIBLE);
                recommendAdapter.setItems(goodsBeans);
            } else {
                recommendTitle.setVisibility(View.GONE);
                recommendList.setVisibility(View.GONE);
            }
        }
    }
}
