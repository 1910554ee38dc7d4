/*
 * Shows the user's invite records as a paged list, 20 per page, with pull-to-refresh and load-more
 * driven by InviteRecordPresenter. The first page, requested at start and on refresh, arrives in
 * showItem, which resets pageNo and replaces the adapter's rows. Load-more results arrive in
 * updateItem, which appends them and advances pageNo. Unlike the cash and coin screens, a
 * non-empty first page gets a blank InviteBean placed in front of its rows.
 */
package com.jaldaza.huiyou.ui.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.InviteBean;
import com.jaldaza.huiyou.bean.InviteListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.ItemEditView;
import com.jaldaza.huiyou.ui.my.card.InviteRecordPresenter;
import com.jaldaza.huiyou.ui.my.wallet.InviteAdapter;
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

@Route(path = "/app/my/inviterecord")
public class MyInviteRecordActivity extends BaseActivity implements ItemEditView<InviteListBean>{
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InviteAdapter adapter;
    /**
     * The list that is handed to InviteAdapter when it is constructed.
     */
    private List<InviteBean> records = new ArrayList<>();
    private int pageNo = 1;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected InviteRecordPresenter newPresenter() {
        return new InviteRecordPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.invite_record_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_invite);
        recyclerView = findViewById(R.id.rv_invite_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteAdapter(this, records);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL,
                DensityUtils.dp2px(this, 1.0F), getResources().getColor(R.color.common_bg)));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        // Load-more asks for pageNo + 1, and pageNo rises only when updateItem receives data.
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
        // The page size of 20 matches the end-of-list check in updateItem.
        if (mBasePresenter != null) {
            ((InviteRecordPresenter)mBasePresenter).loadInviteRecords(1, 20);
        }
    }

    private void loadNextPage() {
        if (mBasePresenter != null) {
            ((InviteRecordPresenter)mBasePresenter).loadInviteRecords(pageNo + 1, 20);
        }
    }

    public void showItem(InviteListBean data) {
        refreshLayout.finishRefresh();
        // Reset on every first-page result, so the next load-more asks for page 2.
        pageNo = 1;
        if (data != null) {
            List<InviteBean> inviteBeans = data.getRows();
            // An empty first page shows the empty layout and leaves the adapter as it is. The
            // check runs on the received rows before any blank entry is added.
            if (inviteBeans.size() == 0) {
                showEmptyLayout(true);
            } else {
                // The blank entry is inserted into the list returned by getRows, and setItems then
                // calls getRows again. Example: if both calls return the same list, 20 rows reach
                // the adapter as 21 items, with the blank one first.
                inviteBeans.add(0, new InviteBean());
                adapter.setItems(data.getRows());
            }
        } else {
            showEmptyLayout(true);
        }
    }

    public void updateItem(InviteListBean data) {
        refreshLayout.finishLoadMore();
        if (data != null) {
            pageNo = pageNo + 1;
            List<InviteBean> inviteBeans = data.getRows();
            // Load-more pages get no blank entry; only the first page has one.
            adapter.addItems(inviteBeans);
            // Counts only the new rows. Fewer than 20, for example 5, means the last page, and the
            // no-more toast shows.
            if (inviteBeans.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    @Override
    public void showEmpty() {
        // refreshLayout is null before initView. Both animations are stopped, since either kind of
        // request can end here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
