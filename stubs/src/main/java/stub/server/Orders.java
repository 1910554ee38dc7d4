/*
 * Part of the server stand-in (started by stub.server.StandIn): the cart, address, order, payment,
 * recharge, prize-card and after-sale calls of HuiyouApi.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.StandIn.Fail;
import stub.server.StandIn.Raw;
import stub.server.StandIn.Req;
import stub.server.Store.Address;
import stub.server.Store.AfterSale;
import stub.server.Store.CartLine;
import stub.server.Store.Order;
import stub.server.Store.OrderLine;
import stub.server.Store.RechargeCard;
import stub.server.Store.Sku;
import stub.server.Store.Trade;
import stub.server.Store.User;

/** Cart, addresses, checkout, orders, payment trades, recharge cards, prize cards and after-sales. */
class Orders {

    static void routes(StandIn s) {
        final Store st = s.store;

        // ---- cart: counts in selling units; every change answers the whole cart ----
        s.on("POST cart/add", r -> {
            User u = r.user("userId");
            Sku k = st.sku(r.s("sku"));
            if (r.i("count") < 1) throw new Fail(2002, "数量不正确");
            CartLine l = line(st, u, k);
            l.count = Math.min(l.count + r.i("count"), k.maxNum);
            return st.cart(u);
        });

        s.on("GET cart/list", r -> st.cart(r.user("agentId")));

        s.on("POST cart/count", r -> {
            User u = r.user("agentId");
            CartLine l = st.cartOf(u).get(r.s("sku"));
            if (l == null) throw new Fail(2004, "购物车中没有该商品");
            Sku k = st.skus.get(l.sku);
            l.count = Math.max(k.batchLimit, Math.min(r.i("count"), k.maxNum));
            return st.cart(u);
        });

        s.on("POST cart/check", r -> {
            User u = r.user("agentId");
            CartLine l = st.cartOf(u).get(r.s("sku"));
            if (l == null) throw new Fail(2004, "购物车中没有该商品");
            l.isCheck = r.i("isCheck") == 1 ? 1 : 0;
            return st.cart(u);
        });

        s.on("POST cart/check-all", r -> {
            User u = r.user("agentId");
            for (CartLine l : st.cartOf(u).values()) l.isCheck = r.i("state") == 1 ? 1 : 0;
            return st.cart(u);
        });

        s.on("POST cart/delete", r -> {
            User u = r.user("agentId");
            for (JsonElement e : r.json().getAsJsonArray()) st.cartOf(u).remove(e.getAsJsonObject().get("sku").getAsString());
            return st.cart(u);
        });

        // The cart kept before login, merged into the user's cart.
        s.on("POST cart/upload", r -> {
            User u = r.user(null);
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Sku k = st.skus.get(o.get("sku").getAsString());
                if (k == null || k.product.onShelf != 1) continue;
                CartLine l = line(st, u, k);
                l.count = Math.min(l.count + o.get("count").getAsInt(), k.maxNum);
                if (o.has("isCheck")) l.isCheck = o.get("isCheck").getAsInt();
            }
            return null;
        });

        // ---- addresses ----
        s.on("GET address/list", r -> {
            User u = r.user("userId");
            List<Address> list = new ArrayList<>();
            for (Address a : st.addresses.values()) if (a.agentId == u.id) list.add(0, a);
            return Store.page(list, 1, Math.max(list.size(), 1), "rows");
        });

        s.on("POST address/add", r -> {
            User u = r.user("userId");
            Address a = new Address();
            a.id = st.next();
            a.agentId = u.id;
            a.createTime = System.currentTimeMillis();
            fill(st, r, a, true);
            st.addresses.put(a.id, a);
            makeDefault(st, a, r.i("isDefault", 0) == 1);
            return a;
        });

        s.on("POST address/update", r -> {
            Address a = address(st, r, r.user("userId"));
            fill(st, r, a, r.i("changeMobile", 1) == 1);
            makeDefault(st, a, r.i("isDefault", 0) == 1);
            return a;
        });

        s.on("POST address/delete", r -> {
            Address a = address(st, r, r.user(null));
            st.addresses.remove(a.id);
            if (a.isDefault == 1) {
                for (Address other : st.addresses.values()) if (other.agentId == a.agentId) makeDefault(st, other, true);
            }
            return null;
        });

        // The default address, else the latest; none is data null.
        s.on("GET address/default", r -> {
            User u = r.user("agentId");
            Address found = null;
            for (Address a : st.addresses.values()) if (a.agentId == u.id && (found == null || found.isDefault == 0)) found = a;
            return found;
        });

