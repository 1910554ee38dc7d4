/*
 * Collects a bank card's holder name, card number and branch, then binds the card in two steps
 * through BankCardPresenter. Submitting first asks the presenter to validate the card number.
 * showBankInfo then receives the bank details and calls bindCard with the bank name and the state
 * of the default switch. On success, showCardBound stores the new card id as the last used card,
 * returns RESULT_CHANGED and closes. That makes MyBankCardActivity reload its list with this card
 * moved to the front.
 */
package com.jaldaza.huiyou.ui.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.BankInfoBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.my.card.BankCardPresenter;
import com.kyleduo.switchbutton.SwitchButton;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/my/bankadd")
public class BankCardAddActivity extends BaseActivity implements UiCallbacks.BankInfoView {

    /**
     * The switch is read only when binding, so the default choice is taken when the bank info
     * arrives, not when the form was filled.
     */
    private SwitchButton switchButton;
    private Button btn;
    /**
     * These three fields stay null until their text box is first edited; updateSubmitEnabled
     * treats null the same as empty.
     */
    private String userName;
    private String code;
    private String branch;

    @Override
	protected Presenter createPresenter() {
        return newPresenter();
    }

    protected BankCardPresenter newPresenter() {
        return new BankCardPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_add;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.bank_add_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();

        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        EditText etUser = (EditText) findViewById(R.id.et_card_user);
        EditText etCode = (EditText) findViewById(R.id.et_card_code);
        EditText etBranch = (EditText) findViewById(R.id.et_card_branch);
        switchButton = (SwitchButton) findViewById(R.id.switch_default_bank_card);

        btn = (Button) findViewById(R.id.bt_card_complete);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        KeyboardUtil.setSoftInputAdjust(this, etCode);

        // Add user name change listener
        etUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                userName = editable.toString();
                // Each watcher stores its field's latest text and rechecks the button. btn must
                // therefore be assigned before any watcher fires, as initView ensures.
                updateSubmitEnabled();
            }
        });

        // Add code change listener
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code = editable.toString();
                updateSubmitEnabled();
            }
        });

        // Add branch listener
        etBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                branch = editable.toString();
                updateSubmitEnabled();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // Only the card number is checked at this stage; the name and branch are held until
        // showBankInfo.
        if (mBasePresenter != null) {
            ((BankCardPresenter) mBasePresenter).validateCard(code);
        }
    }

    @Override
    public void showBankInfo(BankInfoBean bankInfo) {
        if (mBasePresenter != null && bankInfo != null) {
            // 1 marks the card as default and 0 does not, the same flag MyBankCardActivity tests
            // with getIsDefault() == 1.
            int isDefault = switchButton.isChecked() ? 1 : 0;
            ((BankCardPresenter) mBasePresenter).bindCard(userName, code, bankInfo.getBankName(), branch, isDefault);
        }
    }

    @Override
    public void showCardBound(int id) {
        ToastUtil.showTextShort(getString(R.string.bank_add_success), this);
        UserPrefs.saveLastUseCard(this, id); // Save the last used card
        // RESULT_CHANGED makes the onActivityResult of MyBankCardActivity reload. Because the id
        // was saved above, its sort puts this card first.
        setResult(MyBankCardActivity.RESULT_CHANGED);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showTextShort(msg, this);
    }

    private void updateSubmitEnabled() {
        // The button is enabled only when all three fields are non-empty; for example, a name and
        // number with a blank branch keep it disabled.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(code) || TextUtils.isEmpty(branch)) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
        }
    }

}
