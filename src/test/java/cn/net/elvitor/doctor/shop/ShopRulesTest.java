package cn.net.elvitor.doctor.shop;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_address.page.AddressEditActivity;
import cn.net.elvitor.doctor.units.user_address.page.AddressListActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import stub.server.Store;

import static cn.net.elvitor.doctor.shop.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the shop jobs rest on: balance check, payments that stay unpaid, coupon limits, addresses. */
public class ShopRulesTest extends AppTest {

    static final String P2 = "{\"constructParam\":{\"action\":\"transaction\",\"products\":[{\"no\":\"p2\",\"count\":1}]}}";

    static String msg(JSONObject reply) {
        return reply.getJSONObject("rt").getJSONObject("d").getString("msg");
    }

    static JSONObject buy(String products, String coupons) throws Exception {
        return call("user_transaction", "buy", JSONObject.parseObject("{\"reason\":\"transaction\",\"products\":"
                + products + ",\"coupons\":" + coupons + "}"));
    }

    @Test
    public void buyIsRefusedWhenTheBalanceIsShort() throws Exception {
        String mobile = signIn();
        assertEquals("余额不足", msg(buy("[{\"no\":\"p2\",\"count\":1}]", "[]")));
        Store.Account account = server.store.byMobile(mobile);
        account.user.getJSONObject("wallet").put("balance", new BigDecimal("300"));
        UserTransactionActivity pay = open("user_transaction", P2);
        waitFor(() -> "确认购买".equals(text(pay, R.id.tv_pay)));
        // the money goes elsewhere before the user confirms
        account.user.getJSONObject("wallet").put("balance", new BigDecimal("10"));
        click(pay, R.id.tv_pay);
        waitFor(() -> dialog() != null && find(dialog(), "支付未完成") != null);
        assertEquals("10", account.user.getJSONObject("wallet").getString("balance"));
        click(find(dialog(), "去充值"));
        UserTransactionActivity recharge = next();
        assertEquals("recharge", JSONObject.parseObject(recharge.unit.constructParam).getString("action"));
    }

    @Test
    public void rechargeStaysUnpaidThroughWeChatAndAlipay() throws Exception {
        String mobile = signIn();
        UserTransactionActivity pay = open("user_transaction", "{\"constructParam\":{\"action\":\"recharge\"}}");
        waitFor(() -> "立即充值".equals(text(pay, R.id.tv_pay)));
        EditText amount = (EditText) pay.findViewById(R.id.met_amount_default);
        assertEquals("50", amount.getText().toString());
        amount.setText("0.5");
        click(pay, R.id.tv_pay);
        assertEquals("充值金额不能低于1.0元", toast());
        amount.setText("30");
        assertEquals("¥30", text(pay, R.id.tv_price));
        click(pay, R.id.ll_wx);
        click(pay, R.id.tv_pay);
        assertEquals("请先安装微信", toast());
        click(pay, R.id.ll_alipay);
        click(pay, R.id.tv_pay);
        waitFor(() -> "用户取消".equals(toast()));
        JSONObject orders = call("user_order", "get_order_list", JSONObject.parseObject("{\"last_no\":\"\",\"status\":\"1\"}"));
        JSONObject order = orders.getJSONObject("rt").getJSONArray("d").getJSONObject(0);
        assertEquals("30", order.getString("amount"));
        assertEquals("待付款", order.getString("status"));
        JSONObject check = call("user_transaction", "check_pay_result", JSONObject.parseObject("{\"no\":\"" + order.getString("no") + "\"}"));
        assertEquals(2, check.getJSONObject("rt").getJSONObject("d").getIntValue("status"));
        assertEquals("0", server.store.byMobile(mobile).user.getJSONObject("wallet").getString("balance"));
    }

    @Test
    public void weChatPaymentStartsAndEndsUnpaid() throws Exception {
        String mobile = signIn();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        UserTransactionActivity pay = open("user_transaction", "{\"constructParam\":{\"action\":\"recharge\"}}");
        waitFor(() -> "立即充值".equals(text(pay, R.id.tv_pay)));
        click(pay, R.id.ll_wx);
        click(pay, R.id.tv_pay);
        waitFor(() -> "正在调起支付，请稍后...".equals(toast()));
        // WeChat's answer: the user cancelled
        Intent answer = new Intent("WXPayCallBack");
        answer.putExtra("code", -2);
        pay.sendBroadcast(answer);
        waitFor(() -> "取消支付".equals(toast()));
        JSONObject orders = call("user_order", "get_order_list", JSONObject.parseObject("{\"last_no\":\"\",\"status\":\"1\"}"));
        assertEquals(1, orders.getJSONObject("rt").getJSONArray("d").size());
        assertEquals("0", server.store.byMobile(mobile).user.getJSONObject("wallet").getString("balance"));
    }

