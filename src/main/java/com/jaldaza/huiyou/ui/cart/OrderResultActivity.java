/*
 * Shows the order-placed screen with goods recommendations and two exits. initData reads the SKU
 * that OrderDetailsActivity's buildOrderOpeJson saved under order_sku, with an empty string as
 * default, and asks the presenter to load goods for it. The presenter answers through showGoods,
 * which fills a three-column grid or hides the section. Continue shopping posts a CartChangeEvent
 * before closing, and check order opens the order tab at index 0.
 */
package com.jaldaza.huiyou.ui.cart;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.category.adapter.GoodsAdapter;
import com.jaldaza.huiyou.ui.cart.presenter.GoodsListPresenter;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单成功
 */
@Route(path = "/app/order/orderresult")
public class OrderResultActivity extends BaseActivity<GoodsListPresenter>
        implements View.OnClickListener,
        UiCallbacks.GoodsListView{

    private TextView recommendTitle;
    private RecyclerView recommendList;

    private GoodsAdapter recommendAdapter;
    private List<GoodsBean> recommendGoods=new ArrayList<>();

    @Override
    protected GoodsListPresenter createPresenter() {

        return new GoodsListPresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_result;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.order_result_success))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        recommendTitle=findViewById(R.id.tv_pay_result_recommend_title);
        recommendList=findViewById(R.id.rv_pay_result_recommend);

        findViewById(R.id.tv_pay_result_continue).setOnClickListener(this);
        findViewById(R.id.tv_pay_result_check_order).setOnClickListener(this);

        // Three columns separated by a 3dp divider in the common background colour.
        recommendList.setLayoutManager(new GridLayoutManager(this,3));
        recommendAdapter =new GoodsAdapter(this,recommendGoods);
        recommendList.setAdapter(recommendAdapter);
        recommendList.addItemDecoration(new GridDividerDecoration(DensityUtils.dp2px(this,3.0F),
                getResources().getColor(R.color.common_bg)));
        // A long press, not a tap, opens goods details; the row's tag must be its GoodsBean, and a
        // null tag does nothing.
        recommendAdapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                GoodsBean goosBean=(GoodsBean) view.getTag();
                if(goosBean!=null){
                    AppRouter.navigateToProductSku("/app/goods/details",goosBean.getSku());
                }
            }
        });
    }

    @Override
    protected void initData() {
        if(mBasePresenter!=null){
            String sku=(String) SharedPrefs.getPref(this,"order_sku","");
            mBasePresenter.loadGoodsList(sku);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_pay_result_continue://继续购物
                // EventBus subscribers are told of a cart change before this screen closes.
                EventBus.getDefault().post(new CartChangeEvent(0));
               finish();
                break;
            case R.id.tv_pay_result_check_order://查看订单
                AppRouter.navigateToTab("/app/my/order",0);
                finish();
                break;
        }
    }

    @Override
    public void showGoods(List<GoodsBean> goods) {
        // Nothing changes until the adapter exists; a null or empty list hides both the title and
        // the grid rather than leaving an empty section.
        if(recommendAdapter!=null){
            if(goods!=null&&goods.size()>0){
                recommendTitle.setVisibility(View.VISIBLE);
                recommendList.setVisibility(View.VISIBLE);
                recommendAdapter.setItems(goods);
            }else{
                recommendTitle.setVisibility(View.GONE);
                recommendList.setVisibility(View.GONE);
            }
        }
    }


}
