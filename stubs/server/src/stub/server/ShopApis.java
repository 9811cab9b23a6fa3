// Part of the stub server that stands in for the app maker's backend (which can't be had).
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop and money: the coupons a product or a guide offers, the payment page (construct,
 * prepared_pay, buy, check_pay_result), addresses, the wallet and its records, my coupons
 * (experience use, code redemption), orders and their details. Catalog: data/p/store.json
 * (p.store.products, p.store.coupons, the kinds of every coupon); a course, question set or
 * identity is sold as the product of its associated_no in one of its cases. Redeem codes and
 * page size: data/shop.json (server only). Nothing pays an order made by prepared_pay; buy pays
 * from the balance, which only grows when a test changes the account's p.user.wallet.balance.
 */
public class ShopApis {

    /** What the server keeps per account besides p.user. */
    private static class Shop {
        final List<JSONObject> orders = new ArrayList<>();
        final List<JSONObject> records = new ArrayList<>();
        final Set<String> redeemed = new HashSet<>();
    }

    private final StubServer s;
    private final Map<Store.Account, Shop> shops = new HashMap<>();
    private int orderCount;
    private int recordCount;
    private int couponCount;

    private ShopApis(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        final ShopApis a = new ShopApis(s);
        s.api("shop_product/submit_buy_coupon", c -> a.buyCoupon(c, "product"));
        s.api("user_course/submit_buy_coupon", c -> a.buyCoupon(c, "course"));
        s.api("user_question_set/submit_buy_coupon", c -> a.buyCoupon(c, "question_set"));
        s.api("user_identity/submit_buy_coupon", c -> a.buyCoupon(c, "identity"));
        s.api("user_transaction/construct", a::transaction);
        s.api("user_transaction/prepared_pay", a::preparedPay);
        s.api("user_transaction/check_pay_result", a::checkPayResult);
        s.api("user_transaction/buy", a::buy);
        s.api("user_address/submit", a::address);
        s.api("user_wallet/construct", a::wallet);
        s.api("user_wallet/get_recordlist", a::records);
        s.api("coupon_my/submit_experience", a::experience);
        s.api("coupon_my/redeem", a::redeem);
        s.api("user_order/get_order_list", a::orders);
        s.api("user_order_details/construct", a::orderDetails);
    }

    // ---- helpers

    private synchronized Shop shop(Store.Account a) {
        Shop shop = shops.get(a);
        if (shop == null) {
            shop = new Shop();
            shops.put(a, shop);
        }
        return shop;
    }

    /** Gives p.user the shop fields it lacks (no money, no coupons, no addresses). */
    private static JSONObject user(Store.Account a) {
        JSONObject u = a.user;
        if (u.getJSONArray("address") == null) {
            u.put("address", new JSONArray());
        }
        if (u.getJSONArray("coupon") == null) {
            u.put("coupon", new JSONArray());
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < u.getJSONArray("coupon").size(); i++) {
            JSONObject c = u.getJSONArray("coupon").getJSONObject(i);
            if ("usable".equals(c.getString("status")) && c.getString("expiry").compareTo(today) < 0) {
                c.put("status", "expired");
            }
        }
        JSONObject wallet = u.getJSONObject("wallet");
        if (wallet == null) {
            wallet = new JSONObject();
            u.put("wallet", wallet);
        }
        for (String k : new String[]{"balance", "recharged", "spent"}) {
            if (wallet.get(k) == null) {
                wallet.put(k, 0);
            }
        }
        JSONObject goods = u.getJSONObject("virtual_goods");
        if (goods == null) {
            goods = new JSONObject();
            u.put("virtual_goods", goods);
        }
        if (goods.getJSONArray("product") == null) {
            goods.put("product", new JSONArray());
        }
        return u;
    }

    private static BigDecimal money(Object o) {
        return o == null || o.toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(o.toString());
    }

    /** "0" for zero, else the plain number without trailing zeros ("12.5"). */
    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JSONObject products() throws Exception {
        return s.data("p.json").getJSONObject("store").getJSONObject("products");
    }

    private JSONObject couponKinds() throws Exception {
        return s.data("p.json").getJSONObject("store").getJSONObject("coupons");
    }

    private static JSONObject login() {
        return StubServer.msg(false, "请先登录");
    }

    /** A refused construct for a page that runs its passive commands on a refusal: they show msg and close it. */
    private static JSONObject refuse(String msg) {
        JSONObject r = StubServer.msg(false, msg);
        JSONObject alert = new JSONObject();
        alert.put("widget", "alert");
        alert.put("options", r.getJSONObject("rt").getJSONObject("d"));
        JSONArray passive = new JSONArray();
        passive.add(cmd("openWidget", alert));
        passive.add(close(""));
        r.getJSONObject("rt").put("passivecmd", passive);
        return r;
    }

