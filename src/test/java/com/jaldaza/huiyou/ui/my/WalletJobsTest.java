/*
 * Runs the wallet jobs through the screens: cash and coin balances with their records, withdrawals
 * and bank cards. Server state is built through HuiyouApi first. richUser places a recharge-card
 * order and has 75 refunded to the balance, bind adds bank cards, withdraw files withdrawal
 * requests, and the inherited server settles them. Card numbers are built from the user id so that
 * no two users share one on the server. Screens are either built with Robolectric or reached by
 * clicks and nextActivity, and waitUntil covers text that only arrives after a server answer.
 */
package com.jaldaza.huiyou.ui.my;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.jaldaza.huiyou.ui.location.AddressJobsTest.returnResult;
import static com.jaldaza.huiyou.ui.location.AddressJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs H1-H10: cash and coins with their records, withdrawals, bank cards, sale accounts and prize
 * cards, against the server stand-in.
 */
public class WalletJobsTest extends AppTestCase {


    @Test
    public void cashRecords() {
        // This user has a balance of 75.00.
        richUser("13900000202");
        // The cash screen is built directly because only its record screen is checked here.
        MyCashActivity cash = Robolectric.buildActivity(MyCashActivity.class).setup().get();
        cash.findViewById(R.id.rl_my_cash_record).performClick();
        MyCashRecordActivity records = nextActivity();
        View row = rows(records, R.id.rv_cash_list, 1).get(0);
        assertEquals("售后退款", text(row, R.id.tv_item_record_type));
        // The only cash movement is richUser's after-sales refund of 75 to the balance.
        assertEquals("余额75.00元", text(row, R.id.tv_item_record_acount));
    }

    @Test
    public void coinsAndTheirRecords() {
        richUser("13900000204");
        // myTab returns only once the My tab shows 75.00, so the user's figures are loaded before
        // the coin entry is clicked.
        HomeActivity home = myTab("75.00");
        home.findViewById(R.id.ll_my_gold_coin).performClick();
        MyCoinActivity coin = nextActivity();
        // The only coin movement for this user is a recharge bonus of +15, as the record row below
        // confirms.
        assertEquals("15", text(coin.getWindow().getDecorView(), R.id.tv_my_coin));
        coin.findViewById(R.id.rl_my_coin_record).performClick();
        MyCoinRecordActivity records = nextActivity();
        View row = rows(records, R.id.rv_coin_list, 1).get(0);
        assertEquals("充值赠送", text(row, R.id.tv_item_record_type));
        assertEquals("+15", text(row, R.id.tv_item_record_acount));
    }

