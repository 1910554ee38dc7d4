/*
 * Lists the user's bank cards and lets the user add, delete or make one the default.
 * BankCardPresenter2 loads the cards. The list is reloaded through initData after a default
 * change, after an unbind, and after a successful add from BankCardAddActivity. Before display,
 * showBankCards moves one card to the front: the last used card stored in UserPrefs if it is in
 * the list, otherwise the card flagged as default. Item actions arrive through the adapter's
 * long-click callback, with the card carried in the clicked view's tag.
 */
package com.jaldaza.huiyou.ui.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.my.card.BankCardPresenter2;
import com.jaldaza.huiyou.ui.my.wallet.BankCardAdapter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/my/bankcard")
public class MyBankCardActivity extends BaseActivity implements UiCallbacks.BankCardView,
        DataListAdapter.OnItemLongClickListener
 {

    /**
     * This differs from RESULT_CANCELED (0) and RESULT_OK (-1), so a plain back press from the add
     * screen does not trigger a reload.
     */
    public static final int RESULT_CHANGED = 0x001; // 修改成功
    private RecyclerView mRecyclerView;
    private BankCardAdapter mAdapter;

    @Override
	protected Presenter createPresenter() {
        return newPresenter();
    }

    protected BankCardPresenter2 newPresenter() {
        return new BankCardPresenter2(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bank;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.bank_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();

        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_my_bank_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; onActivityResult matches the result only by resultCode.
                AppRouter.navigateForResultCode(MyBankCardActivity.this,
                        "/app/my/bankadd", 0);
            }
        });
        // The adapter starts empty, and cards arrive later through showBankCards.
        ArrayList<BankCardBean> bankCardBeanList = new ArrayList<>();
        // 通过布局文件获得实例
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_bank);
        // 设置线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BankCardAdapter(this, bankCardBeanList);
        // Divider decoration with a 15dp size converted to pixels and the common_bg colour.
        mRecyclerView.addItemDecoration(new DividerDecoration(this,
                DividerDecoration.HORIZONTAL, DensityUtils.dp2px(this, 15.0F),
                getResources().getColor(R.color.common_bg)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        if (mBasePresenter != null) {
            ((BankCardPresenter2) mBasePresenter)
                    .loadBankCards();
        }
    }

    private void deleteCard(BankCardBean cardEntry) {
        if (mBasePresenter != null) {
            ((BankCardPresenter2) mBasePresenter)
                    .unbindCard(cardEntry);
        }
    }

    private void setDefaultCard(BankCardBean cardEntry) {
        if (mBasePresenter != null) {
            ((BankCardPresenter2) mBasePresenter)
                    .setDefaultCard(cardEntry);
        }
    }

    @Override
    public void showBankCards(List<BankCardBean> list) {
        if (mAdapter != null) {
            // The list is reordered in place before it is handed to the adapter.
            sortDefaultFirst(list);
            mAdapter.setItems(list);
        }
    }

    @Override
    public void showDefaultCardSet() {
        // Both the default-set and unbound callbacks reload the cards through initData.
        initData();
    }

    @Override
    public void showCardUnbound() {
        initData();
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // The same listener serves two child views of an item, told apart by id. Each of those
        // views must hold its BankCardBean as its tag.
        switch (v.getId()) {
            case R.id.tv_card_defult:
                setDefaultCard((BankCardBean) v.getTag());
                break;

            case R.id.tv_card_delete:
                confirmDelete((BankCardBean) v.getTag());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that returns RESULT_CHANGED
        // triggers a reload.
        if (resultCode == RESULT_CHANGED) {
            initData();
        }
    }

    private void confirmDelete(final BankCardBean cardEntry) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.bank_card_delete_recommend));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                // Do nothing
            }

            @Override
            public void onConfirm() {
                // The card is unbound only after the user confirms; cancelling leaves the list
                // untouched.
                deleteCard(cardEntry);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void sortDefaultFirst(List<BankCardBean> list) {
        if (list != null) {
            // The last used card takes priority over the default card. Within each loop the last
            // match wins, because neither loop breaks.
            int last = UserPrefs.getLastUseCard(this);
            int size = list.size();
            int index = 0;

            // Find the default position
            for (int i = 0; i < size; i++) {
                BankCardBean bean = list.get(i);
                if (bean.getIsDefault() == 1) {
                    index = i;
                }
            }

            // Find the last card position
            for (int i = 0; i < size; i++) {
                BankCardBean bean = list.get(i);
                if (last == bean.getId()) {
                    index = i;
                }
            }

            // Worked example: cards with ids 5, 7 (default) and 9 and a last used id of 9 give
            // index 2, so the order becomes 9, 5, 7. With a last used id of 3 instead, index is 1
            // and the order becomes 7, 5, 9. An empty list, no match, or a match at index 0 moves
            // nothing.
            if (list.size() > 0 && index != 0) {
                list.add(0, list.remove(index));
            }
        }
    }
}
