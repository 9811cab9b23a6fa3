/*
 * Tests the shop's rules through the payment page. The helpers open the payment page for a home
 * product or for a wallet recharge. Another helper picks coupons on the select page and returns
 * that page's row texts, read before confirm. The buy test lowers the stored balance after the
 * page has offered 确认购买, so the refusal comes at payment time. The coupon test claims coupon
 * cp_book20 and redeems code KAOSHI2026 through direct calls first. In the address test, each
 * address saved from the edit page is seen on the payment page only after its controller has been
 * paused and resumed.
 */
package cn.net.elvitor.doctor.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_address.page.AddressEditActivity;
import cn.net.elvitor.doctor.units.user_address.page.AddressListActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.SelectCouponActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import stub.server.Store;

import static cn.net.elvitor.doctor.shop.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the shop jobs rest on: balance check, payments that stay unpaid, coupon limits, addresses. */
public class ShopRulesTest extends AppTest {

    /** The home page of a new main container. */
    static View home() {
        // Each call opens a new main container, so tests that need home twice keep the returned
        // view and pass it again.
        return openMain("home").get().findViewById(R.id.fl_main_content);
    }

    /** Taps the product with this name in home's 备考好物, then its 立即购买: the payment page. */
    static ActivityController<UserTransactionActivity> buy(View home, String product) {
        // next() after the tap is the product page; the controller is returned so that callers can
        // pause and resume the payment page to reload it.
        tap(home, product);
        click(next(), R.id.tv_buy);
        return nextController();
    }

    /** 我的 → 我的钱包 → its recharge button: the payment page for a recharge. */
    static UserTransactionActivity recharge() {
        // The wallet page's btn_balance opens a payment page whose action is a recharge.
        tap(tab(openMain("home"), "我的"), "我的钱包");
        click(next(), R.id.btn_balance);
        return next();
    }

