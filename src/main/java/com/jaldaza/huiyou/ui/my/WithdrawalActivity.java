/*
 * Lets the user withdraw from the cash balance to a chosen bank card through
 * WithdrawApplyPresenter. Startup loads the card list, which showBankCards caches; it prompts to
 * add a card when the list is empty and picks a card by last use, by default flag or by list
 * order. The amount field is filtered as the user types, and submit is enabled only for a positive
 * amount within the cash stored in UserPrefs. Submitting sends the selected card id and the
 * amount. showAmount then stores the new balance, closes this screen and opens the success page.
 */
package com.jaldaza.huiyou.ui.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.BankCardSelectDialog;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.my.card.WithdrawApplyPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.List;

@Route(path = "/app/my/withdrawal")
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.BankCardListView {
    private EditText amountEdit;
    private TextView cardInfoText;
    private TextView balanceText;
    private Button submitButton;
    /**
     * Cached from showBankCards and reused when a card is picked in the dialog.
     */
    private List<BankCardBean> cards;
    private BankCardBean selectedCard;
    /**
     * Amount text kept at submit time, because the field is cleared before the request and
     * showAmount passes this text to the success page.
     */
    private String amount;
    /**
     * Field text just before each edit; afterTextChanged compares lengths with it so that only
     * growing input is filtered and deletions pass through.
     */
    private String previousText;

    /**
     * Picking a card saves its id as last used and reruns the selection over the cached list,
     * where the last-used match wins. The add option opens the add-card page with request code 0.
     */
    private BankCardSelectDialog.BankCardSelectListener cardSelectListener = new BankCardSelectDialog.BankCardSelectListener() {
        @Override
        public void onBankCardSelected(BankCardBean card) {
            if (card != null) {
                UserPrefs.saveLastUseCard(WithdrawalActivity.this, card.getId());
                updateSelectedCard(cards);
            }
        }

        @Override
        public void onAddBankCard() {
            AppRouter.navigateForResultCode(WithdrawalActivity.this, "/app/my/bankadd", 0);
        }
    };

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected WithdrawApplyPresenter buildPresenter() {
        return new WithdrawApplyPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_drawal;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.with_drawal_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        cardInfoText = findViewById(R.id.tv_with_drawal_card_info);
        amountEdit = findViewById(R.id.et_with_drawal_amount);
        balanceText = findViewById(R.id.tv_with_drawal_balance);
        submitButton = findViewById(R.id.bt_with_drawal);

        balanceText.setOnClickListener(this);
        findViewById(R.id.tv_with_drawal_all).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.tv_with_drawal_record).setOnClickListener(this);
        findViewById(R.id.ll_with_drawal_card).setOnClickListener(this);
        KeyboardUtil.setSoftInputAdjust(this, amountEdit);
        // Shows the stored cash once, during view setup.
        showBalance();

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                if (!TextUtils.isEmpty(inputText)) {
                    int length = inputText.length();
                    if (length > previousText.length()) {
                        // 首位为0则只能输入点、
                        if ("0".equals(previousText)) {
                            // Example: with 0 in the field, typing 5 gives 05, and the field
                            // becomes 5 with the cursor after it; typing a dot keeps 0.
                            String newInput = inputText.substring(length - 1, length);
                            if (!newInput.equals("."))  {
                                amountEdit.setText(newInput);
                                amountEdit.setSelection(1);
                            }
                        }
                        // 如果点后面大于2则不能再输入
                        String[] amount = inputText.split("\\.");
                        // Example: typing 4 into 12.34 gives 12.344, which splits into 12 and 344,
                        // so the last character is dropped and 12.34 is restored. setText runs
                        // this watcher again, but the shorter text skips both filters.
                        if (amount.length == 2) {
                            if (amount[1].length() > 2) {
                                String temp = inputText.substring(0, length - 1);
                                amountEdit.setText(temp);
                                amountEdit.setSelection(temp.length());
                            }
                        }
                    }
                }
                // Runs after every change, including the changes this watcher makes itself.
                updateSubmitState();
            }
        });
    }

    @Override
    protected void initData() {
        // The card list arrives in showBankCards; onActivityResult calls this again after the
        // cards change.
        if (mBasePresenter != null) {
           ((WithdrawApplyPresenter) mBasePresenter).loadBankCardOptions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_with_drawal_card:
                showCardPicker();
                break;
            case R.id.tv_with_drawal_all:
                fillAllBalance();
                break;
            case R.id.bt_with_drawal:
                submitWithdrawal();
                break;
            case R.id.tv_with_drawal_record:
                AppRouter.navigate("/app/my/withdrawalrecord");
                break;
        }
    }

    private void submitWithdrawal() {
        // Does nothing until a card is selected. The text is parsed before the field is cleared.
        if (mBasePresenter != null && selectedCard != null) {
            amount = amountEdit.getText().toString();
            double value = Double.valueOf(amount);
            amountEdit.setText("");
            ((WithdrawApplyPresenter) mBasePresenter).applyWithdraw(selectedCard.getId(), value);
        }
    }

    private void showCardPicker() {
        BankCardSelectDialog dialog = new BankCardSelectDialog();
        // The dialog gets the cached list and the shared listener.
        dialog.showWithListener(getSupportFragmentManager(), cards, cardSelectListener);
    }

    @Override
    public void showBankCards(List<BankCardBean> bankCards) {
        // Caches the list, asks to add a card when the list is null or empty, then picks the card
        // to show.
        this.cards = bankCards;
        promptAddCard();
        updateSelectedCard(cards);
    }

    @Override
    public void showAmount(float curAccount) {
        // Success callback: the returned balance replaces the stored cash before this screen
        // closes. The success page gets the selected card's bank name and number and the submitted
        // amount text.
        UserPrefs.saveCash(this, curAccount);
        finish();
        AppRouter.navigateToBankCard(this, "/app/my/withdrawalsuccess", selectedCard.getBankName(), selectedCard.getCardNumber(), amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the changed result code reloads the card list; the request code is not checked.
        if (resultCode == MyBankCardActivity.RESULT_CHANGED) {
            initData();
        }
    }

    private void fillAllBalance() {
        if (amountEdit != null) {
            // Fills in the stored cash formatted with float_format; the text watcher then rechecks
            // the submit state.
            amountEdit.setText(String.format(getString(R.string.float_format),  UserPrefs.getCash(this)));
        }
    }

    /**
     * Example: with 50.00 stored, 50.01 disables submit, 50 enables it, and 0 or an empty field
     * disables it.
     */
    private void updateSubmitState() {
        String upDrawalAmount = amountEdit.getText().toString();
        if (TextUtils.isEmpty(upDrawalAmount)) {
            submitButton.setEnabled(false);
        } else {
            float balance = UserPrefs.getCash(this);
            float draw;
            try {
                draw = Float.valueOf(upDrawalAmount);
            } catch (NumberFormatException e) {
                // e.g. a lone "." is not a valid amount yet
                draw = 0;
            }
            if (draw > 0 && draw <= balance) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    private void showBalance() {
        if (balanceText != null) {
           balanceText.setText(String.format(getString(R.string.with_drawal_balance), UserPrefs.getCash(this)));
        }
    }

    /**
     * Confirming opens the add-card page with request code 0; cancelling does nothing.
     */
    private void promptAddCard() {
        if (cards == null || cards.size() <= 0) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.drawal_add_card_confirm));
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    AppRouter.navigateForResultCode(WithdrawalActivity.this, "/app/my/bankadd", 0);
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Example: with ids 7, 9 and 12 and 9 marked default, card 9 is picked, unless the last-used
     * id is 12, which picks 12. With no default and no match, the first card is used. When several
     * cards are marked default, the last of them wins. An empty list leaves selectedCard as it
     * was.
     */
    private void updateSelectedCard(List<BankCardBean> cards) {
        if (cards == null) {
            return ;
        }
        int lastUseCard = UserPrefs.getLastUseCard(this);
        // the last used card wins over the default card, else the first card
        int pos = 0;
        int num = cards.size();
        for (int k = 0; k < num; k++) {
            if (cards.get(k).getIsDefault() == 1) {
                pos = k;
            }
        }

        for (int j = 0; j < num; j++) {
            if(lastUseCard == cards.get(j).getId()) {
                pos = j;
            }
        }

        if (cards.size() > pos) {
            selectedCard = cards.get(pos);
        }

        if (selectedCard != null) {
            String cardNumber = selectedCard.getCardNumber();
            String bankName = selectedCard.getBankName();
            if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(bankName)) {
                // The label shows the bank name and the last four characters of the card number,
                // and it is set only when both are non-empty.
                int len = cardNumber.length();
                cardInfoText.setText(String.format(getString(R.string.with_drawal_card_info), bankName, cardNumber.substring(len - 4, len)));
            }
        }
    }
}
