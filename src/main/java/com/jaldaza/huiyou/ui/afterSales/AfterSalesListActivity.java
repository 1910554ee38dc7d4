/*
 * Shows the user's after-sales applications in pages of 20 with pull-to-refresh and load-more. A
 * refresh asks the presenter for page 1 and showList replaces the adapter items; load-more asks
 * for pageIndex + 1 and appendList adds the rows and advances pageIndex. The activity is
 * registered on EventBus from onCreate to onDestroy, and any OrderChangeEvent, such as the one
 * AfterSalesDetailsActivity posts after a cancel or submit, reloads page 1. Tapping an item's
 * details view opens the detail screen for its applyId.
 */
package com.jaldaza.huiyou.ui.afterSales;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.AfterSalesBean;
import com.jaldaza.huiyou.bean.AfterSalesListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.afterSales.adapter.AfterSalesAdapter;
import com.jaldaza.huiyou.ui.afterSales.presenter.AfterSalesListPresenter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.OrderChangeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/my/aftersales")
public class AfterSalesListActivity extends BaseActivity implements UiCallbacks.AfterSalesListView, DataListAdapter.OnItemLongClickListener {

    private AfterSalesAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Handed to the adapter; showList tests its size after setItems to decide on the empty layout.
     */
    private List<AfterSalesBean> dataList;

    /**
     * Last page loaded: reset to 1 by showList and advanced only when appendList receives data.
     */
    private int pageIndex;

    public AfterSalesListActivity() {
        dataList = new ArrayList<>();
        pageIndex = 1;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected AfterSalesListPresenter newPresenter() {
        return new AfterSalesListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sales;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }
    @Override
    protected void initTitleBar() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(toolbar);
        toolbarHelper.setTitle(getString(R.string.afsa_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView afterSalesList = findViewById(R.id.rv_after_sales);
        afterSalesList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AfterSalesAdapter(this, dataList);
        afterSalesList.setAdapter(adapter);
        afterSalesList.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.common_bg)));
        adapter.setOnItemLongClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    @Override
    public void onItemLongClick(View v, int pos) {
        switch (v.getId()) {
            case R.id.tv_item_refund_details:
                // 跳转到售后详情页面
                AfterSalesBean tag = (AfterSalesBean) v.getTag();
                if (tag != null) {
                    AppRouter.navigateToApplyDetail(this, "/app/my/afsadetails", tag.getApplyId());
                }
                break;
            default:
                break;
        }
    }

    private void loadFirstPage() {
        if (mBasePresenter != null) {
            ((AfterSalesListPresenter) mBasePresenter).loadList(1, 20);
        }
    }

    /**
     * With pageIndex 2 this requests page 3; since pageIndex only moves in appendList, a load that
     * returns no data leaves the same page to be asked for again.
     */
    private void loadNextPage() {
        if (mBasePresenter != null) {
            ((AfterSalesListPresenter) mBasePresenter).loadList(pageIndex + 1, 20);
        }
    }

    @Override
    public void showList(AfterSalesListBean data) {
        // Stops the refresh indicator and resets paging, so the next load-more asks for page 2.
        refreshLayout.finishRefresh();
        pageIndex = 1;
        if (data != null) {
            adapter.setItems(data.getRows());
            // The empty layout is shown for null data or an empty list; nothing here hides it
            // again when a later load has rows.
            if (dataList.size() == 0) {
                showEmptyLayout(true, getString(R.string.afsa_empty_recommend));
            }
        } else {
            showEmptyLayout(true, getString(R.string.afsa_empty_recommend));
        }
    }

    @Override
    public void appendList(AfterSalesListBean data) {
        refreshLayout.finishLoadMore();
        if (data != null) {
            pageIndex++;
            List<AfterSalesBean> rows = data.getRows();
            adapter.addItems(rows);
            // A short page ends the list: for example 7 rows after page 3 shows the no-more toast,
            // while exactly 20 rows does not.
            if (rows.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    /**
     * Stops both indicators so neither spinner is left running; the current items remain.
     */
    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events posted while another screen is on top
        // still reload this list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleOrderEvents(OrderChangeEvent event) {
        // The event's content is ignored; any non-null event reloads from page 1.
        if (event != null) {
            loadFirstPage();
        }
    }
}
