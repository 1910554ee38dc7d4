/*
 * Lists the user's recharge cards for a given card state in a pull-to-refresh, load-more list. In
 * select mode it lets the user pick cards toward an order amount and returns them to the caller.
 * The presenter loads 20 cards per page: showCards replaces the list with page 1, and appendCards
 * adds a later page and advances currentPage. Cards passed in as JSON through cardListStr are
 * marked selected again on every page load. The confirm button returns the selected cards as JSON
 * with RESULT_RECHARGE_CARD, and a RechargeEvent reloads from page 1.
 */
package com.jaldaza.huiyou.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldaza.huiyou.bean.RechargeCardBean;
import com.jaldaza.huiyou.bean.RechargeCardListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.cart.OrderDetailsActivity;
import com.jaldaza.huiyou.ui.recharge.adapter.RechargeCardAdapter;
import com.jaldaza.huiyou.ui.recharge.presenter.CardListPresenter;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.RechargeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;
import com.jaldaza.huiyou.weight.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/recharge/card")
public class MyRechargeCardActivity extends BaseActivity implements UiCallbacks.RechargeCardView,
        DataListAdapter.OnItemLongClickListener {

    /**
     * Read after adapter.setItems/addItems to judge emptiness and selection. Those checks reflect
     * the loaded cards only if the adapter keeps its items in this same list.
     */
    private List<RechargeCardBean> cardList = new ArrayList<>();
    private RechargeCardAdapter adapter;
    /**
     * Last page loaded successfully. showCards resets it to 1 and appendCards increments it, so a
     * failed load-more asks for the same next page again.
     */
    private int currentPage = 1;
    /**
     * Decoded from cardListStr in initData; it is null when no list was passed, and then no card
     * is preselected.
     */
    private List<RechargeCardBean> selectedCards;

    /**
     * Card state filter sent with every loadCards call.
     */
    @Autowired
    public int cardState;

    /**
     * Select mode: shows the confirm button and the toolbar's right text, and lets long clicks
     * toggle cards.
     */
    @Autowired
    public boolean isSelectType;
    /**
     * Limit checked by isOverAmount before another card may be selected.
     */
    @Autowired
    public double orderAmount;
    /**
     * JSON list of cards already chosen, decoded in initData.
     */
    @Autowired
    public String cardListStr;

    private Button confirmButton;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected CardListPresenter newPresenter() {
        return new CardListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recharge_card;
    }

    private SmartRefreshLayout refreshLayout;

    @Override
    public View getLoadingTargetView() {
        // Loading and empty layouts target the refresh layout, which is null until initView
        // assigns it.
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(toolbar).setTitle(getString(R.string.my_recharge_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this);
        // The extra toolbar text is shown only in select mode.
        if (isSelectType) {
            toolbarHelper.setRightText(getString(R.string.my_recharge_role));
        }
        toolbarHelper.reset();
        setSupportActionBar(toolbar);

    }

    @Override
    protected void initView() {
        // Must come before the adapter is built below, because the adapter takes isSelectType.
        ARouter.getInstance().inject(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_recharge_card);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_my_recharge_card);
        confirmButton = (Button) findViewById(R.id.bt_recharge_sure);
        adapter = new RechargeCardAdapter(this, cardList, isSelectType);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.common_bg)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
        // A zero change duration makes toggling a card redraw immediately, without a change
        // animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        findViewById(R.id.ll_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the package screen in default mode, so that screen closes itself after a
                // recharge.
                AppRouter.navigateToBuyType("/app/recharge", BuyRechargeActivity.TYPE_DEFAULT);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MyRechargeCardActivity.this.loadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MyRechargeCardActivity.this.loadNextPage();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only the currently selected cards are returned, serialized under
                // OrderDetailsActivity's result key.
                intent.putExtra(OrderDetailsActivity.RECHARGE_CARD_RESULT_KEY, new Gson().toJson(getSelectedCards()));
                setResult(OrderDetailsActivity.RESULT_RECHARGE_CARD, intent);
                finish();
            }
        });
        updateConfirmButton();
    }

    @Override
    protected void initData() {
        // The TypeToken makes Gson build a List<RechargeCardBean> instead of a list of generic
        // maps.
        selectedCards = new Gson().fromJson(cardListStr, new TypeToken<List<RechargeCardBean>>() {
        }.getType());
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (mBasePresenter != null) {
            ((CardListPresenter) mBasePresenter).loadCards(cardState, 1, 20);
        }
    }

    private void loadNextPage() {
        if (mBasePresenter != null) {
            // Asks for the page after the last loaded one; currentPage itself changes only in
            // appendCards.
            int page = currentPage + 1;
            ((CardListPresenter) mBasePresenter).loadCards(cardState, page, 20);
        }
    }

    @Override
    public void showCards(RechargeCardListBean rechargeCardListBean) {
        refreshLayout.finishRefresh();
        // A first-page result restarts paging, so the next load-more asks for page 2.
        currentPage = 1;
        if (rechargeCardListBean != null) {
            List<RechargeCardBean> result = rechargeCardListBean.getRows();
            restoreSelection(result);
            adapter.setItems(result);
            // Emptiness is judged from cardList after setItems, not from the result list.
            if (cardList.size() == 0) {
                showEmptyLayout(true);
            } else {
                showEmptyLayout(false);
            }
        } else {
            showEmptyLayout(true);
        }
    }

    @Override
    public void appendCards(RechargeCardListBean rechargeCardListBean) {
        refreshLayout.finishLoadMore();
        if (rechargeCardListBean != null) {
            currentPage++;
            List<RechargeCardBean> result = rechargeCardListBean.getRows();
            restoreSelection(result);
            adapter.addItems(result);
            // A page shorter than 20 is taken as the last one. For example, a page of 7 rows
            // triggers the "no more" toast.
            if (result.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Only stops the refresh and load-more indicators; the list is left as it was.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Ignored outside select mode or when the position lies past the list.
        if (isSelectType && cardList != null && cardList.size() > position) {
            RechargeCardBean bean = cardList.get(position);
            if (!bean.isSelected()) {
                // Selecting is refused once the selected balance exceeds the order amount, while
                // deselecting is always allowed. For an order of 100, selected balances 60 and 50
                // total 110 and block another pick. At exactly 100 a further card is still
                // allowed, because the comparison is strict.
                if (!isOverAmount()) {
                    bean.setSelected(true);
                } else {
                    ToastUtil.showTextShort(getString(R.string.recharge_is_enough), this);
                }
            } else {
                bean.setSelected(false);
            }
            adapter.notifyItemChanged(position);
        }
    }

    // True when the balance of the selected cards already exceeds the order amount.
    private boolean isOverAmount() {
        boolean over = false;
        if (cardList != null) {
            double totalAmount = 0.0;
            for (RechargeCardBean bean : cardList) {
                if (bean != null && bean.isSelected()) {
                    totalAmount += bean.getBalance();
                }
            }
            if (totalAmount > orderAmount) {
                over = true;
            }
        }
        return over;
    }

    /**
     * The confirm button is visible only in select mode.
     */
    private void updateConfirmButton() {
        if (isSelectType) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    private List<RechargeCardBean> getSelectedCards() {
        List<RechargeCardBean> list = new ArrayList<>();
        if (cardList != null) {
            for (RechargeCardBean bean : cardList) {
                if (bean != null && bean.isSelected()) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    // Marks the cards that were passed in as already selected.
    private void restoreSelection(List<RechargeCardBean> cardBeans) {
        if (selectedCards != null) {
            // Every loaded card is compared with every passed-in card by id. A match only sets the
            // card selected and never clears it.
            for (RechargeCardBean bean : cardBeans) {
                for (RechargeCardBean checkedBean : selectedCards) {
                    if (bean != null && checkedBean != null && bean.getId() == checkedBean.getId()) {
                        bean.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleRechargeEvent(RechargeEvent event) {
        // Re-decodes the passed-in selection and reloads page 1 after a recharge.
        initData();
    }
}