        // ---- checkout ----
        s.on("GET order/confirm", r -> {
            User u = r.user("agentId");
            List<OrderLine> lines = new ArrayList<>();
            for (CartLine c : st.cartOf(u).values()) {
                if (c.isCheck == 1) lines.add(Store.line(st.sku(c.sku), c.count, true, false));
            }
            if (lines.isEmpty()) throw new Fail(4006, "请先选择要结算的商品");
            return confirm(st, u, lines);
        });

        // One variant bought at once, count in base units; a sample is one unit at the sample price.
        s.on("GET order/preview", r -> {
            User u = r.user(null);
            Sku k = st.sku(r.s("sku"));
            boolean sample = r.i("isSample", 0) == 1;
            if (sample && k.supportSample != 1) throw new Fail(4007, "该商品不支持拿样");
            int count = sample ? 1 : r.i("count");
            if (count < 1) throw new Fail(2002, "数量不正确");
            return confirm(st, u, Collections.singletonList(Store.line(k, count, false, sample)));
        });

        s.on("POST order/submit", r -> submit(st, r));

        // tab 1 unpaid, 2 to ship, 3 to receive, 4 cancelled, 5 completed; no tab lists all, newest first.
        s.on("GET order/list", r -> {
            User u = r.user("userId");
            List<List<Integer>> tabs = Arrays.asList(null, Arrays.asList(0), Arrays.asList(2, 3, 4), Arrays.asList(5, 6),
                    Arrays.asList(1), Arrays.asList(7, 8));
            int tab = r.i("tab", 0);
            List<Order> list = new ArrayList<>();
            for (Order o : st.orders.values()) {
                if (o.agentId != u.id) continue;
                st.expire(o);
                if (tab < 1 || tab > 5 || tabs.get(tab).contains(o.status)) list.add(0, o);
            }
            return Store.page(list, r.i("page", 1), r.i("pageSize", 20), "rows");
        });

        s.on("GET order/details", r -> st.order(r.s("orderNo"), r.user(null)));

        s.on("POST order/cancel", r -> {
            Order o = st.order(r.s("orderNo"), r.user(null));
            if (o.status != 0) throw new Fail(4003, "只能取消待付款的订单");
            st.cancel(o);
            return "订单已取消";
        });

        // Confirms receipt.
        s.on("POST order/receive", r -> {
            Order o = st.order(r.s("orderNo"), r.user(null));
            if (o.status != 5 && o.status != 6) throw new Fail(4004, "订单尚未发货");
            o.status = 7;
            return null;
        });

        // Puts the order's goods back in the cart; flag 1 when some are no longer sold.
        s.on("POST order/buy-again", r -> {
            User u = r.user(null);
            Order o = st.order(r.s("orderNo"), u);
            int flag = 0;
            for (OrderLine l : o.products) {
                Sku k = st.skus.get(l.sku);
                if (k == null || k.product.onShelf != 1 || k.stock <= 0) {
                    flag = 1;
                    continue;
                }
                CartLine c = line(st, u, k);
                c.count = Math.min(c.count + (k.sellingMode == 1 ? l.quantity : Math.max(l.piece, 1)), k.maxNum);
            }
            return Store.map("flag", flag);
        });

        s.on("GET order/logistics", r -> {
            Order o = st.order(r.s("orderNo"), r.user(null));
            if (o.shippingNo == null) throw new Fail(4005, "订单尚未发货");
            return Store.map("companyName", o.expressCompany, "shippingNo", o.shippingNo, "sendTime", o.sendTime,
                    "trackList", o.tracks);
        });

        // ---- payment: trades stay unpaid until the billing side (StandIn.markPaid) says paid ----
        s.on("GET pay/methods", r -> st.seed.payMethods);

        s.on("POST pay/trade", r -> {
            Trade t = st.trade(r.user(null), r.i("payType"), r.s("target"), r.i("payMethod"), false);
            String url = r.base() + "pay/sim?tradeNo=" + t.outTradeNo;
            return Store.map("status", t.status, "message", "", "outTradeNo", t.outTradeNo, "ds_trade_no", t.outTradeNo,
                    "trade_type", "H5", "prepay_url", url, "url", url, "sign", "", "payOpenType", 2);
        });

        s.on("GET pay/status", r -> {
            Trade t = st.trades.get(String.valueOf(r.s("outTradeNo")));
            if (t == null || t.userId != r.user(null).id) throw new Fail(5006, "交易不存在");
            return t.status;
        });

