/*
 * Part of the server stand-in (started by stub.server.StandIn): the wallet, bank-card, sale-account
 * and invite-record calls of HuiyouApi, and the bank-card BIN lookup service (cardbin/).
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StandIn.Fail;
import stub.server.StandIn.Raw;
import stub.server.StandIn.Req;
import stub.server.Store.BankCard;
import stub.server.Store.Record;
import stub.server.Store.SaleAccount;
import stub.server.Store.User;
import stub.server.Store.Withdrawal;

/** Wallet: cash and coin records, bank cards and the card BIN lookup, withdrawals, sale accounts, invites. */
class Wallet {

    static void routes(StandIn s) {
        final Store st = s.store;

        s.on("GET wallet/cash-records", r -> records(st, r, false));

        s.on("GET wallet/coin-records", r -> records(st, r, true));

        s.on("GET bank/list", r -> {
            User u = r.user("uid");
            List<BankCard> list = new ArrayList<>();
            for (BankCard c : st.bankCards.values()) if (c.userId == u.id) list.add(c);
            return list;
        });

        s.on("POST bank/bind", r -> {
            User u = r.user("uid");
            String no = String.valueOf(r.s("cardNumber")).replace(" ", "");
            if (!no.matches("\\d{12,19}")) throw new Fail(7004, "银行卡号不正确");
            if (r.s("realName") == null || r.s("realName").trim().isEmpty()) throw new Fail(7005, "请填写开户人姓名");
            for (BankCard c : st.bankCards.values()) if (c.cardNumber.equals(no)) throw new Fail(7001, "该银行卡已绑定");
            BankCard c = new BankCard();
            c.id = st.next();
            c.userId = u.id;
            c.cardNumber = no;
            c.realName = r.s("realName");
            c.bankName = r.s("bankName");
            c.branchName = r.s("branchName");
            st.bankCards.put(c.id, c);
            if (r.i("isDefault", 0) == 1 || defaultCard(st, u) == null) makeDefault(st, c);
            return c.id;
        });

        s.on("POST bank/default", r -> {
            makeDefault(st, card(st, r, r.user("uid")));
            return null;
        });

        s.on("POST bank/unbind", r -> {
            BankCard c = card(st, r, r.user("uid"));
            st.bankCards.remove(c.id);
            if (c.isDefault == 1) {
                for (BankCard other : st.bankCards.values()) {
                    if (other.userId == c.userId) {
                        makeDefault(st, other);
                        break;
                    }
                }
            }
            return null;
        });

        // The BIN lookup service: known bank prefixes and a card-number length.
        s.on("GET cardbin/validateAndCacheCardInfo.json", r -> {
            String no = String.valueOf(r.s("cardNo"));
            String bank = null;
            if (no.matches("\\d{15,19}")) {
                for (Map.Entry<String, String> e : st.seed.cardBins.entrySet()) if (no.startsWith(e.getKey())) bank = e.getValue();
            }
            if (bank == null) {
                return Raw.json(Store.map("validated", false, "key", no, "stat", "ok",
                        "messages", new Object[]{Store.map("errorCodes", "CARD_BIN_NOT_MATCH", "name", "cardNo")}));
            }
            // This stub always answers cardType DC (debit) for any matched prefix, while the
            // public card BIN lookup service also reports other types, such as CC for credit
            // cards.
            return Raw.json(Store.map("cardType", "DC", "bank", bank, "key", no, "messages", new Object[0], "validated", true, "stat", "ok"));
        });

        // Takes the amount off the balance at once; the answer is the balance left.
        s.on("POST wallet/withdraw", r -> {
            User u = r.user("uid");
            BankCard c = st.bankCards.get(r.i("cardId"));
            if (c == null || c.userId != u.id) throw new Fail(7002, "银行卡不存在");
            double amount = Store.r2(r.d("amount"));
            if (amount <= 0 || amount > u.balance) throw new Fail(7003, "提现金额超出可用余额");
            st.money(u, -amount, "提现");
            Withdrawal w = new Withdrawal();
            w.id = st.next();
            w.userId = u.id;
            w.amount = amount;
            w.status = 1;
            w.createTime = System.currentTimeMillis();
            st.withdrawals.put(w.id, w);
            return u.balance;
        });

        // What is applied for or paid out.
        s.on("GET wallet/withdraw-total", r -> {
            User u = r.user("uid");
            double total = 0;
            for (Withdrawal w : st.withdrawals.values()) if (w.userId == u.id && (w.status == 1 || w.status == 2)) total += w.amount;
            return Store.r2(total);
        });

        s.on("GET wallet/withdrawals", r -> {
            User u = r.user("uid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Withdrawal w : st.withdrawals.values()) {
                if (w.userId != u.id) continue;
                rows.add(0, Store.map("createTime", w.createTime, "amount", w.amount, "status", w.status));
            }
            return Store.page(rows, r.i("page", 1), r.i("pageSize", 20), "rows");
        });

        s.on("GET sale/accounts", r -> {
            User u = r.user("uid");
            List<SaleAccount> list = new ArrayList<>();
            for (SaleAccount a : st.saleAccounts.values()) if (a.agentId == u.id) list.add(a);
            return list;
        });

        s.on("POST sale/add", r -> {
            User u = r.user("uid");
            if (r.s("account") == null || r.s("account").trim().isEmpty()) throw new Fail(7006, "请填写账号");
            for (SaleAccount a : st.saleAccounts.values()) {
                if (a.agentId == u.id && a.account.equals(r.s("account"))) throw new Fail(7007, "该账号已添加");
            }
            SaleAccount a = new SaleAccount();
            a.id = st.next();
            a.agentId = u.id;
            st.saleAccounts.put(a.id, a);
            fill(st, r, a);
            return a.id;
        });

        s.on("POST sale/update", r -> {
            User u = r.user("uid");
            SaleAccount a = st.saleAccounts.get(r.i("accountId"));
            if (a == null || a.agentId != u.id) throw new Fail(7008, "账号不存在");
            fill(st, r, a);
            return "修改成功";
        });

        // The amount that account may be paid out: the balance.
        s.on("GET sale/amount", r -> {
            User u = r.user("uid");
            SaleAccount a = st.saleAccounts.get(r.i("accountId", 0));
            if (r.i("accountId", 0) != 0 && (a == null || a.agentId != u.id)) throw new Fail(7008, "账号不存在");
            return u.balance;
        });

        // Users registered with this user as inviter, with what they have paid for.
        s.on("GET invite/records", r -> {
            User me = r.user("uid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u.inviterId != me.id) continue;
                double spent = 0;
                for (Store.Order o : st.orders.values()) if (o.agentId == u.id && o.payTime > 0) spent += o.amount;
                rows.add(0, Store.map("createTime", u.createTime, "mobile", Store.mask(u.mobile), "consumption", Store.r2(spent)));
            }
            return Store.page(rows, r.i("page", 1), r.i("pageSize", 20), "rows");
        });
    }

