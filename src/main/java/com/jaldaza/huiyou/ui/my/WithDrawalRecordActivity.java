/*
 * Lists withdrawal records in pages of 20 under a total, using WithdrawInfoPresenter. The first
 * page and the total come from loadWithdrawInfo(1, 20) on start and on pull-down. showDrawalInfo
 * answers that call by replacing the rows and resetting page to 1. Pulling up asks loadRecordList
 * for page + 1, and showDrawalRecords appends those rows and advances page. showEmpty stops both
 * the refresh and the load-more animations.
 */
package com.jaldaza.huiyou.ui.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.DrawalInfoBean;
import com.jaldaza.huiyou.bean.DrawalRecordBean;
import com.jaldaza.huiyou.bean.DrawalRecordListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.my.card.WithdrawInfoPresenter;
import com.jaldaza.huiyou.ui.my.wallet.DrawalRecordAdapter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/my/withdrawalrecord")
public class WithDrawalRecordActivity extends BaseActivity implements UiCallbacks.DrawalView {
    private SmartRefreshLayout refreshLayout;
    private DrawalRecordAdapter adapter;
    /**
     * This same list object is handed to the adapter in initView, and showDrawalInfo checks its
     * size after setItems to decide whether to show the empty layout.
     */
    private List<DrawalRecordBean> records = new ArrayList<>();
    private TextView totalText;
    /**
     * Number of the last page shown. Only a non-null more-result moves it forward, so after a null
     * result the next pull asks for the same page again.
     */
    private int page = 1;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected WithdrawInfoPresenter buildPresenter() {
        return new WithdrawInfoPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_drawal_record;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.with_drawal_recod_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        totalText = findViewById(R.id.tv_drawal_total);
        refreshLayout = findViewById(R.id.refresh_record_list);
        RecyclerView recyclerView = findViewById(R.id.rv_drawal_list);
        adapter = new DrawalRecordAdapter(this, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Rows are separated by a 10dp divider in the common background color.
        recyclerView.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL, DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.common_bg)));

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

    private void loadFirstPage() {
       // Always asks for page 1 of 20; the answer comes back through showDrawalInfo.
       if (mBasePresenter != null) {
           ((WithdrawInfoPresenter) mBasePresenter).loadWithdrawInfo(1, 20);
       }
    }

    private void loadNextPage() {
        // Example: after the first page and one more, page is 2, so this asks for page 3 of 20.
        if (mBasePresenter != null) {
            ((WithdrawInfoPresenter) mBasePresenter).loadRecordList(page + 1, 20);
        }
    }

    @Override
    public void showDrawalInfo(DrawalInfoBean infoBean) {
        // page resets to 1 because this answer always carries the first page. A null info, a null
        // record list, or an empty list after setItems shows the empty layout.
        refreshLayout.finishRefresh();
        page = 1;
        if (infoBean != null) {
            totalText.setText(String.format(getString(R.string.drawal_recod_total), infoBean.getDrawalTotal()));
            DrawalRecordListBean recordListBean = infoBean.getRecordList();
            if (recordListBean != null) {
                adapter.setItems(recordListBean.getRows());
                if (records.size() == 0) {
                    showEmptyLayout(true);
                }
            } else {
                showEmptyLayout(true);
            }
        } else {
           showEmptyLayout(true);
        }
    }

    @Override
    public void showDrawalRecords(DrawalRecordListBean listBean) {
        // On a non-null result, page advances by one and the rows are appended. A page with fewer
        // than 20 rows, such as 13, also shows the no-more toast.
        refreshLayout.finishLoadMore();
        if (listBean != null) {
            page++;
            List<DrawalRecordBean> records = listBean.getRows();
            adapter.addItems(records);
            if (records.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Stops whichever of refresh or load-more is running; the null check guards the layout
        // field.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