    @Test
    public void couponLimits() throws Exception {
        String mobile = signIn();
        JSONObject claim = JSONObject.parseObject("{\"no\":\"p1\",\"code\":\"cp_book20\",\"limit\":\"9\"}");
        assertTrue(call("shop_product", "submit_buy_coupon", claim).getJSONObject("rt").getBooleanValue("s"));
        assertEquals("您已领取过该优惠券", msg(call("shop_product", "submit_buy_coupon", claim)));
        assertEquals("兑换码无效", msg(call("coupon_my", "redeem", JSONObject.parseObject("{\"code\":\"NOPE\"}"))));
        assertEquals("兑换成功", msg(call("coupon_my", "redeem", JSONObject.parseObject("{\"code\":\"kaoshi2026\"}"))));
        assertEquals("该兑换码已使用", msg(call("coupon_my", "redeem", JSONObject.parseObject("{\"code\":\"KAOSHI2026\"}"))));
        Store.Account account = server.store.byMobile(mobile);
        account.user.getJSONObject("wallet").put("balance", new BigDecimal("1000"));
        String book = account.user.getJSONArray("coupon").getJSONObject(0).getString("curid");
        String all = account.user.getJSONArray("coupon").getJSONObject(1).getString("curid");
        // a cash coupon needs its products to reach preq; a single coupon is used alone
        assertEquals("未达到优惠券使用条件", msg(buy("[{\"no\":\"p5\",\"count\":2}]", "[\"" + book + "\"]")));
        assertEquals("该优惠券不能与其他优惠券同时使用", msg(buy("[{\"no\":\"p1\",\"count\":1},{\"no\":\"p2\",\"count\":1}]",
                "[\"" + book + "\",\"" + all + "\"]")));
        assertEquals("未达到优惠券使用条件", msg(buy("[{\"no\":\"p2\",\"count\":1}]", "[\"" + book + "\"]")));
        assertTrue(buy("[{\"no\":\"p2\",\"count\":1}]", "[\"" + all + "\"]").getJSONObject("rt").getBooleanValue("s"));
        assertEquals("907", account.user.getJSONObject("wallet").getBigDecimal("balance").stripTrailingZeros().toPlainString());
        assertEquals("优惠券不可用", msg(buy("[{\"no\":\"p2\",\"count\":1}]", "[\"" + all + "\"]")));

        // on the payment page a coupon whose preq isn't reached leaves nothing to choose
        UserTransactionActivity pay = open("user_transaction", "{\"constructParam\":{\"action\":\"transaction\",\"products\":[{\"no\":\"p5\",\"count\":1}]}}");
        View rows = pay.findViewById(R.id.erv_transaction);
        waitFor(() -> count(rows) == 4);
        assertEquals("无可用优惠券", text(row(rows, 3), R.id.tv_amount));
        click(row(rows, 3).findViewById(R.id.tv_amount));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addressesAreCheckedEditedAndChosenFromTheList() throws Exception {
        String mobile = signIn();
        JSONObject bad = JSONObject.parseObject("{\"data\":{\"consignee\":\"王五\",\"phone\":\"123\",\"text\":\"广东省,广州市,天河区\",\"address\":\"体育西路3号\"}}");
        assertEquals("请输入正确的手机号", msg(call("user_address", "submit", bad)));
        assertEquals("请填写收货地址", msg(buy("[{\"no\":\"p5\",\"count\":1}]", "[]")));
        bad.getJSONObject("data").put("phone", "13700000000");
        call("user_address", "submit", bad);

        ActivityController<UserTransactionActivity> payPage = openController("user_transaction",
                "{\"constructParam\":{\"action\":\"transaction\",\"products\":[{\"no\":\"p5\",\"count\":1}]}}");
        UserTransactionActivity pay = payPage.get();
        waitFor(() -> "王五  13700000000".equals(text(pay, R.id.tv_user_name_phone)));

        click(pay, R.id.ll_area_address);
        AddressListActivity list = next();
        View rows = list.findViewById(R.id.erv_address);
        assertEquals("王五  13700000000", text(row(rows, 0), R.id.tv_title));
        click(row(rows, 0).findViewById(R.id.fl_right));
        AddressEditActivity edit = next();
        assertEquals("体育西路3号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("体育西路5号");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        Ui.result(list, edit);
        assertEquals("广东省广州市天河区体育西路5号", text(row(rows, 0), R.id.tv_subtitle));

        click(list, R.id.tv_add);
        AddressEditActivity add = next();
        PayTest.fillAddress(add, "赵六", "13600000000", "广东省,深圳市,南山区", "科技园6号");
        waitFor(add::isFinishing);
        Ui.result(list, add);
        assertEquals(2, count(rows));
        click(row(rows, 1));
        assertTrue(list.isFinishing());
        payPage.pause().resume();
        assertEquals("赵六  13600000000", text(pay, R.id.tv_user_name_phone));
        assertEquals("体育西路5号", server.store.byMobile(mobile).user.getJSONArray("address").getJSONObject(0).getString("address"));
    }
}