    /** CashOrCoinListBean, newest first. */
    private static Object records(Store st, Req r, boolean coin) {
        User u = r.user("uid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record rec : st.records) {
            if (rec.userId != u.id || rec.coin != coin) continue;
            String sign = rec.sum < 0 ? "-" : "+";
            rows.add(Store.map("createTimeStr", Store.time(rec.time, "yyyy.MM.dd HH:mm"), "typeStr", rec.type,
                    "sumStr", coin ? sign + (int) Math.abs(rec.sum) : sign + String.format("%.2f元", Math.abs(rec.sum)),
                    "amountStr", coin ? "可用" + (int) rec.after : String.format("余额%.2f元", rec.after),
                    "operateType", rec.sum < 0 ? 1 : 0));
        }
        return Store.page(rows, r.i("page", 1), r.i("pageSize", 20), "rows");
    }

    private static BankCard card(Store st, Req r, User u) {
        BankCard c = st.bankCards.get(r.i("cardId"));
        if (c == null || c.userId != u.id) throw new Fail(7002, "银行卡不存在");
        return c;
    }

    private static BankCard defaultCard(Store st, User u) {
        for (BankCard c : st.bankCards.values()) if (c.userId == u.id && c.isDefault == 1) return c;
        return null;
    }

    private static void makeDefault(Store st, BankCard card) {
        for (BankCard c : st.bankCards.values()) if (c.userId == card.userId) c.isDefault = c == card ? 1 : 0;
    }

    private static void fill(Store st, Req r, SaleAccount a) {
        a.account = r.s("account");
        a.name = r.s("name");
        a.type = r.i("type", 1);
        a.isDefault = r.i("isDefault", 0);
        if (a.isDefault == 1) for (SaleAccount o : st.saleAccounts.values()) if (o.agentId == a.agentId && o != a) o.isDefault = 0;
    }
}