    /** Chooses the coupons shown with these texts on the payment page; returns what it showed. */
    static String chooseCoupons(UserTransactionActivity pay, String... coupons) {
        View rows = pay.findViewById(R.id.erv_transaction);
        // The payment list has four rows once it has loaded, and row 3 is the coupon row whose
        // amount opens the select page.
        waitFor(() -> count(rows) == 4);
        click(row(rows, 3).findViewById(R.id.tv_amount));
        SelectCouponActivity select = next();
        View list = select.findViewById(R.id.ll_coupons);
        for (String c : coupons) {
            // The coupons are clicked in the given order; this matters, because choosing a single
            // coupon drops one that was chosen earlier.
            click(find(list, c));
        }
        StringBuilder shown = new StringBuilder();
        // Each row's text is read before confirm, one per line, and a ✓ marks the chosen rows.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            shown.append(((TextView) ((ViewGroup) list).getChildAt(i)).getText()).append('\n');
        }
        click(select, R.id.tv_confirm);
        // Confirm closes the select page, and Ui.result is given the payment page and the select
        // page.
        Ui.result(pay, select);
        return shown.toString();
    }

    @Test
    public void buyIsRefusedWhenTheBalanceIsShort() throws Exception {
        String mobile = signIn();
        Store.Account account = server.store.byMobile(mobile);
        // A balance of 300 covers the book's 198, so the page offers 确认购买 instead of 充值并购买.
        account.user.getJSONObject("wallet").put("balance", new BigDecimal("300"));
        // the book ships: the user has an address
        call("user_address", "submit", JSONObject.parseObject("{\"data\":" + OrderTest.ADDRESS + "}"));
        UserTransactionActivity pay = buy(home(), "执业医师考试教材（全套）").get();
        waitFor(() -> "确认购买".equals(text(pay, R.id.tv_pay)));
        // the money goes elsewhere before the user confirms
        account.user.getJSONObject("wallet").put("balance", new BigDecimal("10"));
        click(pay, R.id.tv_pay);
        waitFor(() -> dialog() != null && find(dialog(), "支付未完成") != null);
        // The balance is still 10: nothing was deducted from the refused purchase.
        assertEquals("10", account.user.getJSONObject("wallet").getString("balance"));
        click(find(dialog(), "去充值"));
        UserTransactionActivity recharge = next();
        // 去充值 opens another payment page whose constructParam action is recharge.
        assertEquals("recharge", JSONObject.parseObject(recharge.unit.constructParam).getString("action"));
    }

    @Test
    public void rechargeHasAMinimum() throws Exception {
        signIn();
        UserTransactionActivity pay = recharge();
        waitFor(() -> "立即充值".equals(text(pay, R.id.tv_pay)));
        EditText amount = (EditText) pay.findViewById(R.id.met_amount_default);
        // The amount field starts at 50.
        assertEquals("50", amount.getText().toString());
        amount.setText("0.5");
        click(pay, R.id.tv_pay);
        // 0.5 is below the 1.0 minimum, so paying is refused with a toast.
        assertEquals("充值金额不能低于1.0元", toast());
        amount.setText("30");
        // The price shown follows the typed amount with no pay click, so 30 shows as ¥30.
        assertEquals("¥30", text(pay, R.id.tv_price));
    }

    @Test
    public void weChatPaymentStartsAndEndsUnpaid() throws Exception {
        String mobile = signIn();
        installWeChat();
        UserTransactionActivity pay = recharge();
        waitFor(() -> "立即充值".equals(text(pay, R.id.tv_pay)));
        click(pay, R.id.ll_wx);
        click(pay, R.id.tv_pay);
        // Choosing ll_wx before paying sends the payment to WeChat, which is announced with a
        // toast.
        waitFor(() -> "正在调起支付，请稍后...".equals(toast()));
        // WeChat's answer: the user cancelled
        Intent answer = new Intent("WXPayCallBack");
        // Code -2 in the WXPayCallBack broadcast is the answer for a user who cancelled, and the
        // page shows 取消支付.
        answer.putExtra("code", -2);
        pay.sendBroadcast(answer);
        waitFor(() -> "取消支付".equals(toast()));
        JSONObject orders = call("user_order", "get_order_list", JSONObject.parseObject("{\"last_no\":\"\",\"status\":\"1\"}"));
        // The status 1 order list holds one order, and the wallet stays at 0, so the recharge was
        // never credited.
        assertEquals(1, orders.getJSONObject("rt").getJSONArray("d").size());
        assertEquals("0", server.store.byMobile(mobile).user.getJSONObject("wallet").getString("balance"));
    }

    @Test
    public void couponsNeedTheirPreqAndASingleOneIsUsedAlone() throws Exception {
        signIn();
        // a single coupon for books (over 100) and a combinable one for all, claimed and redeemed
        call("shop_product", "submit_buy_coupon", JSONObject.parseObject("{\"no\":\"p1\",\"code\":\"cp_book20\"}"));
        call("coupon_my", "redeem", JSONObject.parseObject("{\"code\":\"KAOSHI2026\"}"));

        // a book of 39.9 doesn't reach the book coupon's preq: only the other can be chosen
        View home = home();
        UserTransactionActivity pay = buy(home, "考前密押卷").get();
        // 39.9 is under the book coupon's 100 threshold, so clicking it selects nothing: only
        // 全场5元券 gets a ✓, and 39.9 − 5 = 34.9.
        String shown = chooseCoupons(pay, "教材满100减20  -20  满100元可用", "全场5元券  -5");
        assertEquals("✓ 全场5元券  -5\n教材满100减20  -20  满100元可用\n", shown);
        assertEquals("¥34.9", text(pay, R.id.tv_price));

        // the single coupon drops the combinable one chosen before it
        UserTransactionActivity pay2 = buy(home, "执业医师考试教材（全套）").get();
        // 全场5元券 is chosen first, then the single book coupon drops it, so 198 − 20 = 178.
        shown = chooseCoupons(pay2, "全场5元券  -5", "教材满100减20  -20");
        assertEquals("全场5元券  -5\n✓ 教材满100减20  -20\n", shown);
        assertEquals("¥178", text(pay2, R.id.tv_price));
    }

    @Test
    public void addressesAreCheckedEditedAndChosenFromTheList() throws Exception {
        String mobile = signIn();
        ActivityController<UserTransactionActivity> payPage = buy(home(), "考前密押卷");
        UserTransactionActivity pay = payPage.get();
        waitFor(() -> "请添加收货地址".equals(text(pay, R.id.tv_user_address)));
        // Paying without an address is refused with a toast, before any payment starts.
        click(pay, R.id.tv_pay);
        assertEquals("请填写收货地址", toast());

        // the first address: a wrong phone is refused
        click(pay, R.id.ll_area_address);
        AddressEditActivity first = next();
        // A phone of 123 is refused and the edit page stays open, so the second fill reuses the
        // same page.
        PayTest.fillAddress(first, "王五", "123", "广东省,广州市,天河区", "体育西路3号");
        assertEquals("请输入正确的手机号", toast());
        PayTest.fillAddress(first, "王五", "13700000000", "广东省,广州市,天河区", "体育西路3号");
        waitFor(first::isFinishing);
        // Pausing and resuming the payment page makes it reload and show the address that was just
        // saved.
        payPage.pause().resume();
        assertEquals("王五  13700000000", text(pay, R.id.tv_user_name_phone));

        click(pay, R.id.ll_area_address);
        AddressListActivity list = next();
        View rows = list.findViewById(R.id.erv_address);
        assertEquals("王五  13700000000", text(row(rows, 0), R.id.tv_title));
        // fl_right opens the edit page for that row, filled with the stored address.
        click(row(rows, 0).findViewById(R.id.fl_right));
        AddressEditActivity edit = next();
        assertEquals("体育西路3号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("体育西路5号");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        // After Ui.result the list shows the edited address, with its region written without
        // commas.
        Ui.result(list, edit);
        assertEquals("广东省广州市天河区体育西路5号", text(row(rows, 0), R.id.tv_subtitle));

        click(list, R.id.tv_add);
        AddressEditActivity add = next();
        PayTest.fillAddress(add, "赵六", "13600000000", "广东省,深圳市,南山区", "科技园6号");
        waitFor(add::isFinishing);
        Ui.result(list, add);
        assertEquals(2, count(rows));
        // Choosing a row closes the list; the payment page shows that address only after it has
        // been paused and resumed.
        click(row(rows, 1));
        assertTrue(list.isFinishing());
        payPage.pause().resume();
        assertEquals("赵六  13600000000", text(pay, R.id.tv_user_name_phone));
        // The stored first address is the one that was edited; picking 赵六 changed only which
        // address the payment page uses.
        assertEquals("体育西路5号", server.store.byMobile(mobile).user.getJSONArray("address").getJSONObject(0).getString("address"));
    }
}
