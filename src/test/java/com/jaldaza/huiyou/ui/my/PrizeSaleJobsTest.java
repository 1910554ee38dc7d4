/*
 * Drives the prize-card and sale-account screens from their routes. Each test first builds server
 * state through HuiyouApi under a mobile number used by no other test, then checks the views
 * against that state. The login, text, nextActivity and waitUntil helpers are inherited from
 * AppTestCase, and rows comes from AddressJobsTest. waitUntil guards every view text that only
 * appears after a server answer.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;
import android.widget.EditText;

import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.PrizeCardBean;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DateUtil;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.jaldaza.huiyou.ui.location.AddressJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs H10 (my prize cards) and H9 (sale accounts and the sale amount), from their routes, against
 * the server stand-in.
 */
public class PrizeSaleJobsTest extends AppTestCase {

    @Test
    public void prizeCardsListed() {
        // The number is used by no other test, so the user starts with no prize cards.
        login("13620200001");
        // The free prize is granted at once when its trade opens.
        assertTrue(HuiyouApi.getInstance().getOtherPayInfo(3, "1", 1).blockingFirst().isSuccess());
        // The card is read straight from the server so that the row can be compared with the exact
        // number, password and end time.
        PrizeCardBean card = HuiyouApi.getInstance().getPrizeCards(1).blockingFirst().getData().get(0);
        assertTrue(card.getCardNumber().startsWith("P"));
        assertEquals(8, card.getCardPassword().length());
        // The card must not have expired yet when the screen is opened.
        assertTrue(card.getEndTime() > System.currentTimeMillis());
        AppRouter.navigate("/app/my/prize");
        MyPrizeActivity prize = nextActivity();
        // One row is asked for: the single card granted above.
        View row = rows(prize, R.id.rv_my_prize, 1).get(0);
        assertEquals("卡号：" + card.getCardNumber(), text(row, R.id.tv_prize_card_number));
        assertEquals("卡密：" + card.getCardPassword(), text(row, R.id.tv_prize_card_password));
        // The expected date goes through the same DateUtil.formatMillis call with yyyy-MM-dd, so
        // it does not depend on a fixed time zone.
        assertEquals("有效期至：" + DateUtil.formatMillis(card.getEndTime(), "yyyy-MM-dd"), text(row, R.id.tv_prize_card_end_time));

        // No paid prize: the empty layout takes the list's place.
        prize.findViewById(R.id.tv_prize_paid).performClick();
        // Both conditions must hold: the list view is gone from the hierarchy, and the empty
        // message shows. The message is looked up from the decor view because the empty layout
        // takes the list's place.
        waitUntil(() -> prize.findViewById(R.id.rv_my_prize) == null
                && "暂无数据".equals(text(prize.getWindow().getDecorView(), R.id.empty_message)));
    }

    @Test
    public void saleAccountAddedEditedAndAmountShown() {
        // A user with ¥75.00 refunded to the balance, which the account may take out.
        WalletJobsTest.richUser("13620200002");
        // Opens the sale screen for order O20200002; the 2 and 0 are passed as they stand.
        AppRouter.navigateToSaleType("/app/prize/sale", 2, 0, "O20200002");
        PrizeSaleActivity sale = nextActivity();
        View screen = sale.getWindow().getDecorView();
        assertEquals("订单编号：O20200002", text(screen, R.id.tv_sale_order));

        // No account exists yet, so save adds one.
        save(sale, "qian@example.com", "钱一");
        View row = rows(sale, R.id.rv_sale_account, 1).get(0);
        assertEquals("qian@example.com", text(row, R.id.tv_item_sale_account));
        assertEquals("钱一", text(row, R.id.tv_item_sale_name));
        // The label joins the account with the 75.00 that richUser refunded. The wait is needed
        // because the amount only arrives from the server after the save.
        waitUntil(() -> "qian@example.com 可兑现金额：¥75.00".equals(text(screen, R.id.tv_sale_amount)));

        // Edit loads the row's account back into the input and relabels the button, so the next
        // save changes this row instead of adding one.
        row.findViewById(R.id.tv_item_sale_edit).performClick();
        assertEquals("qian@example.com", ((EditText) sale.findViewById(R.id.et_sale_account)).getText().toString());
        assertEquals("保存修改", text(screen, R.id.bt_sale_save));
        save(sale, "qian2@example.com", "钱二");
        waitUntil(() -> "qian2@example.com 可兑现金额：¥75.00".equals(text(screen, R.id.tv_sale_amount)));
        // The rows are read again after the rebind. Still exactly one row shows that the edit
        // replaced the account rather than adding a second.
        row = rows(sale, R.id.rv_sale_account, 1).get(0);
        assertEquals("qian2@example.com", text(row, R.id.tv_item_sale_account));
        assertEquals("钱二", text(row, R.id.tv_item_sale_name));
        // Once the edit is saved, the button goes back to adding.
        assertEquals("添加账号", text(screen, R.id.bt_sale_save));
    }

    @Test
    public void saleAccountAddedTwiceIsRefused() {
        // The id is kept so the server's account list can be read directly at the end.
        int uid = login("13620200003").getId();
        AppRouter.navigateToSaleType("/app/prize/sale", 2, 0, "O20200003");
        PrizeSaleActivity sale = nextActivity();
        save(sale, "sun@example.com", "孙一");
        // Waiting for the first row makes sure the first save has finished before the duplicate is
        // sent.
        rows(sale, R.id.rv_sale_account, 1);
        save(sale, "sun@example.com", "孙一");
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // waiting.
        waitUntil(() -> "该账号已添加".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused duplicate left the server with only the first account.
        assertEquals(1, HuiyouApi.getInstance().getSaleAccounts(uid).blockingFirst().getData().size());
    }

    /**
     * Sets both inputs and clicks save. Whether that adds or edits depends on whether edit was
     * pressed on a row before.
     */
    private static void save(PrizeSaleActivity sale, String account, String name) {
        ((EditText) sale.findViewById(R.id.et_sale_account)).setText(account);
        ((EditText) sale.findViewById(R.id.et_sale_name)).setText(name);
        sale.findViewById(R.id.bt_sale_save).performClick();
    }
}
