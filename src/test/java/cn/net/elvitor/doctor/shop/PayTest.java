package cn.net.elvitor.doctor.shop;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.shop_product.page.ShopProductActivity;
import cn.net.elvitor.doctor.units.user_address.page.AddressEditActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.SelectCouponActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import stub.server.Store;

import static cn.net.elvitor.doctor.shop.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J38: the payment page of a product (home's 备考好物, its 立即购买): an address added and
 * handed back through reload, a coupon chosen; with no balance the purchase goes to Alipay, which
 * leaves it unpaid; with a balance (credited by the test) it is bought, and 返回 leaves the next
 * page whole.
 */
public class PayTest extends AppTest {

    static void fillAddress(AddressEditActivity edit, String consignee, String phone, String text, String address) {
        ((EditText) edit.findViewById(R.id.et_consignee)).setText(consignee);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_text)).setText(text);
        ((EditText) edit.findViewById(R.id.et_address)).setText(address);
        click(edit, R.id.tv_save);
    }

    @Test
    public void addressCouponAlipayUnpaidThenBalanceBuys() throws Exception {
        String mobile = signIn();
        Store.Account account = server.store.byMobile(mobile);
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "执业医师考试教材（全套）");
        ShopProductActivity product = next();
        click(product, R.id.tv_get_coupon);
        waitFor(() -> "已领取".equals(text(product, R.id.tv_get_coupon)));
        click(product, R.id.tv_buy);
        ActivityController<UserTransactionActivity> payPage = nextController();
        UserTransactionActivity pay = payPage.get();
        waitFor(() -> "充值并购买".equals(text(pay, R.id.tv_pay)));
        assertEquals("¥198", text(pay, R.id.tv_price));
        assertEquals("请添加收货地址", text(pay, R.id.tv_user_address));

        // no address yet: the address unit opens its edit page, which hands the address back
        click(pay, R.id.ll_area_address);
        AddressEditActivity edit = next();
        fillAddress(edit, "张三", "13800000000", "北京市,北京市,海淀区", "中关村大街1号");
        waitFor(edit::isFinishing);
        payPage.pause().resume();
        assertEquals("张三  13800000000", text(pay, R.id.tv_user_name_phone));
        assertEquals("北京市北京市海淀区中关村大街1号", text(pay, R.id.tv_user_address));
        assertEquals("中关村大街1号", account.user.getJSONArray("address").getJSONObject(0).getString("address"));

        // the coupon row offers the claimed coupon; the price drops by 20
        View products = pay.findViewById(R.id.erv_transaction);
        waitFor(() -> count(products) == 4);
        click(row(products, 3).findViewById(R.id.tv_amount));
        SelectCouponActivity select = next();
        click(find(select.findViewById(R.id.ll_coupons), "教材满100减20  -20"));
        click(select, R.id.tv_confirm);
        Ui.result(pay, select);
        assertEquals("¥178", text(pay, R.id.tv_price));
        assertEquals("-20", text(row(products, 3), R.id.tv_amount));

        // no balance: paying through Alipay (the stand-in) ends unpaid
        click(pay, R.id.tv_pay);
        waitFor(() -> "用户取消".equals(toast()));
        JSONObject check = call("user_transaction", "check_pay_result", lastOrder());
        assertEquals(2, check.getJSONObject("rt").getJSONObject("d").getIntValue("status"));
        assertEquals(0, new BigDecimal(account.user.getJSONObject("wallet").getString("balance")).signum());

        // a balance credited by the test: the purchase is bought from it
        account.user.getJSONObject("wallet").put("balance", new BigDecimal("300"));
        click(product, R.id.tv_buy);
        UserTransactionActivity pay2 = next();
        waitFor(() -> "确认购买".equals(text(pay2, R.id.tv_pay)));
        assertEquals("张三  13800000000", text(pay2, R.id.tv_user_name_phone));
        waitFor(() -> count(pay2.findViewById(R.id.erv_transaction)) == 4);
        click(row(pay2.findViewById(R.id.erv_transaction), 3).findViewById(R.id.tv_amount));
        SelectCouponActivity select2 = next();
        click(find(select2.findViewById(R.id.ll_coupons), "教材满100减20  -20"));
        click(select2, R.id.tv_confirm);
        Ui.result(pay2, select2);
        click(pay2, R.id.tv_pay);
        waitFor(() -> dialog() != null && find(dialog(), "购买成功") != null);
        assertNotNull(find(dialog(), "查看订单"));
        assertEquals("122", account.user.getJSONObject("wallet").getBigDecimal("balance").stripTrailingZeros().toPlainString());
        assertEquals("used", account.user.getJSONArray("coupon").getJSONObject(0).getString("status"));

        // 返回 closes the page and leaves a reload for the page that shows next, which may be a
        // payment page (a recharge from 去充值 closes onto its purchase): here the next one takes it
        click(find(dialog(), "返回"));
        assertTrue(pay2.isFinishing());
        click(product, R.id.tv_buy);
        UserTransactionActivity pay3 = next();
        waitFor(() -> "充值并购买".equals(text(pay3, R.id.tv_pay)));
        assertEquals("张三  13800000000", text(pay3, R.id.tv_user_name_phone));
    }

    private static JSONObject lastOrder() throws Exception {
        JSONObject list = call("user_order", "get_order_list", JSONObject.parseObject("{\"last_no\":\"\",\"status\":\"0\"}"));
        JSONObject order = list.getJSONObject("rt").getJSONArray("d").getJSONArray(1).getJSONObject(0);
        JSONObject param = new JSONObject();
        param.put("no", order.getString("no"));
        return param;
    }
}
