/*
 * Shows the user's prize cards in a list under two tabs. initView builds the list and the tab
 * listener, and initData, which needs those views, colours the selected tab and asks
 * PrizeCardPresenter for the cards of the current free value. Each tab tap sets free and reruns
 * initData. The presenter answers through showPrizeCards, which replaces the list and shows the
 * empty layout when nothing came back.
 */
package com.jaldaza.huiyou.ui.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.PrizeCardBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.my.card.PrizeCardPresenter;
import com.jaldaza.huiyou.ui.my.wallet.PrizeCardAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's prize cards, free or paid as the tab chosen says, with number, password and end
 * time.
 */
@Route(path = "/app/my/prize")
public class MyPrizeActivity extends BaseActivity implements UiCallbacks.PrizeCardView {

    private RecyclerView recyclerView;
    private PrizeCardAdapter adapter;
    private TextView freeTab;
    private TextView paidTab;
    /**
     * 1 lists the free prize cards, 0 the paid ones.
     */
    private int free = 1;

    @Override
    protected Presenter createPresenter() {
        return new PrizeCardPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_prize;
    }

    @Override
    public View getLoadingTargetView() {
        return recyclerView;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.prize_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_prize);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; showPrizeCards fills it.
        adapter = new PrizeCardAdapter(this, new ArrayList<PrizeCardBean>());
        recyclerView.setAdapter(adapter);
        freeTab = (TextView) findViewById(R.id.tv_prize_free);
        paidTab = (TextView) findViewById(R.id.tv_prize_paid);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are compared by reference: the free tab gives 1, and any other view, here
                // only the paid tab, gives 0.
                free = v == freeTab ? 1 : 0;
                // Rerunning initData recolours both tabs and reloads, so a tap on the tab already
                // selected still fetches again.
                initData();
            }
        };
        freeTab.setOnClickListener(tabListener);
        paidTab.setOnClickListener(tabListener);
    }

    @Override
    protected void initData() {
        freeTab.setTextColor(getResources().getColor(free == 1 ? R.color.tab_select : R.color.tab_normal));
        paidTab.setTextColor(getResources().getColor(free == 0 ? R.color.tab_select : R.color.tab_normal));
        // With no presenter the tabs are recoloured but nothing is loaded.
        if (mBasePresenter != null) {
            ((PrizeCardPresenter) mBasePresenter).loadPrizeCards(free);
        }
    }

    @Override
    public void showPrizeCards(List<PrizeCardBean> prizeCards) {
        // A null list is shown as empty, so the empty layout appears instead of the old cards
        // staying.
        adapter.setItems(prizeCards != null ? prizeCards : new ArrayList<PrizeCardBean>());
        showEmptyLayout(adapter.getItemCount() == 0);
    }
}