    /** A copy of the coupon kind for the user, usable until `days` from today. */
    private synchronized JSONObject newCoupon(JSONObject kind) {
        JSONObject c = (JSONObject) kind.clone();
        c.remove("days");
        c.put("curid", "u" + (++couponCount));
        c.put("status", "usable");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, kind.getIntValue("days"));
        c.put("expiry", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        return c;
    }

    private static JSONObject couponOf(Store.Account a, String curid) {
        JSONArray list = user(a).getJSONArray("coupon");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("curid").equals(curid)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    // ---- coupons of products and guides

    /** p.store.products.<no> for type "product", else p.<type>.<no> (course, question_set, identity). */
    private JSONObject item(String type, String no) throws Exception {
        JSONObject all = "product".equals(type) ? products() : s.data("p.json").getJSONObject(type);
        return all == null || no == null ? null : all.getJSONObject(no);
    }

    /** Claims the coupon an item offers (coupon_got.c_no) while the user holds fewer than its limit. */
    private synchronized JSONObject buyCoupon(StubServer.Call c, String type) throws Exception {
        if (c.account == null) {
            return login();
        }
        JSONObject item = item(type, c.param.getString("no"));
        JSONObject got = item == null ? null : item.getJSONObject("coupon_got");
        String code = c.param.getString("code");
        if (got == null || !got.getString("c_no").equals(code)) {
            return StubServer.msg(false, "优惠券不存在");
        }
        JSONArray held = user(c.account).getJSONArray("coupon");
        int count = 0;
        for (int i = 0; i < held.size(); i++) {
            if (code.equals(held.getJSONObject(i).getString("c_no"))) {
                count++;
            }
        }
        if (count >= got.getIntValue("limit")) {
            return StubServer.msg(false, "您已领取过该优惠券");
        }
        held.add(newCoupon(couponKinds().getJSONObject(code)));
        return StubServer.dp(StubServer.msg(true, "领取成功"), "p.user.coupon", held);
    }

    // ---- user_transaction

    /** A purchase checked against the catalog and the user's coupons; error is null when valid. */
    private static class Purchase {
        String error;
        JSONArray lines = new JSONArray();
        boolean express;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal off = BigDecimal.ZERO;
        List<JSONObject> coupons = new ArrayList<>();

        BigDecimal payable() {
            return total.subtract(off);
        }
    }

    private Purchase purchase(Store.Account a, JSONArray products, JSONArray curids) throws Exception {
        Purchase p = new Purchase();
        JSONObject catalog = products();
        if (products == null || products.isEmpty()) {
            p.error = "请选择商品";
            return p;
        }
        for (int i = 0; i < products.size(); i++) {
            JSONObject item = products.getJSONObject(i);
            JSONObject product = catalog.getJSONObject(item.getString("no"));
            if (product == null) {
                product = guideProduct(item.getString("no"), item.getString("case"));
            }
            int count = item.getIntValue("count");
            if (product == null || count < 1) {
                p.error = "商品不存在";
                return p;
            }
            BigDecimal amount = money(product.getString("amount")).multiply(BigDecimal.valueOf(count));
            JSONObject line = new JSONObject();
            line.put("no", product.getString("no"));
            line.put("name", product.getString("name"));
            line.put("img", product.getString("img"));
            line.put("count", count);
            line.put("amount", plain(amount));
            line.put("express", "1".equals(product.getString("express")));
            line.put("coupon_tag", product.getJSONArray("coupon_tag"));
            if (product.containsKey("goods_type")) {
                line.put("goods_type", product.getString("goods_type"));
                line.put("goods_no", product.getString("goods_no"));
                line.put("months", product.getIntValue("months"));
            }
            p.lines.add(line);
            p.express |= "1".equals(product.getString("express"));
            p.total = p.total.add(amount);
        }
        if (curids == null) {
            return p;
        }
        boolean single = false;
        for (int i = 0; i < curids.size(); i++) {
            JSONObject coupon = couponOf(a, curids.getString(i));
            if (coupon == null || !"usable".equals(coupon.getString("status")) || "experience".equals(coupon.getString("type"))) {
                p.error = "优惠券不可用";
                return p;
            }
            BigDecimal eligible = BigDecimal.ZERO;
            for (int j = 0; j < p.lines.size(); j++) {
                JSONObject line = p.lines.getJSONObject(j);
                if (applies(coupon, line.getString("no"), line.getJSONArray("coupon_tag"))) {
                    eligible = eligible.add(money(line.getString("amount")));
                }
            }
            if (eligible.signum() == 0 || eligible.compareTo(money(coupon.getString("preq"))) < 0) {
                p.error = "未达到优惠券使用条件";
                return p;
            }
            single |= !"1".equals(coupon.getString("isadd"));
            p.coupons.add(coupon);
            p.off = p.off.add(money(coupon.getString("amount")));
        }
        if (single && p.coupons.size() > 1) {
            p.error = "该优惠券不能与其他优惠券同时使用";
            return p;
        }
        p.off = p.off.min(p.total);
        return p;
    }

    /**
     * The course, question set or identity sold as product `no` (its associated_no) in the case
     * with id caseId, shaped as a store product that also names the goods it grants; or null.
     */
    private JSONObject guideProduct(String no, String caseId) throws Exception {
        JSONObject p = s.data("p.json");
        for (String type : new String[]{"course", "question_set", "identity"}) {
            JSONObject items = p.getJSONObject(type);
            for (String key : items.keySet()) {
                JSONObject item = items.getJSONObject(key);
                if (no == null || !no.equals(item.getString("associated_no")) || !"product".equals(item.getString("usability"))) {
                    continue;
                }
                JSONArray cases = item.getJSONArray("case_list");
                for (int i = 0; cases != null && i < cases.size(); i++) {
                    JSONObject option = cases.getJSONObject(i);
                    if (option.getString("id").equals(caseId)) {
                        JSONObject product = new JSONObject();
                        product.put("no", no);
                        product.put("name", item.getString("name") + "（" + option.getString("shortname") + "）");
                        product.put("amount", option.getString("amount"));
                        product.put("img", item.getString("img"));
                        product.put("express", item.getBooleanValue("express") ? "1" : "0");
                        product.put("coupon_tag", new JSONArray());
                        product.put("goods_type", type);
                        product.put("goods_no", key);
                        product.put("months", months(option.getString("name"), item.getString("prompt")));
                        return product;
                    }
                }
            }
        }
        return null;
    }

    /** 6 or 12: the first text that says 半年 or 一年 (a case's name, then its item's prompt); else 0. */
    private static int months(String... texts) {
        for (String t : texts) {
            if (t != null && (t.contains("半年") || t.contains("一年"))) {
                return t.contains("半年") ? 6 : 12;
            }
        }
        return 0;
    }

    /** As MyCouponModel: the coupon's products or tags match; both empty = all products. */
    private static boolean applies(JSONObject coupon, String no, JSONArray productTags) {
        JSONArray products = coupon.getJSONArray("products");
        JSONArray tags = coupon.getJSONArray("tags");
        boolean anyProduct = products == null || products.isEmpty();
        boolean anyTag = tags == null || tags.isEmpty();
        if (anyProduct && anyTag) {
            return true;
        }
        if (!anyProduct && products.contains(no)) {
            return true;
        }
        if (!anyTag && productTags != null) {
            for (Object t : productTags) {
                if (tags.contains(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject cmd(String cmdType, JSONObject param) {
        return StubServer.cmd(cmdType, param);
    }

    private static JSONObject callFunction(String function) {
        JSONObject p = new JSONObject();
        p.put("function", function);
        return cmd("callFunction", p);
    }

    /**
     * Closes the payment page. Its reload options are empty: the page below may be another payment
     * page, whose reload takes options as an address.
     */
    private static JSONObject close(String action) {
        JSONObject p = new JSONObject();
        p.put("action", action);
        return cmd("closeUnit", p);
    }

    private static JSONObject btn(String label, String color, JSONObject cmdClick) {
        JSONObject b = new JSONObject();
        b.put("label", label);
        b.put("color", color);
        if (cmdClick != null) {
            b.put("cmd_click", cmdClick);
        }
        return b;
    }

    private static JSONObject label(String label, JSONObject cmdClick) {
        JSONObject b = new JSONObject();
        b.put("label", label);
        b.put("cmd_click", cmdClick);
        return b;
    }

    private static JSONObject area(String key, Object... kv) {
        JSONObject a = new JSONObject();
        a.put("key", key);
        for (int i = 0; i < kv.length; i += 2) {
            a.put((String) kv[i], kv[i + 1]);
        }
        return a;
    }

    /**
     * The payment page (rt.d.page, options, parameter, pay_result) for action "recharge" or
     * "transaction" (constructParam.products, or a guide's product and case).
     */
    private JSONObject transaction(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return refuse("请先登录");
        }
        JSONObject u = user(c.account);
        String action = c.param.getString("action");
        boolean recharge = "recharge".equals(action);
        Purchase p = null;
        JSONArray products = c.param.getJSONArray("products");
        if (products == null && c.param.getString("product") != null) {
            // a guide's purchase: its product in the chosen case
            products = new JSONArray();
            JSONObject line = new JSONObject();
            line.put("no", c.param.getString("product"));
            line.put("case", c.param.getString("case"));
            line.put("count", 1);
            products.add(line);
        }
        if (!recharge) {
            p = purchase(c.account, products, null);
            if (p.error != null) {
                return refuse(p.error);
            }
        }
        BigDecimal balance = money(u.getJSONObject("wallet").get("balance"));
        JSONObject page = new JSONObject();
        JSONObject topbar = new JSONObject();
        topbar.put("title", recharge ? "余额充值" : "确认订单");
        JSONObject back = new JSONObject();
        back.put("icon", "back");
        back.put("cmd_click", close(""));
        topbar.put("btn_left", back);
        page.put("topbar", topbar);
        JSONObject btn = new JSONObject();
        btn.put("text1", recharge ? "充值金额：" : "还需支付：");
        btn.put("text2", "余额抵扣");
        btn.put("text3", "¥");
        btn.put("recharge", label("立即充值", callFunction("prepared_pay")));
        btn.put("buy", label("确认购买", callFunction("buy")));
        btn.put("recharge_buy", label("充值并购买", callFunction("prepared_pay")));
        page.put("btn", btn);
        JSONObject coupon = new JSONObject();
        coupon.put("title", "选择优惠券");
        coupon.put("label_confirm", "确定");
        coupon.put("text_preq", "满[preq]元可用");
        page.put("coupon", coupon);

        JSONObject method = new JSONObject();
        method.put("areatitle", "支付方式");
        method.put("default", "alipay");
        JSONObject list = new JSONObject();
        JSONObject alipay = new JSONObject();
        alipay.put("icon", "alipay");
        alipay.put("label", "支付宝");
        JSONObject weixin = new JSONObject();
        weixin.put("icon", "weixin");
        weixin.put("label", "微信支付");
        list.put("alipay", alipay);
        list.put("weixin", weixin);
        method.put("list", list);
        JSONObject amount = new JSONObject();
        amount.put("areatitle", recharge ? "充值金额" : "支付金额");
        amount.put("currency", "元");
        JSONArray areas = new JSONArray();
        JSONObject moneys = new JSONObject();
        JSONObject parameter = new JSONObject();
        parameter.put("reason", recharge ? "recharge" : "transaction");
        if (recharge) {
            amount.put("amount_default", "50");
            amount.put("amount_mini", "1");
            amount.put("changeable", true);
            moneys.put("cost_payment", "50");
            moneys.put("cost_balance", "0");
        } else {
            BigDecimal fromBalance = balance.min(p.total);
            String costPayment = plain(p.total.subtract(fromBalance));
            moneys.put("cost_payment", costPayment);
            moneys.put("cost_balance", plain(fromBalance));
            amount.put("amount_default", costPayment);
            amount.put("amount_mini", "0");
            amount.put("changeable", false);
            parameter.put("products", products);
            if (p.express) {
                areas.add(area("area_address", "area_address", JSON.parseObject("{\"areatitle\":\"收货地址\",\"text1\":\"\","
                        + "\"text2\":\"请添加收货地址\",\"cmd_click\":{\"cmdType\":\"openUnit\",\"param\":{\"unitKey\":\"user_address\","
                        + "\"options\":{\"constructParam\":{}},\"action\":\"\"}}}")));
            }
            JSONArray rows = new JSONArray();
            for (int i = 0; i < p.lines.size(); i++) {
                JSONObject line = p.lines.getJSONObject(i);
                JSONObject row = new JSONObject();
                row.put("type", "product");
                row.put("no", line.getString("no"));
                row.put("label", line.getString("name") + " ×" + line.getIntValue("count"));
                row.put("amount", line.getString("amount"));
                row.put("coupon_tag", line.getJSONArray("coupon_tag"));
                rows.add(row);
            }
            JSONObject money = new JSONObject();
            money.put("label", "商品合计");
            money.put("amount", "¥" + plain(p.total));
            JSONObject couponRow = new JSONObject();
            couponRow.put("label", "优惠券");
            couponRow.put("text1", "无可用优惠券");
            couponRow.put("text2", "选择优惠券");
            areas.add(area("area_transaction", "areatitle", "商品信息", "products", rows, "money", money, "coupon", couponRow));
        }
        areas.add(area("area_payment_oap", "area_amount", amount, "area_paymentmethod", method));
        JSONArray explain = new JSONArray();
        explain.add(recharge ? "充值金额存入钱包余额，可用于购买商品" : "余额足够时直接从余额扣款，不足部分需在线支付");
        areas.add(area("area_explain", "title", "说明", "content", explain));
        page.put("areas", areas);
        page.put("moneys", moneys);

        JSONObject options = new JSONObject();
        options.put("balance_useable", "1");
        options.put("voucher_useable", recharge ? "0" : "1");
        JSONObject payResult = new JSONObject();
        JSONObject success = new JSONObject();
        success.put("title", recharge ? "充值成功" : "购买成功");
        JSONArray okBtns = new JSONArray();
        okBtns.add(btn("返回", "#666666", close("reload")));
        okBtns.add(btn("查看订单", "#2b8cf0", StubServer.openUnit("user_order", null)));
        success.put("btns", okBtns);
        JSONObject failed = new JSONObject();
        failed.put("title", recharge ? "充值未完成" : "支付未完成");
        JSONArray failBtns = new JSONArray();
        failBtns.add(btn("取消", "#666666", null));
        failBtns.add(btn("去充值", "#2b8cf0", StubServer.openUnit("user_transaction",
                JSON.parseObject("{\"constructParam\":{\"action\":\"recharge\"}}"))));
        failed.put("btns", failBtns);
        payResult.put("success", success);
        payResult.put("failed", failed);

        JSONObject d = new JSONObject();
        d.put("page", page);
        d.put("options", options);
        d.put("parameter", parameter);
        d.put("pay_result", payResult);
        return StubServer.dp(StubServer.reply(true, d), "p.user", u);
    }

    private synchronized JSONObject newOrder(Store.Account a, String type, Purchase p, BigDecimal amount, JSONObject address) {
        JSONObject o = new JSONObject();
        o.put("no", "D" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", ++orderCount));
        o.put("time", now());
        o.put("type", type);
        o.put("status", "unpaid");
        o.put("amount", plain(amount));
        o.put("products", p == null ? new JSONArray() : p.lines);
        o.put("address", address);
        shop(a).orders.add(0, o);
        return o;
    }

    /** The address the purchase ships to, or an error message. */
    private static Object shipTo(Purchase p, String addressData) {
        if (!p.express) {
            return null;
        }
        JSONObject address = addressData == null || addressData.isEmpty() ? null : JSON.parseObject(addressData);
        if (address == null || empty(address.getString("consignee")) || empty(address.getString("address"))) {
            return "请填写收货地址";
        }
        return address;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /**
     * Makes an unpaid order for a recharge or for the part of a purchase the balance doesn't
     * cover, and the data the billing app would take. Nothing pays it here.
     */
    private JSONObject preparedPay(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return login();
        }
        String method = c.param.getString("paymentmethod");
        if (!"alipay".equals(method) && !"weixin".equals(method)) {
            return StubServer.msg(false, "请选择支付方式");
        }
        JSONObject order;
        if ("recharge".equals(c.param.getString("reason"))) {
            BigDecimal amount = money(c.param.getString("amount"));
            if (amount.compareTo(BigDecimal.ONE) < 0) {
                return StubServer.msg(false, "充值金额不能低于1元");
            }
            order = newOrder(c.account, "recharge", null, amount, null);
            JSONArray lines = new JSONArray();
            JSONObject line = new JSONObject();
            line.put("name", "余额充值");
            line.put("img", s.url() + "icon/wallet.png");
            line.put("count", 1);
            line.put("amount", plain(amount));
            line.put("express", false);
            lines.add(line);
            order.put("products", lines);
            order.put("pay", plain(amount));
        } else {
            Purchase p = purchase(c.account, c.param.getJSONArray("products"), c.param.getJSONArray("coupons"));
            if (p.error != null) {
                return StubServer.msg(false, p.error);
            }
            Object to = shipTo(p, c.param.getString("address_data"));
            if (to instanceof String) {
                return StubServer.msg(false, (String) to);
            }
            BigDecimal balance = money(user(c.account).getJSONObject("wallet").get("balance"));
            order = newOrder(c.account, "transaction", p, p.payable(), (JSONObject) to);
            order.put("pay", plain(p.payable().subtract(balance.min(p.payable()))));
        }
        order.put("paymentmethod", method);
        JSONObject d = new JSONObject();
        d.put("no", order.getString("no"));
        if ("weixin".equals(method)) {
            JSONObject req = new JSONObject();
            // The WeChat Pay request here has fixed appid and partnerid values, a nonce taken from
            // the clock, and the literal paysign "unsigned". A real WeChat Pay app request is
            // signed with the merchant's key, so the payment app should not accept this one.
            req.put("appid", "stub-appid");
            req.put("partnerid", "stub-partner");
            req.put("prepayid", "prepay-" + order.getString("no"));
            req.put("noncestr", Long.toHexString(System.nanoTime()));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("package", "Sign=WXPay");
            req.put("paysign", "unsigned");
            d.put("create_data", req);
        } else {
            // The Alipay order string carries only out_trade_no and total_amount. It has no app id
            // and no signature, both of which a real Alipay app payment string must include.
            d.put("create_data", "out_trade_no=" + order.getString("no") + "&total_amount=" + order.getString("pay"));
        }
        return StubServer.reply(true, d);
    }

    private synchronized JSONObject orderOf(Store.Account a, String no) {
        for (JSONObject o : shop(a).orders) {
            if (o.getString("no").equals(no)) {
                return o;
            }
        }
        return null;
    }

    /** status 1 paid, 2 waiting for payment. */
    private JSONObject checkPayResult(StubServer.Call c) {
        if (c.account == null) {
            return login();
        }
        JSONObject o = orderOf(c.account, c.param.getString("no"));
        if (o == null) {
            return StubServer.msg(false, "订单不存在");
        }
        JSONObject d = new JSONObject();
        d.put("status", "paid".equals(o.getString("status")) ? 1 : 2);
        return StubServer.reply(true, d);
    }

    /**
     * Pays the purchase from the balance: refused when the balance is short; else takes the
     * money, uses the coupons, adds the goods (a course, question set or identity to the user's
     * qualification, ending when its case's period says, a course or question set also to the
     * user's goods), makes a paid order (shipped when it has express products) and writes the
     * record.
     */
    private JSONObject buy(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return login();
        }
        JSONObject u = user(c.account);
        Purchase p = purchase(c.account, c.param.getJSONArray("products"), c.param.getJSONArray("coupons"));
        if (p.error != null) {
            return StubServer.msg(false, p.error);
        }
        Object to = shipTo(p, c.param.getString("address_data"));
        if (to instanceof String) {
            return StubServer.msg(false, (String) to);
        }
        synchronized (this) {
            JSONObject wallet = u.getJSONObject("wallet");
            BigDecimal balance = money(wallet.get("balance"));
            if (balance.compareTo(p.payable()) < 0) {
                return StubServer.msg(false, "余额不足");
            }
            wallet.put("balance", balance.subtract(p.payable()));
            wallet.put("spent", money(wallet.get("spent")).add(p.payable()));
            for (JSONObject coupon : p.coupons) {
                coupon.put("status", "used");
            }
            JSONArray goods = u.getJSONObject("virtual_goods").getJSONArray("product");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < p.lines.size(); i++) {
                JSONObject line = p.lines.getJSONObject(i);
                String type = line.getString("goods_type");
                if (type != null) {
                    grant(u, "qualification", type, line.getString("goods_no"));
                    if (line.getIntValue("months") > 0) {
                        Calendar end = Calendar.getInstance();
                        end.add(Calendar.MONTH, line.getIntValue("months"));
                        c.account.expiry.put(type + "." + line.getString("goods_no"),
                                new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
                    }
                    if (!"identity".equals(type)) {
                        grant(u, "virtual_goods", type, line.getString("goods_no"));
                    }
                } else if (!line.getBooleanValue("express") && !goods.contains(line.getString("no"))) {
                    goods.add(line.getString("no"));
                }
                names.append(i == 0 ? "" : "、").append(line.getString("name"));
            }
            JSONObject order = newOrder(c.account, "transaction", p, p.payable(), (JSONObject) to);
            order.put("status", "paid");
            if (p.express) {
                JSONArray delivery = new JSONArray();
                JSONObject parcel = new JSONObject();
                parcel.put("logistics", "顺丰速运");
                parcel.put("logistics_order", "SF" + order.getString("no").substring(1));
                delivery.add(parcel);
                order.put("delivery", delivery);
            }
            record(c.account, p.payable().negate(), "buy", "购买：" + names, order.getString("no"));
        }
        JSONObject r = StubServer.msg(true, "购买成功");
        StubServer.dp(r, "p.user.wallet", u.getJSONObject("wallet"));
        StubServer.dp(r, "p.user.coupon", u.getJSONArray("coupon"));
        StubServer.dp(r, "p.user.virtual_goods", u.getJSONObject("virtual_goods"));
        StubServer.dp(r, "p.user.qualification", u.getJSONObject("qualification"));
        return r;
    }

    /** Adds no to the user's list p.user.<kind>.<type>. */
    private static void grant(JSONObject u, String kind, String type, String no) {
        JSONArray list = QuestionSetApis.list(u.getJSONObject(kind), type);
        if (!list.contains(no)) {
            list.add(no);
        }
    }

    private synchronized void record(Store.Account a, BigDecimal amount, String reason, String description, String no) {
        JSONObject r = new JSONObject();
        r.put("id", String.valueOf(++recordCount));
        r.put("userid", a.label());
        r.put("amount", plain(amount));
        r.put("reason", reason);
        r.put("description", description);
        r.put("created", now());
        r.put("reference_no", no);
        r.put("paymenttype", "balance");
        shop(a).records.add(0, r);
    }

    // ---- user_address

    /** Adds data, or replaces the address equal to old; one default at most. */
    private JSONObject address(StubServer.Call c) {
        if (c.account == null) {
            return login();
        }
        JSONObject data = c.param.getJSONObject("data");
        if (data == null || empty(data.getString("consignee")) || empty(data.getString("text"))
                || empty(data.getString("address"))) {
            return StubServer.msg(false, "请填写完整的收货信息");
        }
        if (data.getString("phone") == null || !data.getString("phone").matches("1\\d{10}")) {
            return StubServer.msg(false, "请输入正确的手机号");
        }
        JSONObject address = new JSONObject();
        for (String k : new String[]{"consignee", "phone", "text", "address"}) {
            address.put(k, data.getString(k).trim());
        }
        address.put("default", data.getIntValue("default") == 1 ? 1 : 0);
        JSONArray list = user(c.account).getJSONArray("address");
        JSONObject old = c.param.getJSONObject("old");
        int index = -1;
        if (old != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject a = list.getJSONObject(i);
                if (a.getString("consignee").equals(old.getString("consignee")) && a.getString("phone").equals(old.getString("phone"))
                        && a.getString("text").equals(old.getString("text")) && a.getString("address").equals(old.getString("address"))) {
                    index = i;
                }
            }
            if (index < 0) {
                return StubServer.msg(false, "地址不存在");
            }
        }
        if (list.isEmpty()) {
            address.put("default", 1);
        }
        if (address.getIntValue("default") == 1) {
            for (int i = 0; i < list.size(); i++) {
                list.getJSONObject(i).put("default", 0);
            }
        }
        if (index >= 0) {
            list.set(index, address);
        } else {
            list.add(address);
        }
        return StubServer.dp(StubServer.msg(true, "保存成功"), "p.user.address", list);
    }

    // ---- user_wallet

    private JSONObject wallet(StubServer.Call c) throws Exception {
        if (c.account != null) {
            user(c.account);
        }
        return s.construct(c);
    }

    /** Records of type all|income|expense, newest first, 10 a page after lastid. */
    private synchronized JSONObject records(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return login();
        }
        String type = c.param.getString("type");
        String lastid = c.param.getString("lastid");
        int size = s.data("shop.json").getIntValue("page_size");
        JSONArray page = new JSONArray();
        for (JSONObject r : shop(c.account).records) {
            if (lastid != null && Integer.parseInt(r.getString("id")) >= Integer.parseInt(lastid)) {
                continue;
            }
            boolean income = money(r.getString("amount")).signum() > 0;
            if ("all".equals(type) || "income".equals(type) == income) {
                page.add(r);
                if (page.size() == size) {
                    break;
                }
            }
        }
        JSONObject d = new JSONObject();
        d.put("lastid", page.isEmpty() ? lastid : page.getJSONObject(page.size() - 1).getString("id"));
        d.put("list_data", page);
        return StubServer.reply(true, d);
    }

    // ---- coupon_my

    /** Uses an experience coupon: the product it is for joins the user's goods. */
    private JSONObject experience(StubServer.Call c) {
        if (c.account == null) {
            return login();
        }
        JSONObject coupon = couponOf(c.account, c.param.getString("curid"));
        if (coupon == null || !"experience".equals(coupon.getString("type"))) {
            return StubServer.msg(false, "优惠券不存在");
        }
        if (!"usable".equals(coupon.getString("status"))) {
            return StubServer.msg(false, "该优惠券已使用");
        }
        coupon.put("status", "used");
        JSONObject u = user(c.account);
        JSONArray goods = u.getJSONObject("virtual_goods").getJSONArray("product");
        if (!goods.contains(coupon.getString("goods"))) {
            goods.add(coupon.getString("goods"));
        }
        JSONObject r = StubServer.msg(true, "使用成功，已开通体验");
        StubServer.dp(r, "p.user.coupon", u.getJSONArray("coupon"));
        StubServer.dp(r, "p.user.virtual_goods.product", goods);
        return r;
    }

    /** A code of data/shop.json gives its coupon, once per account. */
    private JSONObject redeem(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return login();
        }
        String code = c.param.getString("code") == null ? "" : c.param.getString("code").trim().toUpperCase();
        String kind = s.data("shop.json").getJSONObject("redeem").getString(code);
        if (kind == null) {
            return StubServer.msg(false, "兑换码无效");
        }
        synchronized (this) {
            if (!shop(c.account).redeemed.add(code)) {
                return StubServer.msg(false, "该兑换码已使用");
            }
        }
        JSONArray held = user(c.account).getJSONArray("coupon");
        held.add(newCoupon(couponKinds().getJSONObject(kind)));
        return StubServer.dp(StubServer.msg(true, "兑换成功"), "p.user.coupon", held);
    }

    // ---- user_order

    private static final String[] TABS = {"", "unpaid", "paid"};

    private static String statusText(JSONObject o) {
        return "paid".equals(o.getString("status")) ? "已付款" : "待付款";
    }

    /** One page of the tab's orders after last_no (tab 0 all, 1 unpaid, 2 paid). */
    private JSONArray page(Store.Account a, int tab, String lastNo, int size) {
        JSONArray page = new JSONArray();
        boolean after = lastNo == null || lastNo.isEmpty();
        for (JSONObject o : shop(a).orders) {
            if (!after) {
                after = o.getString("no").equals(lastNo);
                continue;
            }
            if (tab == 0 || TABS[tab].equals(o.getString("status"))) {
                JSONObject item = new JSONObject();
                item.put("no", o.getString("no"));
                item.put("time", o.getString("time"));
                item.put("status", statusText(o));
                item.put("amount", o.getString("amount"));
                item.put("products", o.getJSONArray("products"));
                page.add(item);
                if (page.size() == size) {
                    break;
                }
            }
        }
        return page;
    }

    /**
     * status "0" with no last_no: the first page of every tab (d[][]); else the tab's next page.
     */
    private synchronized JSONObject orders(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return login();
        }
        int size = s.data("shop.json").getIntValue("page_size");
        String lastNo = c.param.getString("last_no");
        int tab = c.param.getIntValue("status");
        if (tab < 0 || tab >= TABS.length) {
            return StubServer.msg(false, "状态不存在");
        }
        if (tab == 0 && (lastNo == null || lastNo.isEmpty())) {
            JSONArray d = new JSONArray();
            for (int i = 0; i < TABS.length; i++) {
                d.add(page(c.account, i, "", size));
            }
            return StubServer.reply(true, d);
        }
        return StubServer.reply(true, page(c.account, tab, lastNo, size));
    }

    /** The order's details in rt.d plus the unit data. */
    private JSONObject orderDetails(StubServer.Call c) throws Exception {
        if (c.account == null) {
            return refuse("请先登录");
        }
        JSONObject o = orderOf(c.account, c.param.getString("no"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONObject r = s.construct(c);
        JSONObject d = r.getJSONObject("rt").getJSONObject("d");
        d.put("no", o.getString("no"));
        d.put("time", o.getString("time"));
        d.put("status", statusText(o));
        d.put("amount", o.getString("amount"));
        JSONObject address = o.getJSONObject("address");
        if (address != null) {
            JSONObject express = new JSONObject();
            express.put("consignee", address.getString("consignee"));
            express.put("phone", address.getString("phone"));
            express.put("address", address.getString("text").replace(",", "") + address.getString("address"));
            express.put("delivery", o.getJSONArray("delivery") == null ? new JSONArray() : o.getJSONArray("delivery"));
            d.put("express", express);
        }
        JSONArray products = new JSONArray();
        JSONArray lines = o.getJSONArray("products");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = new JSONObject();
            item.put("name", line.getString("name"));
            item.put("img", line.getString("img"));
            item.put("count", line.getString("count"));
            item.put("amount", line.getString("amount"));
            item.put("express", line.getBooleanValue("express") ? "快递配送" : "在线开通");
            products.add(item);
        }
        d.put("products", products);
        return r;
    }
}