        // The billing service's page: it shows the trade and leads back to the shop, which closes it.
        s.on("GET pay/sim", r -> {
            Trade t = st.trades.get(String.valueOf(r.s("tradeNo")));
            if (t == null) throw new Fail(5006, "交易不存在");
            String html = "<html><body><h3>" + Store.payMethodName(st.seed.payMethods, t.payMethod) + "</h3><p>" + t.outTradeNo
                    + "</p><p>" + t.amount + "</p><p>" + (t.status == 1 ? "已支付" : "待支付") + "</p>"
                    + "<a href=\"http://m.shop.example/pay/return\">返回商户</a></body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // The old pay sheet's SDK orders: a trade like pay/trade, described as the SDK's order string.
        s.on("POST pay/sign", r -> {
            boolean wechat = "wechat".equals(r.s("way"));
            Trade t = st.trade(r.user(null), r.i("payType"), r.s("target"), wechat ? 1 : 2, true);
            if (wechat) {
                return StandIn.GSON.toJson(Store.map("appid", "", "partnerid", "", "prepayid", t.outTradeNo, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(st.random.nextLong()), "timestamp", String.valueOf(t.createTime / 1000), "sign", ""));
            }
            return "out_trade_no=" + t.outTradeNo + "&total_amount=" + t.amount + "&subject=" + t.payType + "-" + t.target;
        });

        s.on("POST pay/notify", r -> {
            r.user(null);
            return null;
        });

        // ---- recharge and prize cards ----
        s.on("GET recharge/packages", r -> st.seed.rechargePackages);

        // status 1 usable (balance left, not expired), 0 all.
        s.on("GET recharge/cards", r -> {
            User u = r.user(null);
            List<RechargeCard> list = new ArrayList<>();
            for (RechargeCard c : st.rechargeCards.values()) {
                if (c.agentId != u.id) continue;
                if (c.status == 1 && c.expiryDate < System.currentTimeMillis()) c.status = 3;
                if (r.i("status", 0) != 1 || c.status == 1) list.add(0, c);
            }
            return Store.page(list, r.i("page", 1), r.i("pageSize", 20), "rows");
        });

        s.on("GET prize/cards", r -> {
            User u = r.user(null);
            List<Store.PrizeCard> list = new ArrayList<>();
            for (Store.PrizeCard c : st.prizeCards) if (c.userId == u.id && c.free == r.i("free", 0)) list.add(c);
            return list;
        });

        // ---- after-sales: the merchant's answers are StandIn methods ----
        s.on("POST aftersale/apply", r -> apply(st, r));

        s.on("GET aftersale/list", r -> {
            User u = r.user("userId");
            List<AfterSale> list = new ArrayList<>();
            for (AfterSale a : st.afterSales.values()) if (a.userId == u.id) list.add(0, a);
            return Store.page(list, r.i("page", 1), r.i("pageSize", 20), "rows");
        });

        s.on("GET aftersale/details", r -> st.afterSale(r.i("applyId"), r.user(null)));

        s.on("POST aftersale/cancel", r -> {
            AfterSale a = st.afterSale(r.i("applyId"), r.user(null));
            if (a.status != 1 && a.status != 3) throw new Fail(6005, "当前状态不能撤销");
            a.status = 0;
            st.follow(a);
            return "已撤销申请";
        });

        s.on("POST aftersale/logistics", r -> {
            AfterSale a = st.afterSale(r.i("applyId"), r.user(null));
            if (a.status != 3) throw new Fail(6006, "当前状态不能填写物流");
            if (r.s("expressNo") == null || r.s("expressNo").isEmpty()) throw new Fail(6007, "请填写物流单号");
            a.expressInfo = new java.util.LinkedHashMap<>();
            a.expressInfo.put("expressCompanyName", r.s("expressCompany"));
            a.expressInfo.put("expressNo", r.s("expressNo"));
            a.status = 4;
            st.follow(a);
            return "物流信息已提交";
        });
    }

    private static CartLine line(Store st, User u, Sku k) {
        Map<String, CartLine> cart = st.cartOf(u);
        CartLine l = cart.get(k.sku);
        if (l == null) {
            l = new CartLine();
            l.sku = k.sku;
            l.addTime = System.currentTimeMillis();
            cart.put(k.sku, l);
        }
        return l;
    }

    private static Address address(Store st, Req r, User u) {
        Address a = st.addresses.get(r.i("addressId"));
        if (a == null || a.agentId != u.id) throw new Fail(3002, "收货地址不存在");
        return a;
    }

    private static void fill(Store st, Req r, Address a, boolean mobile) {
        if (r.s("receiveName") == null || r.s("receiveName").trim().isEmpty()) throw new Fail(3003, "请填写收货人");
        if (mobile && (r.s("mobile") == null || !r.s("mobile").matches("1\\d{10}"))) throw new Fail(3004, "手机号格式不正确");
        if (r.s("addressDetail") == null || r.s("addressDetail").trim().isEmpty()) throw new Fail(3005, "请填写详细地址");
        String[] names = st.area(r.i("areaId"));
        if (mobile) a.mobile = r.s("mobile");
        a.receiveName = r.s("receiveName");
        a.areaId = r.i("areaId");
        a.provinceName = names[0];
        a.cityName = names[1];
        a.areaName = names[2];
        a.addressDetail = r.s("addressDetail");
        a.updateTime = System.currentTimeMillis();
    }

    /** The only default of its owner when asked, or when the owner has no default yet. */
    private static void makeDefault(Store st, Address a, boolean asked) {
        boolean hasDefault = false;
        for (Address o : st.addresses.values()) hasDefault |= o.agentId == a.agentId && o != a && o.isDefault == 1;
        if (!asked && hasDefault) {
            a.isDefault = 0;
            return;
        }
        for (Address o : st.addresses.values()) if (o.agentId == a.agentId) o.isDefault = o == a ? 1 : 0;
    }

    /** OrderGoodsBean: the lines, what they cost, the COD deposit and the balance the user may use. */
    private static Map<String, Object> confirm(Store st, User u, List<OrderLine> lines) {
        double amount = 0;
        for (OrderLine l : lines) amount += l.totalAmount;
        amount = Store.r2(amount);
        double deposit = Store.r2(amount * st.seed.codDepositRatio);
        return Store.map("itemList", lines, "actualAmount", amount, "depositAmount", deposit, "codActualAmount", amount,
                "toPay", deposit > 0 ? 1 : 0, "balanceAmount", u.balance, "cashDeduct", 0.0, "cardDeduct", 0.0,
                "isCashUsed", false, "isCardUsed", false, "payAmount", amount);
    }

    private static Object submit(Store st, Req r) {
        User u = r.user("agentId");
        Address addr = address(st, r, u);
        int payMethod = r.i("payMethod", 1);
        boolean sample = r.i("isSample", 0) == 1;
        if (payMethod != 1 && payMethod != 2) throw new Fail(4008, "不支持的付款方式");
        Order o = new Order();
        for (JsonElement e : JsonParser.parseString(String.valueOf(r.s("productJson"))).getAsJsonArray()) {
            Sku k = st.sku(e.getAsJsonObject().get("sku").getAsString());
            int units = e.getAsJsonObject().get("count").getAsInt();
            if (units < 1) throw new Fail(2002, "数量不正确");
            if (units > k.stock) throw new Fail(2003, k.product.title + " 库存不足");
            if (sample && k.supportSample != 1) throw new Fail(4007, "该商品不支持拿样");
            OrderLine l = Store.line(k, units, false, sample);
            o.products.add(l);
            o.amount += l.totalAmount;
        }
        if (o.products.isEmpty()) throw new Fail(4006, "请先选择要结算的商品");
        o.amount = Store.r2(o.amount);
        double balance = r.d("useBalanceAmount");
        if (balance < 0 || balance > u.balance + 0.001) throw new Fail(4002, "余额不足");
        // Cash on delivery pays only the deposit now: balance and cards go against the deposit.
        o.depositAmount = payMethod == 2 ? Store.r2(o.amount * st.seed.codDepositRatio) : 0;
        double due = payMethod == 2 ? o.depositAmount : o.amount;
        balance = Store.r2(Math.min(balance, due));
        double rest = Store.r2(due - balance);
        List<RechargeCard> cards = new ArrayList<>();
        for (String no : String.valueOf(r.s("cardNos")).split(",")) {
            if (no.trim().isEmpty() || no.equals("null")) continue;
            RechargeCard found = null;
            for (RechargeCard c : st.rechargeCards.values()) if (c.cardNo.equals(no.trim()) && c.agentId == u.id) found = c;
            if (found == null || found.status != 1 || found.balance <= 0 || found.expiryDate < System.currentTimeMillis()) {
                throw new Fail(4009, "充值卡 " + no + " 不可用");
            }
            cards.add(found);
        }
        // Everything checked: now the money and the stock move.
        long now = System.currentTimeMillis();
        o.id = st.next();
        o.orderNo = "SO" + Store.time(now, "yyyyMMddHHmmss") + o.id;
        o.agentId = u.id;
        o.addressId = addr.id;
        o.isSample = sample ? 1 : 0;
        o.payMethod = payMethod;
        o.remark = r.s("remark");
        o.createTime = now;
        o.overTime = now + st.seed.orderTimeoutMinutes * 60000L;
        o.receiveName = addr.receiveName;
        o.receiveMobile = addr.mobile;
        o.provinceName = addr.provinceName;
        o.cityName = addr.cityName;
        o.areaName = addr.areaName;
        o.areaId = addr.areaId;
        o.addressDetail = addr.addressDetail;
        if (sample) o.samplePrice = o.amount;
        if (balance > 0) st.money(u, -balance, "订单抵扣");
        o.useBalanceAmount = balance;
        for (RechargeCard c : cards) {
            double use = Store.r2(Math.min(c.balance, rest));
            if (use <= 0) break;
            c.balance = Store.r2(c.balance - use);
            c.usedAmount = Store.r2(c.usedAmount + use);
            c.updateTime = now;
            if (c.balance <= 0) c.status = 2;
            o.cardUse.put(c.id, use);
            o.svcAmount = Store.r2(o.svcAmount + use);
            rest = Store.r2(rest - use);
        }
        o.usePayAmount = rest;
        o.toPay = o.usePayAmount > 0 ? 1 : 0;
        for (OrderLine l : o.products) {
            st.skus.get(l.sku).stock -= l.quantity;
            CartLine c = st.cartOf(u).get(l.sku);
            if (c != null && c.isCheck == 1) st.cartOf(u).remove(l.sku);
        }
        st.orders.put(o.orderNo, o);
        if (o.toPay == 0) st.paid(o, 0);
        return Store.map("orderNo", o.orderNo, "toPay", o.toPay);
    }

    /** A refund (type 1) or return (type 2) on some of an order's goods, up to what they cost. */
    private static Object apply(Store st, Req r) {
        User u = r.user(null);
        Order o = st.order(r.s("orderNo"), u);
        if (o.status < 2) throw new Fail(6002, "该订单不能申请售后");
        int type = r.i("type", 1);
        if (type != 1 && type != 2) throw new Fail(6008, "不支持的售后类型");
        AfterSale a = new AfterSale();
        a.applyId = st.next();
        double max = 0;
        JsonArray goods = JsonParser.parseString(String.valueOf(r.s("productInfoJson"))).getAsJsonArray();
        List<OrderLine> lines = new ArrayList<>();
        for (JsonElement e : goods) {
            String sku = e.getAsJsonObject().get("sku").getAsString();
            int count = e.getAsJsonObject().get("count").getAsInt();
            OrderLine line = null;
            for (OrderLine l : o.products) if (l.productSku.equals(sku) || l.sku.equals(sku)) line = l;
            if (line == null) throw new Fail(6009, "订单中没有该商品");
            if (line.applyStatus != null && (line.applyStatus == 1 || line.applyStatus == 3 || line.applyStatus == 4 || line.applyStatus == 6)) {
                throw new Fail(6003, line.title + " 已在售后中");
            }
            if (count < 1 || count > line.quantity) throw new Fail(6010, "售后数量不正确");
            OrderLine copy = StandIn.GSON.fromJson(StandIn.GSON.toJson(line), OrderLine.class);
            copy.quantity = count;
            copy.count = count;
            copy.piece = count / Math.max(line.boxSpec, 1);
            copy.applyId = a.applyId;
            a.list.add(copy);
            lines.add(line);
            max += count * (o.isSample == 1 ? line.samplePrice : line.finalPrice);
        }
        if (lines.isEmpty()) throw new Fail(6009, "请选择售后商品");
        double refund = r.d("refundAmount");
        if (refund <= 0 || refund > Store.r2(max) + 0.001) throw new Fail(6004, "退款金额超出可退金额");
        a.userId = u.id;
        a.orderNo = o.orderNo;
        a.type = type;
        a.returnType = r.i("returnType", 1);
        a.status = 1;
        a.applyTime = Store.time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        a.refundSerialNum = "RF" + Store.time(System.currentTimeMillis(), "yyyyMMdd") + a.applyId;
        a.refundReason = r.s("refundReason");
        a.description = r.s("description");
        a.certificateJson = r.s("certificateJson");
        a.refundTotalAmount = Store.r2(refund);
        for (OrderLine l : lines) l.applyId = a.applyId;
        st.afterSales.put(a.applyId, a);
        st.follow(a);
        return a.applyId;
    }
}
