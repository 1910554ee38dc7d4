/*
 * Lists the user's sale accounts and shows the sale amount for a chosen one. initView injects the
 * router extras, shows the order number if one came, and wires the list and form; initData asks
 * SaleAccountPresenter for the accounts. A row tap goes to choose, which records the account and
 * loads its amount into showBalance; an edit tap loads the account into the form. Saving calls add
 * or update, and showAccountSaved then clears the form, remembers the saved id and reloads, so
 * showSaleAccounts can choose that account again.
 */
package com.jaldaza.huiyou.ui.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.bean.SaleAccountBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.my.card.SaleAccountPresenter;
import com.jaldaza.huiyou.ui.my.wallet.SaleAccountAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币兑现: the user's Alipay sale accounts. The form below the list adds one, or saves the one whose
 * edit button was tapped; tapping an account asks its sale amount for saleType.
 */
@Route(path = "/app/prize/sale")
public class PrizeSaleActivity extends BaseActivity implements UiCallbacks.SaleAccountView,
        DataListAdapter.OnItemClickListener {

    /**
     * Passed to loadSaleAmount with each chosen account; stays 0 when the extra is absent.
     */
    @Autowired
    public int saleType;
    /**
     * Sent by navigateToSaleType; no call here takes it.
     */
    @Autowired
    public int prizeId;
    @Autowired
    public String orderNo;

    private SaleAccountAdapter adapter;
    private EditText accountEdit;
    private EditText nameEdit;
    private Button saveButton;
    private TextView amountText;
    /**
     * The account the form saves to; null while the form adds a new one.
     */
    private SaleAccountBean editing;
    /**
     * The account whose sale amount is shown; 0 before one is chosen.
     */
    private int chosenId;
    /**
     * Kept beside chosenId so that showBalance can name the account its amount belongs to.
     */
    private String chosenAccount;

    @Override
    protected Presenter createPresenter() {
        return new SaleAccountPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_sale;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.prize_sale_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        // Injection must come first: orderNo is read on the next lines and would still be null
        // without it, leaving the order line as the layout has it.
        ARouter.getInstance().inject(this);
        TextView orderText = (TextView) findViewById(R.id.tv_sale_order);
        if (!TextUtils.isEmpty(orderNo)) {
            orderText.setText(String.format(getString(R.string.order_state_code), orderNo));
            orderText.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sale_account);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SaleAccountAdapter(this, new ArrayList<SaleAccountBean>());
        // Row taps and edit-button taps both arrive in onItemClick.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        amountText = (TextView) findViewById(R.id.tv_sale_amount);
        accountEdit = (EditText) findViewById(R.id.et_sale_account);
        nameEdit = (EditText) findViewById(R.id.et_sale_name);
        saveButton = (Button) findViewById(R.id.bt_sale_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
        ((SaleAccountPresenter) mBasePresenter).loadSaleAccounts();
    }

    private void save() {
        String account = accountEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        // editing decides the call: null adds a new account, otherwise the same form text updates
        // the account with editing's id.
        if (editing == null) {
            ((SaleAccountPresenter) mBasePresenter).addSaleAccount(account, name);
        } else {
            ((SaleAccountPresenter) mBasePresenter).updateSaleAccount(editing.getId(), account, name);
        }
    }

    private void choose(SaleAccountBean account) {
        // The id and account are stored before the request so that showBalance, and a later list
        // reload, know which account was chosen.
        chosenId = account.getId();
        chosenAccount = account.getAccount();
        ((SaleAccountPresenter) mBasePresenter).loadSaleAmount(UserPrefs.getUserId(this), chosenId, chosenAccount, saleType);
    }

    @Override
    public void onItemClick(View v, int position) {
        // getAdapterPosition gives RecyclerView.NO_POSITION, which is -1, for a holder not bound
        // to a position, so such a tap is dropped.
        if (position < 0) {
            return;
        }
        SaleAccountBean account = (SaleAccountBean) adapter.getItem(position);
        if (v.getId() == R.id.tv_item_sale_edit) {
            editing = account;
            accountEdit.setText(account.getAccount());
            nameEdit.setText(account.getName());
            // The button reads as save while an account is being edited; showAccountSaved puts the
            // add label back.
            saveButton.setText(R.string.sale_account_save);
        } else {
            choose(account);
        }
    }

    @Override
    public void showSaleAccounts(List<SaleAccountBean> accountList) {
        // A null list keeps the rows already shown.
        if (accountList != null) {
            adapter.setItems(accountList);
            // Re-chooses the account whose id equals chosenId and reloads its amount. For example,
            // after account 7 is saved, chosenId is 7 and the reload chooses it. Before any choice
            // chosenId is 0, so only an account with id 0 would match. There is no break, so every
            // matching entry is chosen.
            for (SaleAccountBean account : accountList) {
                if (account.getId() == chosenId) {
                    choose(account);
                }
            }
        }
    }

    /**
     * Handed the id of the account just added or saved: the form is cleared, and that account is
     * chosen once the list comes back.
     */
    @Override
    public void showAccountSaved(Integer accountId) {
        dismissLoading();
        editing = null;
        accountEdit.setText("");
        nameEdit.setText("");
        saveButton.setText(R.string.sale_account_add);
        // A null id becomes 0, so the reloaded list re-chooses no account with a nonzero id.
        chosenId = accountId != null ? accountId : 0;
        // Reloads the list; showSaleAccounts then chooses the saved account.
        initData();
    }

    @Override
    public void showBalance(Double accountBalance) {
        // A null balance is shown as 0.0, labelled with chosenAccount.
        amountText.setText(String.format(getString(R.string.sale_amount_format), chosenAccount,
                accountBalance != null ? accountBalance : 0.0));
    }
}
