/*
 * Part of the server stand-in (started by stub.server.StandIn): the in-memory data, seeded from
 * stub/seed.json, that every call area reads and changes, and the rules the areas share.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.server.StandIn.Fail;

/**
 * The stand-in's in-memory data, seeded from stub/seed.json, and the rules more than one area
 * uses. Entity fields are named as the JSON keys the app reads; transient ones stay inside.
 */
class Store {

    static class User {
        int id, gender = 1, status = 1, userLevel = 1, inviterId, goldCount, bestowalGoldCount;
        String mobile = "", password = "", nickname = "", headImage = "", wxOpenId;
        double balance;
        long createTime;
    }

    static class Sms {
        String code;
        long expiry;
    }

    static class Category {
        int id, pid;
        String name, icon;
    }

    static class Area {
        int id, pid;
        String name;
    }

    static class Product {
        int id, categoryId, tradingVolume, onShelf = 1;
        String productSku, title, description, details, mainImage;
        List<String> photoList = new ArrayList<>();
        double marketPrice;
        long createTime;
        List<Sku> skus;
    }

    static class Sku {
        String sku, spec, mainImage, sellingUnit = "箱", unit = "件";
        double finalPrice, samplePrice;
        int batchLimit = 1, maxNum = 9999, boxSpec = 1, sellingMode = 1, supportSample, stock;
        transient Product product;
    }

    static class CartLine {
        String sku;
        int count, isCheck = 1;
        long addTime;
    }

    /** Serialized as LocationBean. */
    static class Address {
        int id, agentId, areaId, isDefault, status = 1;
        String mobile, receiveName, addressDetail, provinceName, cityName, areaName;
        long createTime, updateTime;
    }

    /** A goods line of a cart view, an order or an after-sale, serialized as CartGoodsBean. */
    static class OrderLine {
        String sku, productSku, title, spec, mainImage, description, sellingUnit, unit;
        double finalPrice, samplePrice, totalAmount;
        int count, quantity, piece, boxSpec, sellingMode, batchLimit, maxNum, isCheck, status = 1;
        long addTime;
        Integer applyId, applyStatus;
    }

    /** Serialized as OrderBean (list) and OrderDetailsBean (details). */
    static class Order {
        int id, agentId, addressId, isSample, status, payMethod, payStatus, toPay, areaId, expressOrderType, saleApplyStatus;
        String orderNo, remark, receiveName, receiveMobile, provinceName, cityName, areaName, addressDetail,
                expressCompany, shippingNo;
        double amount, usePayAmount, depositAmount, samplePrice, useBalanceAmount, useGoldAmount, svcAmount;
        long createTime, payTime, overTime;
        List<OrderLine> products = new ArrayList<>();
        transient long sendTime;
        transient int paidWith;
        transient Map<Integer, Double> cardUse = new LinkedHashMap<>();
        transient List<Map<String, Object>> tracks = new ArrayList<>();
    }

    static class Trade {
        String outTradeNo, target;
        int userId, payType, payMethod, status;
        double amount;
        long createTime;
        boolean packageById;
    }

    /** Serialized as AfterSalesBean (list) and AfterSalesDetailsBean (details). */
    static class AfterSale {
        int applyId, type, returnType, status, refundPayMethod;
        String orderNo, applyTime, refundSerialNum, refundReason, description, certificateJson,
                refuseMailReason, refuseRefundReason;
        double refundTotalAmount, refundPayAmount, refundBalanceAmount;
        List<OrderLine> list = new ArrayList<>();
        Map<String, String> expressInfo;
        JsonObject receiveInfo;
        transient int userId;
    }

    static class Record {
        transient int userId;
        transient boolean coin;
        long time;
        String type;
        double sum, after;
    }

    /** Serialized as BankCardBean. */
    static class BankCard {
        int id, isDefault;
        String cardNumber, realName, bankName, branchName;
        transient int userId;
    }

    static class Withdrawal {
        int id, userId, status;
        double amount;
        long createTime;
    }

    /** Serialized as SaleAccountBean. */
    static class SaleAccount {
        int id, agentId, type, isDefault, status = 1;
        String account, name;
    }

    /** Serialized as RechargeCardBean. */
    static class RechargeCard {
        int id, agentId, status;
        String cardName, cardNo;
        double amount, balance, usedAmount;
        long expiryDate, createTime, updateTime;
    }

    /** Serialized as PrizeCardBean. */
    static class PrizeCard {
        String cardNumber, cardPassword;
        Long endTime;
        transient int userId, free;
    }