    @Test
    public void withdrawToBankCard() {
        int uid = richUser("13900000205");
        bind(uid, icbc(uid), 0);
        // Both cards are bound without the default flag. No card has been used yet, so the screen
        // starts on the first card, ending 1234.
        int cmb = bind(uid, cmb(uid), 0);
        HomeActivity home = myTab("75.00");
        home.findViewById(R.id.ll_my_cash_rebates).performClick();
        MyCashActivity cash = nextActivity();
        assertEquals("75.00", text(cash.getWindow().getDecorView(), R.id.tv_my_cash));
        // With 75.00 on the balance, the withdrawal button is enabled.
        assertTrue(cash.findViewById(R.id.bt_with_drawal).isEnabled());
        cash.findViewById(R.id.bt_with_drawal).performClick();
        WithdrawalActivity withdrawal = nextActivity();
        View screen = withdrawal.getWindow().getDecorView();
        waitUntil(() -> "中国工商银行（尾号1234）".equals(text(screen, R.id.tv_with_drawal_card_info)));
        assertEquals("可提现余额¥75.00", text(screen, R.id.tv_with_drawal_balance));

        withdrawal.findViewById(R.id.ll_with_drawal_card).performClick();
        // Idling the main looper commits the picker's fragment transaction, so the lookup by the
        // tag "bank_card" finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) withdrawal.getSupportFragmentManager().findFragmentByTag("bank_card");
        List<View> cards = rows(picker.getView(), R.id.rv_bank_card, 2);
        assertEquals("招商银行（尾号5678）", text(cards.get(1), R.id.tv_dialog_card_name));
        // Picking the second card changes the card shown on the screen and stores its id in
        // UserPrefs as the last used card.
        cards.get(1).findViewById(R.id.rl_dialog_card).performClick();
        assertEquals("招商银行（尾号5678）", text(screen, R.id.tv_with_drawal_card_info));
        assertEquals(cmb, UserPrefs.getLastUseCard(withdrawal));

        ((EditText) withdrawal.findViewById(R.id.et_with_drawal_amount)).setText("20.5");
        withdrawal.findViewById(R.id.bt_with_drawal).performClick();
        waitUntil(withdrawal::isFinishing);
        // The cached cash and the server balance both drop by the amount: 75 - 20.5 = 54.5. The
        // floats are compared within 0.001.
        assertEquals(54.5f, UserPrefs.getCash(withdrawal), 0.001f);
        assertEquals(54.5f, HuiyouApi.getInstance().getUserInfo(uid).blockingFirst().getData().getBalanceAmount(), 0.001f);
        WithDrawalRecommendActivity done = nextActivity();
        assertEquals("招商银行（尾号5678）", text(done.getWindow().getDecorView(), R.id.tv_drawal_recommend_bank));
        // The amount is shown with two decimals, so 20.5 appears as ¥20.50.
        assertEquals("¥20.50", text(done.getWindow().getDecorView(), R.id.tv_drawal_recommend_amount));
        done.findViewById(R.id.bt_recom_complete).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void withdrawalRecordsAndTotal() {
        int uid = richUser("13900000206");
        int card = bind(uid, icbc(uid), 0);
        withdraw(uid, card, 20);
        // Only the 20 is pending at this point, so only it is approved. The order of these calls
        // decides which request gets which outcome.
        server.settleWithdrawals(uid, true);
        withdraw(uid, card, 10);
        // A turned-down withdrawal gives the money back and leaves the total.
        server.settleWithdrawals(uid, false);
        // The 5 is filed after both settlements, so it stays pending.
        withdraw(uid, card, 5);
        // 75 - 20 - 5 = 50; the refused 10 is back on the balance.
        assertEquals(50f, HuiyouApi.getInstance().getUserInfo(uid).blockingFirst().getData().getBalanceAmount(), 0.001f);

        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        withdrawal.findViewById(R.id.tv_with_drawal_record).performClick();
        WithDrawalRecordActivity records = nextActivity();
        List<View> rows = rows(records, R.id.rv_drawal_list, 3);
        // The total counts the paid 20 and the pending 5, 25 in all, and leaves out the refused
        // 10.
        assertEquals("累计提现：¥25.00", text(records.getWindow().getDecorView(), R.id.tv_drawal_total));
        // The rows are newest first, which is the reverse of the order the requests were filed.
        String[][] expected = {{"申请中", "¥5.00"}, {"已拒绝", "¥10.00"}, {"已到账", "¥20.00"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(rows.get(i), R.id.tv_drawal_record_type));
            assertEquals(expected[i][1], text(rows.get(i), R.id.tv_drawal_record_amount));
            assertEquals("免手续费", text(rows.get(i), R.id.tv_drawal_record_poundage));
        }
    }

    /** Amount input rules, the submit state against the cached balance, no card, and the server's own check. */
    @Test
    public void withdrawalAmountRules() {
        int uid = login("13900000207").getId();
        // The cached balance is set to 100 while the server holds nothing. The submit state
        // follows this cached figure.
        UserPrefs.saveCash(RuntimeEnvironment.getApplication(), 100f);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // No card yet: the screen offers to add one.
        confirm(withdrawal, withdrawal.getString(R.string.drawal_add_card_confirm));
        // After the add-card prompt is confirmed, the next activity started is the card form.
        assertEquals(BankCardAddActivity.class.getName(), shadowOf(withdrawal).getNextStartedActivity().getComponent().getClassName());

        EditText amount = withdrawal.findViewById(R.id.et_with_drawal_amount);
        View submit = withdrawal.findViewById(R.id.bt_with_drawal);
        amount.setText("0");
        // A zero amount keeps submit disabled.
        assertFalse(submit.isEnabled());
        amount.append("5");
        // A digit typed after a lone leading zero replaces the zero: "0" plus "5" gives "5".
        assertEquals("5", amount.getText().toString());
        amount.setText("0");
        amount.append(".");
        // A point after the zero is kept, giving "0.".
        assertEquals("0.", amount.getText().toString());
        amount.setText("12.34");
        amount.append("5");
        // A third decimal is refused, so the text stays 12.34.
        assertEquals("12.34", amount.getText().toString());
        assertTrue(submit.isEnabled());
        amount.setText("100.01");
        // 100.01 is more than the cached 100, so submit is disabled.
        assertFalse(submit.isEnabled());
        amount.setText(".");
        // A lone point is not an amount, so submit is disabled.
        assertFalse(submit.isEnabled());
        withdrawal.findViewById(R.id.tv_with_drawal_all).performClick();
        // The "all" action fills in the cached balance with two decimals.
        assertEquals("100.00", amount.getText().toString());
        assertTrue(submit.isEnabled());
        // Without a card the submit sends nothing.
        submit.performClick();
        assertEquals("100.00", amount.getText().toString());

        // The cached balance is more than the server holds: the server turns it down.
        bind(uid, icbc(uid), 1);
        WithdrawalActivity again = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitUntil(() -> "中国工商银行（尾号1234）".equals(text(again.getWindow().getDecorView(), R.id.tv_with_drawal_card_info)));
        ((EditText) again.findViewById(R.id.et_with_drawal_amount)).setText("50");
        again.findViewById(R.id.bt_with_drawal).performClick();
        waitUntil(() -> "提现金额超出可用余额".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refusal keeps the screen open.
        assertFalse(again.isFinishing());
    }

    /** The card taken first, on the withdrawal screen and the card list: the last used one, else the default one. */
    @Test
    public void cardOrderLastUsedThenDefault() {
        int uid = login("13900000208").getId();
        bind(uid, icbc(uid), 0);
        // Only this card is bound as default.
        int cmb = bind(uid, cmb(uid), 1);
        int ccb = bind(uid, ccb(uid), 0);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // No card has been used yet, so the default card is taken first.
        waitUntil(() -> "招商银行（尾号5678）".equals(text(withdrawal.getWindow().getDecorView(), R.id.tv_with_drawal_card_info)));
        MyBankCardActivity manager = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        // The card list also puts the default card first.
        assertEquals("招商银行", text(rows(manager, R.id.rv_my_bank, 3).get(0), R.id.tv_card_name));

        // A last used card outranks the default one.
        UserPrefs.saveLastUseCard(RuntimeEnvironment.getApplication(), ccb);
        WithdrawalActivity again = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitUntil(() -> "中国建设银行（尾号9012）".equals(text(again.getWindow().getDecorView(), R.id.tv_with_drawal_card_info)));
        MyBankCardActivity list = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        List<View> rows = rows(list, R.id.rv_my_bank, 3);
        // Each row's tv_card_defult view carries its BankCardBean as a tag. The last used card
        // leads, and the default card is now at index 2 of three.
        assertEquals(ccb, ((BankCardBean) rows.get(0).findViewById(R.id.tv_card_defult).getTag()).getId());
        assertEquals(cmb, ((BankCardBean) rows.get(2).findViewById(R.id.tv_card_defult).getTag()).getId());
    }

    @Test
    public void manageBankCards() {
        int uid = login("13900000209").getId();
        bind(uid, icbc(uid), 0);
        int cmb = bind(uid, cmb(uid), 0);
        // A new user with nothing on the balance shows 0.00.
        HomeActivity home = myTab("0.00");
        home.findViewById(R.id.rl_my_bank_card).performClick();
        MyBankCardActivity manager = nextActivity();
        List<View> rows = rows(manager, R.id.rv_my_bank, 2);
        // The first card is shown as the default even though it was bound with isDefault 0.
        assertEquals("默认银行卡", text(rows.get(0), R.id.tv_card_defult));
        assertEquals("中国工商银行 卡号:" + icbc(uid), text(rows.get(0), R.id.tv_card_code));
        assertEquals("设为默认", text(rows.get(1), R.id.tv_card_defult));

        rows.get(1).findViewById(R.id.tv_card_defult).performClick();
        // The wait is for the server to mark the second card, in its own order, as default.
        waitUntil(() -> cards(uid).get(1).getIsDefault() == 1);
        // The list reorders, and the new default moves to the top.
        waitUntil(() -> "招商银行".equals(text(rows(manager, R.id.rv_my_bank, 2).get(0), R.id.tv_card_name)));
        assertEquals("默认银行卡", text(rows(manager, R.id.rv_my_bank, 2).get(0), R.id.tv_card_defult));

        // The second row is now the former default card. The delete asks for confirmation first.
        rows(manager, R.id.rv_my_bank, 2).get(1).findViewById(R.id.tv_card_delete).performClick();
        confirm(manager, manager.getString(R.string.bank_card_delete_recommend));
        waitUntil(() -> cards(uid).size() == 1);
        // Only the card made default remains.
        assertEquals(cmb, cards(uid).get(0).getId());
        assertEquals("招商银行", text(rows(manager, R.id.rv_my_bank, 1).get(0), R.id.tv_card_name));
    }

    @Test
    public void addBankCard() {
        int uid = login("13900000210").getId();
        MyBankCardActivity manager = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        manager.findViewById(R.id.rl_my_bank_add).performClick();
        BankCardAddActivity add = nextActivity();
        // No bank is typed in; the saved card's bank name is taken from the number.
        fill(add, "钱二", cmb(uid), "深圳福田支行");
        add.findViewById(R.id.bt_card_complete).performClick();
        waitUntil(add::isFinishing);
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        // RESULT_CHANGED goes back to the card list, and returnResult hands it to the manager,
        // which then shows the new card.
        assertEquals(MyBankCardActivity.RESULT_CHANGED, shadowOf(add).getResultCode());
        BankCardBean card = cards(uid).get(0);
        assertEquals(cmb(uid), card.getCardNumber());
        assertEquals("钱二", card.getRealName());
        assertEquals("招商银行", card.getBankName());
        assertEquals("深圳福田支行", card.getBranchName());
        // A newly added card becomes the last used card.
        assertEquals(card.getId(), UserPrefs.getLastUseCard(add));
        returnResult(manager, add);
        assertEquals("招商银行", text(rows(manager, R.id.rv_my_bank, 1).get(0), R.id.tv_card_name));
    }

    /** Submit needs the three fields; a number the lookup does not know, or one bound already, is refused. */
    @Test
    public void addBankCardChecks() {
        int uid = login("13900000211").getId();
        bind(uid, icbc(uid), 0);
        BankCardAddActivity add = Robolectric.buildActivity(BankCardAddActivity.class).setup().get();
        View submit = add.findViewById(R.id.bt_card_complete);
        fill(add, "钱三", "9999990000000000", "");
        // An empty branch keeps submit disabled.
        assertFalse(submit.isEnabled());
        fill(add, "钱三", "9999990000000000", "支行");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The number has a prefix the bank lookup does not know, so the submit fails with a toast.
        waitUntil(() -> "获取银行卡信息失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        fill(add, "钱三", icbc(uid), "支行");
        submit.performClick();
        // This number is already bound for this user, so it is refused.
        waitUntil(() -> "该银行卡已绑定".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        // Neither refused submit added a card.
        assertEquals(1, cards(uid).size());
    }

    /** A user with ¥75.00 on the balance: a recharge-card order of which 75 is refunded. */
    static int richUser(String mobile) {
        // The order below takes the recharge card bought here; the refund of 75 from it then lands
        // on the balance.
        int uid = login(mobile).getId();
        HuiyouApi api = HuiyouApi.getInstance();
        buyCard("300.0");
        // The first card in the list is the one just bought.
        String cardNo = api.getRechargeCards(1, 1, 20).blockingFirst().getData().getRows().get(0).getCardNo();
        int addressId = api.saveLocation(uid, "13900000000", "钱一", 110101, "长安街1号", 1).blockingFirst().getData().getId();
        // The order is paid with the card number, uses none of the balance, and asks for 30 units
        // of the sku.
        String orderNo = api.submitOrder(json("agentId", uid, "addressId", addressId, "remark", "", "isSample", 0,
                "payMethod", 1, "useBalanceAmount", 0.0, "cardNos", cardNo,
                "productJson", "[{\"sku\":\"10001-10002-10003\",\"count\":\"30\"}]")).blockingFirst().getData().getOrderNo();
        // The refund of 75 is filed with the type and return type as they stand, and its
        // application id is returned.
        int applyId = api.applyRefund(json("orderNo", orderNo, "type", 1, "refundAmount", "75", "returnType", 1,
                "description", "", "refundReason", "不想要了", "productInfoJson", "[{\"sku\":\"10001-10002\",\"count\":30}]",
                "certificateJson", "")).blockingFirst().getData();
        // The user's balance shows 75 only once the server has approved the application.
        server.approveAfterSale(applyId);
        return uid;
    }

    /**
     * Builds a JSON body from alternating keys and values. An odd count throws when the missing
     * value is read, and a repeated key keeps its last value.
     */
    private static RequestBody json(Object... pairs) {
        // LinkedHashMap keeps the keys in the order given, so the JSON fields follow the call.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
    }

    /** The home screen on its My tab, once the user's figures came from the server. */
    private static HomeActivity myTab(String cash) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_my).performClick();
        // The My tab's cash view may not exist right after the click, so it is checked for null
        // before its text is read.
        waitUntil(() -> home.findViewById(R.id.tv_my_cash) != null && cash.equals(text(home.getWindow().getDecorView(), R.id.tv_my_cash)));
        return home;
    }

    private static int bind(int uid, String cardNumber, int isDefault) {
        // The bank is chosen by number prefix. Anything other than 622202 or 622588, including
        // ccb's 621700, becomes 中国建设银行.
        String bank = cardNumber.startsWith("622202") ? "中国工商银行" : cardNumber.startsWith("622588") ? "招商银行" : "中国建设银行";
        BaseResponse<Integer> r = HuiyouApi.getInstance().bindBankCard(uid, cardNumber, "钱一", bank, "支行", isDefault).blockingFirst();
        // On failure, the server's description becomes the assertion message.
        assertTrue(r.getDesc(), r.isSuccess());
        // The returned data is the new card's id.
        return r.getData();
    }

    /** Card numbers are unique on the server: each user gets its own, ending as shown here. */
    private static String icbc(int uid) {
        // The uid is zero-padded to six digits, so uid 42 gives 6222020000421234. A uid above
        // 999999 makes the number longer.
        return String.format("622202%06d1234", uid);
    }

    private static String cmb(int uid) {
        return String.format("622588%06d5678", uid);
    }

    private static String ccb(int uid) {
        return String.format("621700%06d9012", uid);
    }

    /**
     * The cards come back in the server's order, which is not the screen's order.
     */
    private static List<BankCardBean> cards(int uid) {
        return HuiyouApi.getInstance().getBankCards(uid).blockingFirst().getData();
    }

    private static void withdraw(int uid, int card, double amount) {
        assertTrue(HuiyouApi.getInstance().applyWithdraw(uid, card, amount).blockingFirst().isSuccess());
    }

    /**
     * Each setText runs the form's text watchers, so the submit state is updated before any check
     * that follows.
     */
    private static void fill(Activity add, String name, String number, String branch) {
        ((EditText) add.findViewById(R.id.et_card_user)).setText(name);
        ((EditText) add.findViewById(R.id.et_card_code)).setText(number);
        ((EditText) add.findViewById(R.id.et_card_branch)).setText(branch);
    }
}
