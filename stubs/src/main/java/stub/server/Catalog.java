/*
 * Part of the server stand-in (started by stub.server.StandIn): the catalogue calls of HuiyouApi
 * (category/, goods/, home/, invite/feed).
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.server.StandIn.Fail;
import stub.server.Store.Category;
import stub.server.Store.Product;
import stub.server.Store.Sku;
import stub.server.Store.User;

/** Catalogue: categories, goods lists and search, details, related goods, home page, activity feed. */
class Catalog {

    static void routes(StandIn s) {
        final Store st = s.store;

        s.on("GET category/list", r -> children(st, r.i("pid", 0), false));

        s.on("GET category/children", r -> children(st, r.i("categoryId"), true));

        // sort: time (newest first), sold (best sellers first), price (order 0 up, 1 down).
        s.on("GET goods/list", r -> {
            int category = r.i("categoryId", 0);
            String keyword = r.s("keyword") == null ? "" : r.s("keyword").trim();
            List<Product> found = new ArrayList<>();
            for (Product p : st.products.values()) {
                if (p.onShelf == 1 && (category == 0 || within(st, p.categoryId, category)) && p.title.contains(keyword)) found.add(p);
            }
            String sort = String.valueOf(r.s("sort"));
            Comparator<Product> by = sort.equals("sold") ? Comparator.comparingInt((Product p) -> -p.tradingVolume)
                    : sort.equals("price") ? Comparator.comparingDouble(Store::price)
                    : Comparator.comparingLong((Product p) -> -p.createTime);
            found.sort(by);
            if (sort.equals("price") && r.i("order", 0) == 1) Collections.reverse(found);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Product p : found) rows.add(st.goods(p));
            return Store.page(rows, r.i("page", 1), r.i("pageSize", 20), "rows");
        });

        s.on("GET goods/details", r -> {
            Product p = st.product(r.s("sku"));
            if (p == null || p.onShelf != 1) throw new Fail(2001, "商品已下架");
            User u = st.users.get(r.i("userId", 0));
            List<Map<String, Object>> specs = new ArrayList<>();
            for (Sku k : p.skus) {
                specs.add(Store.map("sku", k.sku, "spec", k.spec, "title", p.title, "description", p.description,
                        "mainImage", k.mainImage != null ? k.mainImage : p.mainImage, "finalPrice", k.finalPrice,
                        "count", k.batchLimit, "batchLimit", k.batchLimit, "maxNum", Math.min(k.maxNum, k.stock),
                        "boxSpec", k.boxSpec, "sellingMode", k.sellingMode, "sellingUnit", k.sellingUnit, "unit", k.unit,
                        "supportSample", k.supportSample));
            }
            Sku first = p.skus.get(0);
            return Store.map("id", p.id, "sku", p.productSku, "title", p.title, "description", p.description,
                    "details", p.details, "mainImage", p.mainImage, "photoList", p.photoList, "marketPrice", p.marketPrice,
                    "finalPrice", first.finalPrice, "price", first.finalPrice, "unit", first.unit, "batchLimit", first.batchLimit,
                    "boxSpec", first.boxSpec, "maxNum", first.maxNum, "tradingVolume", p.tradingVolume, "status", p.onShelf,
                    "supportSample", first.supportSample, "specs", specs,
                    "cartBoxCount", u == null ? 0 : ((Number) st.cart(u).get("cartBoxCount")).intValue());
        });

        // Same category first, then the rest; an unknown or empty sku gives the best sellers.
        s.on("GET goods/related", r -> {
            Product self = st.product(r.s("sku"));
            List<Product> all = new ArrayList<>();
            for (Product p : st.products.values()) if (p.onShelf == 1 && p != self) all.add(p);
            all.sort(Comparator.comparingInt((Product p) -> self != null && p.categoryId == self.categoryId ? 0 : 1)
                    .thenComparingInt(p -> -p.tradingVolume));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product p : all.subList(0, Math.min(6, all.size()))) list.add(st.goods(p));
            return list;
        });

        s.on("GET home/index", r -> {
            JsonObject rqtj = st.seed.rqtj.deepCopy();
            List<String> skus = new ArrayList<>();
            rqtj.remove("goods").getAsJsonArray().forEach(e -> skus.add(e.getAsString()));
            rqtj.add("list", StandIn.GSON.toJsonTree(st.goods(skus)));
            return Store.map("banner", st.seed.banners, "icon", st.seed.icon, "zfq", st.seed.zfq, "bksp", st.seed.bksp,
                    "rqtj", rqtj);
        });

        // An unknown code lists every product.
        s.on("GET home/recommend", r -> {
            List<String> skus = st.seed.recommend.get(String.valueOf(r.s("type")));
            List<Map<String, Object>> rows = st.goods(skus != null ? skus : new ArrayList<>(st.products.keySet()));
            return Store.page(rows, r.i("page", 1), r.i("pageSize", 20), "productList");
        });

        // Recent purchases and invited registrations, newest first, mobiles masked.
        s.on("GET invite/feed", r -> {
            List<Object[]> events = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.payTime > 0) events.add(new Object[]{o.payTime, st.users.get(o.agentId).mobile, o.provinceName, "购买", o.amount});
            }
            for (User u : st.users.values()) {
                if (u.inviterId != 0) events.add(new Object[]{u.createTime, st.users.get(u.inviterId).mobile, "", "邀请好友", 0.0});
            }
            events.sort(Comparator.comparingLong((Object[] e) -> -(Long) e[0]));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] e : events) {
                rows.add(Store.map("id", rows.size() + 1, "inputMobile", Store.mask((String) e[1]), "inputArea", e[2],
                        "buyType", e[3], "inputMoney", e[4]));
            }
            return Store.page(rows, r.i("page", 1), r.i("pageSize", 20), "rows");
        });
    }

    /** Categories under pid, each with its own children when withChildren. */
    private static List<Map<String, Object>> children(Store st, int pid, boolean withChildren) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : st.seed.categories) {
            if (c.pid != pid) continue;
            Map<String, Object> m = Store.map("id", c.id, "pid", c.pid, "name", c.name, "icon", c.icon);
            m.put("children", withChildren ? children(st, c.id, false) : new ArrayList<>());
            list.add(m);
        }
        return list;
    }

    /** True when category id is root or lies under it. */
    private static boolean within(Store st, int id, int root) {
        for (int guard = 0; id != 0 && guard < 10; guard++) {
            if (id == root) return true;
            int parent = 0;
            for (Category c : st.seed.categories) if (c.id == id) parent = c.pid;
            id = parent;
        }
        return false;
    }
}