    /** Serialized as RechargeBean. */
    static class Package {
        int id, amount, goldRatio, gold, validMonth;
        String cardName;
    }

    static class Prize {
        int id, validDays;
        String name;
        double price;
    }

    static class Config {
        String key, value, mark;
    }

    static class Upload {
        String name, type;
        byte[] bytes;

        /** Splits a multipart body into its file parts. */
        static void parse(byte[] body, String boundary, List<Upload> into) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String sep = "--" + boundary.replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!m.find()) continue;
                Upload u = new Upload();
                u.name = m.group(1);
                java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?i)Content-Type: *([^\r\n]+)").matcher(headers);
                u.type = t.find() ? t.group(1) : "application/octet-stream";
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                u.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                into.add(u);
            }
        }
    }

    static class Seed {
        List<Category> categories;
        List<Area> areas;
        List<Product> products;
        JsonArray banners, payMethods;
        JsonObject icon, zfq, bksp, rqtj, returnAddress;
        Map<String, List<String>> recommend;
        List<Config> configs;
        List<Package> rechargePackages;
        List<Prize> prizes;
        Map<String, String> cardBins;
        double codDepositRatio;
        int orderTimeoutMinutes;
    }

    final String base;
    final Seed seed;
    final Random random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Sms> inbox = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<String> channels = new ArrayList<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Sku> skus = new HashMap<>();
    final Map<Integer, Map<String, CartLine>> carts = new HashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Trade> trades = new HashMap<>();
    final Map<Integer, AfterSale> afterSales = new LinkedHashMap<>();
    final List<Record> records = new ArrayList<>();
    final Map<Integer, BankCard> bankCards = new LinkedHashMap<>();
    final Map<Integer, Withdrawal> withdrawals = new LinkedHashMap<>();
    final Map<Integer, SaleAccount> saleAccounts = new LinkedHashMap<>();
    final Map<Integer, RechargeCard> rechargeCards = new LinkedHashMap<>();
    final List<PrizeCard> prizeCards = new ArrayList<>();
    final Map<String, String> wxCodes = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    private int lastId = 1000;

    Store(String base) throws IOException {
        this.base = base;
        InputStream in = Store.class.getResourceAsStream("/stub/seed.json");
        byte[] raw = in != null ? StandIn.readAll(in) : Files.readAllBytes(Paths.get("stubs/src/main/resources/stub/seed.json"));
        seed = StandIn.GSON.fromJson(new String(raw, StandardCharsets.UTF_8).replace("{base}", base), Seed.class);
        for (Product p : seed.products) {
            products.put(p.productSku, p);
            for (Sku s : p.skus) {
                s.product = p;
                skus.put(s.sku, s);
            }
        }
    }

    int next() {
        return ++lastId;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 7 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of a list, echoing the page asked for. */
    static Map<String, Object> page(List<?> all, int page, int size, String rowsKey) {
        page = Math.max(page, 1);
        size = size < 1 ? 20 : size;
        int from = Math.min((page - 1) * size, all.size());
        return map("currentPage", page, "pageSize", size, "total", all.size(),
                rowsKey, new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    // ---- accounts ----

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = next();
        u.mobile = mobile == null ? "" : mobile;
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    /** True when code is the unexpired code last sent to mobile; a code is good for one use. */
    boolean useCode(String mobile, String code) {
        Sms sms = inbox.get(mobile);
        if (sms == null || code == null || !sms.code.equals(code) || sms.expiry < System.currentTimeMillis()) return false;
        inbox.remove(mobile);
        return true;
    }

    String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, u.id);
        return token;
    }

    Map<String, Object> info(User u, String token) {
        int unpaid = 0, toShip = 0, toReceive = 0, inAfterSale = 0;
        for (Order o : orders.values()) {
            if (o.agentId != u.id) continue;
            expire(o);
            if (o.status == 0) unpaid++;
            if (o.status >= 2 && o.status <= 4) toShip++;
            if (o.status == 5 || o.status == 6) toReceive++;
        }
        for (AfterSale a : afterSales.values()) if (a.userId == u.id && (a.status == 1 || a.status == 3 || a.status == 4)) inAfterSale++;
        return map("id", u.id, "mobile", u.mobile, "nickname", u.nickname, "gender", u.gender, "status", u.status,
                "token", token == null ? "" : token, "headImage", u.headImage, "birthday", 0L,
                "unpaidCount", unpaid, "waitShipmentsCount", toShip, "waitTackProductCount", toReceive,
                "afterSaleCount", inAfterSale, "bindMobile", u.mobile.isEmpty() ? 0 : 1,
                "balanceAmount", u.balance, "goldCount", u.goldCount, "userLevel", u.userLevel,
                "bestowalGoldCount", u.bestowalGoldCount);
    }

    /** Moves cash in or out of the balance and writes the cash record. */
    void money(User u, double sum, String type) {
        u.balance = r2(u.balance + sum);
        record(u, false, sum, u.balance, type);
    }

    void coins(User u, int sum, String type) {
        u.goldCount += sum;
        record(u, true, sum, u.goldCount, type);
    }

    private void record(User u, boolean coin, double sum, double after, String type) {
        Record r = new Record();
        r.userId = u.id;
        r.coin = coin;
        r.time = System.currentTimeMillis();
        r.sum = sum;
        r.after = after;
        r.type = type;
        records.add(0, r);
    }

    String wechatCode(String wxUser) {
        // The code is stored with no issue time, so it never lapses, unlike a WeChat OAuth code,
        // which expires five minutes after it is issued if it is not used.
        String code = "wx" + Long.toHexString(random.nextLong());
        wxCodes.put(code, wxUser);
        return code;
    }

    // ---- catalogue ----

    /** A product by its own sku or by one of its variants' skus. */
    Product product(String sku) {
        if (sku == null) return null;
        Product p = products.get(sku);
        return p != null ? p : skus.containsKey(sku) ? skus.get(sku).product : null;
    }

    Sku sku(String sku) {
        Sku s = skus.get(sku);
        if (s == null || s.product.onShelf != 1) throw new Fail(2001, "商品已下架");
        return s;
    }

    static double price(Product p) {
        double min = Double.MAX_VALUE;
        for (Sku s : p.skus) min = Math.min(min, s.finalPrice);
        return min;
    }

    /** GoodsBean. */
    Map<String, Object> goods(Product p) {
        return map("sku", p.productSku, "title", p.title, "mainImage", p.mainImage, "description", p.description,
                "finalPrice", price(p), "marketPrice", p.marketPrice);
    }

    List<Map<String, Object>> goods(List<String> productSkus) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String sku : productSkus) {
            Product p = products.get(sku);
            if (p != null && p.onShelf == 1) list.add(goods(p));
        }
        return list;
    }

    /** Units of a line counted in selling units: boxes unless the sku sells by unit. */
    static int units(Sku s, int count) {
        return s.sellingMode == 1 ? count : count * s.boxSpec;
    }

    /** A goods line; count is in selling units when boxes, else in base units. */
    static OrderLine line(Sku s, int count, boolean boxes, boolean sample) {
        OrderLine l = new OrderLine();
        l.sku = s.sku;
        l.productSku = s.product.productSku;
        l.title = s.product.title;
        l.spec = s.spec;
        l.mainImage = s.mainImage != null ? s.mainImage : s.product.mainImage;
        l.description = s.product.description;
        l.finalPrice = s.finalPrice;
        l.samplePrice = s.samplePrice;
        l.count = count;
        l.quantity = boxes ? units(s, count) : count;
        l.piece = l.quantity / Math.max(s.boxSpec, 1);
        l.boxSpec = s.boxSpec;
        l.sellingMode = s.sellingMode;
        l.sellingUnit = s.sellingUnit;
        l.unit = s.unit;
        l.batchLimit = s.batchLimit;
        l.maxNum = s.maxNum;
        l.status = s.product.onShelf;
        l.totalAmount = r2(l.quantity * (sample ? s.samplePrice : s.finalPrice));
        return l;
    }

    Map<String, CartLine> cartOf(User u) {
        Map<String, CartLine> cart = carts.get(u.id);
        if (cart == null) carts.put(u.id, cart = new LinkedHashMap<>());
        return cart;
    }

    /** CartListBean: the total counts the checked lines. */
    Map<String, Object> cart(User u) {
        List<OrderLine> items = new ArrayList<>();
        double total = 0;
        int boxes = 0;
        for (CartLine c : cartOf(u).values()) {
            OrderLine l = line(skus.get(c.sku), c.count, true, false);
            l.isCheck = c.isCheck;
            l.addTime = c.addTime;
            items.add(l);
            boxes += c.count;
            if (c.isCheck == 1) total += l.totalAmount;
        }
        return map("cartTotalAmount", r2(total), "cartBoxCount", boxes, "itemList", items);
    }

    String[] area(int areaId) {
        Area county = null, city = null, province = null;
        for (Area a : seed.areas) if (a.id == areaId) county = a;
        if (county != null) for (Area a : seed.areas) if (a.id == county.pid) city = a;
        if (city != null) for (Area a : seed.areas) if (a.id == city.pid) province = a;
        if (province == null) throw new Fail(3001, "所选地区不存在");
        return new String[]{province.name, city.name, county.name};
    }

    // ---- orders and payment ----

    Order order(String orderNo, User u) {
        Order o = orders.get(orderNo);
        if (o == null || (u != null && o.agentId != u.id)) throw new Fail(4001, "订单不存在");
        expire(o);
        return o;
    }

    /** An unpaid order past its pay time is cancelled when next read. */
    void expire(Order o) {
        if (o.status == 0 && System.currentTimeMillis() > o.overTime) cancel(o);
    }

    /** Cancels an unpaid order: deductions go back, stock comes back. */
    void cancel(Order o) {
        o.status = 1;
        o.toPay = 0;
        User u = users.get(o.agentId);
        if (o.useBalanceAmount > 0) money(u, o.useBalanceAmount, "订单取消退回");
        for (Map.Entry<Integer, Double> e : o.cardUse.entrySet()) {
            RechargeCard c = rechargeCards.get(e.getKey());
            c.balance = r2(c.balance + e.getValue());
            c.usedAmount = r2(c.usedAmount - e.getValue());
            c.status = c.expiryDate > System.currentTimeMillis() ? 1 : 3;
        }
        for (OrderLine l : o.products) skus.get(l.sku).stock += l.quantity;
    }

    static String payMethodName(JsonArray methods, int payMethod) {
        for (JsonElement m : methods) {
            if (m.getAsJsonObject().get("payMethod").getAsInt() == payMethod) return m.getAsJsonObject().get("payName").getAsString();
        }
        throw new Fail(5001, "不支持的支付方式");
    }

    Package pkg(String target, boolean byId) {
        for (Package p : seed.rechargePackages) {
            if (byId ? String.valueOf(p.id).equals(target) : Double.parseDouble(target) == p.amount) return p;
        }
        throw new Fail(5002, "充值套餐不存在");
    }

    Prize prize(String target) {
        for (Prize p : seed.prizes) if (String.valueOf(p.id).equals(target)) return p;
        throw new Fail(5003, "奖品不存在");
    }

    /** Opens a billing trade for an order (2), a recharge package (1) or a prize (3); unpaid until billing says paid. */
    Trade trade(User u, int payType, String target, int payMethod, boolean packageById) {
        payMethodName(seed.payMethods, payMethod);
        Trade t = new Trade();
        t.outTradeNo = "T" + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + next();
        t.userId = u.id;
        t.payType = payType;
        t.target = target;
        t.payMethod = payMethod;
        t.createTime = System.currentTimeMillis();
        t.packageById = packageById;
        if (payType == 2) {
            Order o = order(target, u);
            if (o.status != 0 || o.toPay != 1) throw new Fail(5004, "订单无需支付");
            t.amount = o.usePayAmount;
        } else if (payType == 1) {
            t.amount = pkg(target, packageById).amount;
        } else if (payType == 3) {
            t.amount = prize(target).price;
        } else {
            throw new Fail(5005, "不支持的支付类型");
        }
        trades.put(t.outTradeNo, t);
        if (t.amount <= 0) markPaid(t.outTradeNo);
        return t;
    }

    void markPaid(String outTradeNo) {
        Trade t = trades.get(outTradeNo);
        if (t == null || t.status == 1) throw new IllegalStateException("no unpaid trade " + outTradeNo);
        User u = users.get(t.userId);
        long now = System.currentTimeMillis();
        if (t.payType == 2) {
            Order o = order(t.target, u);
            if (o.status != 0) throw new IllegalStateException("order " + o.orderNo + " is not unpaid");
            paid(o, t.payMethod);
        } else if (t.payType == 1) {
            Package p = pkg(t.target, t.packageById);
            RechargeCard c = new RechargeCard();
            c.id = next();
            c.agentId = u.id;
            c.cardName = p.cardName;
            c.cardNo = "C" + time(now, "yyMMdd") + c.id;
            c.amount = p.amount;
            c.balance = p.amount;
            c.status = 1;
            Calendar end = Calendar.getInstance();
            end.add(Calendar.MONTH, p.validMonth);
            c.expiryDate = end.getTimeInMillis();
            c.createTime = c.updateTime = now;
            rechargeCards.put(c.id, c);
            if (p.gold > 0) coins(u, p.gold, "充值赠送");
        } else {
            Prize p = prize(t.target);
            PrizeCard c = new PrizeCard();
            c.userId = u.id;
            c.free = p.price <= 0 ? 1 : 0;
            c.cardNumber = "P" + next();
            c.cardPassword = String.format("%08d", random.nextInt(100000000));
            c.endTime = now + p.validDays * 86400000L;
            prizeCards.add(c);
        }
        t.status = 1;
    }

    void paid(Order o, int payMethod) {
        o.status = 2;
        o.toPay = 0;
        o.payStatus = 1;
        o.paidWith = payMethod;
        o.payTime = System.currentTimeMillis();
        for (OrderLine l : o.products) skus.get(l.sku).product.tradingVolume += l.quantity;
    }

    void ship(String orderNo, String company, String shippingNo) {
        Order o = order(orderNo, null);
        if (o.status < 2 || o.status > 4) throw new IllegalStateException("order " + orderNo + " is not waiting for shipment");
        o.status = 5;
        o.expressOrderType = 1;
        o.expressCompany = company;
        o.shippingNo = shippingNo;
        o.sendTime = System.currentTimeMillis();
        o.tracks.add(0, map("cityAndStatus", o.provinceName + " 已发货", "description", company + " 已揽收，运单号 " + shippingNo,
                "time", time(o.sendTime, "yyyy-MM-dd HH:mm:ss")));
    }

    // ---- after-sales ----

    AfterSale afterSale(int applyId, User u) {
        AfterSale a = afterSales.get(applyId);
        if (a == null || (u != null && a.userId != u.id)) throw new Fail(6001, "售后申请不存在");
        return a;
    }

    /** Keeps the order lines and the order's label in step with the application. */
    void follow(AfterSale a) {
        Order o = orders.get(a.orderNo);
        boolean allRefunded = true;
        for (OrderLine l : o.products) {
            if (Integer.valueOf(a.applyId).equals(l.applyId)) l.applyStatus = a.status;
            allRefunded &= l.applyStatus != null && l.applyStatus == 6;
        }
        o.saleApplyStatus = a.status == 1 ? 1 : a.status == 3 || a.status == 4 ? 2 : a.status == 6 ? 3 : 0;
        if (allRefunded) o.status = 9;
    }

    void approveAfterSale(int applyId) {
        AfterSale a = afterSale(applyId, null);
        if (a.status != 1) throw new IllegalStateException("after-sale " + applyId + " is not waiting for review");
        if (a.type == 1) {
            markRefunded(applyId);
            return;
        }
        a.status = 3;
        a.receiveInfo = seed.returnAddress;
        follow(a);
    }

    void refuseAfterSale(int applyId, String reason) {
        AfterSale a = afterSale(applyId, null);
        if (a.status == 1 && a.type == 2) {
            a.status = 2;
            a.refuseMailReason = reason;
        } else if (a.status == 1 || a.status == 4) {
            a.status = 5;
            a.refuseRefundReason = reason;
        } else {
            throw new IllegalStateException("after-sale " + applyId + " cannot be refused now");
        }
        follow(a);
    }

    /** Pays the refund: the part the order took from balance and cards goes back to the balance. */
    void markRefunded(int applyId) {
        AfterSale a = afterSale(applyId, null);
        if (!(a.status == 1 && a.type == 1) && a.status != 4) throw new IllegalStateException("after-sale " + applyId + " is not refundable now");
        Order o = orders.get(a.orderNo);
        double toBalance = o.useBalanceAmount + o.svcAmount;
        for (AfterSale other : afterSales.values()) if (other.orderNo.equals(o.orderNo) && other.status == 6) toBalance -= other.refundBalanceAmount;
        a.refundBalanceAmount = r2(Math.max(0, Math.min(a.refundTotalAmount, toBalance)));
        a.refundPayAmount = r2(a.refundTotalAmount - a.refundBalanceAmount);
        a.refundPayMethod = o.paidWith;
        a.status = 6;
        if (a.refundBalanceAmount > 0) money(users.get(a.userId), a.refundBalanceAmount, "售后退款");
        follow(a);
    }

    // ---- wallet ----

    /** Settles the user's pending withdrawals: paid out (2), or turned down (0) with the money back. */
    void settleWithdrawals(int userId, boolean paid) {
        for (Withdrawal w : withdrawals.values()) {
            if (w.userId != userId || w.status != 1) continue;
            w.status = paid ? 2 : 0;
            if (!paid) money(users.get(w.userId), w.amount, "提现退回");
        }
    }

    // ---- images ----

    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** An uploaded image, or a plain placeholder picture for the seed's image links. */
    StandIn.Raw image(String name) {
        Upload u = uploads.get(name);
        return u != null ? new StandIn.Raw(u.type, u.bytes) : new StandIn.Raw("image/png", PIXEL);
    }
}
