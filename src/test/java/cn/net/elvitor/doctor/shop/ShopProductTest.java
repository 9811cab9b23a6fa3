/*
 * Opens a book from home's 备考好物 section and checks what its product page shows. It then checks
 * joining the cart, the related list, claiming its coupon into the stub store, the share dialog,
 * and the JSON that 立即购买 passes to the payment page. Last, it runs the page's payment_success
 * function through Pdu.cmd, which closes the page.
 */
package cn.net.elvitor.doctor.shop;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.shop_product.page.ShopProductActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J35: product detail, cart, related products, coupon, buy. */
public class ShopProductTest extends AppTest {

    @Test
    public void productDetailCartCouponAndBuy() throws Exception {
        String mobile = signIn();
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "执业医师考试教材（全套）");
        final ShopProductActivity page = next();
        assertEquals("执业医师考试教材（全套）", text(page, R.id.tv_goods_name));
        assertEquals("¥198", text(page, R.id.tv_price));
        assertEquals("王医生", text(page, R.id.tv_teacher_name));

        click(page, R.id.tv_join_cart);
        assertEquals("已加入购物车", text(page, R.id.tv_join_cart));
        assertEquals("1", text(page, R.id.tv_car_num));
        // The cart is stored in Pdu.dp under l.shoppingcart as an object that maps a product
        // number to its count, so p1 is 1 here.
        assertEquals(1, Pdu.dp.getJsonObject("l.shoppingcart").getIntValue("p1"));

        // related: the products whose name or keywords hold this one's keywords
        final RecyclerView related = (RecyclerView) page.findViewById(R.id.rv_commend);
        // The related list fills after the page opens, so the test waits for a non-empty adapter
        // instead of checking right away.
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);

        click(page, R.id.tv_get_coupon);
        waitFor(() -> "已领取".equals(text(page, R.id.tv_get_coupon)));
        // Claiming stores the coupon in the account's coupon array in the stub store, and its c_no
        // is cp_book20.
        assertEquals("cp_book20", server.store.byMobile(mobile).user.getJSONArray("coupon").getJSONObject(0).getString("c_no"));

        click(page, R.id.ll_share);
        // Share opens a dialog that offers 微信好友.
        assertTrue(find(Ui.dialog(), "微信好友") != null);

        click(page, R.id.tv_buy);
        UserTransactionActivity pay = next();
        JSONObject param = JSONObject.parseObject(pay.unit.constructParam);
        assertEquals("transaction", param.getString("action"));
        assertEquals("p1", param.getJSONArray("products").getJSONObject(0).getString("no"));

        // after a payment the page's payment_success closes it
        Pdu.cmd.run(page, "callFunction", "{\"function\":\"payment_success\"}");
        assertTrue(page.isFinishing());
    }
}
