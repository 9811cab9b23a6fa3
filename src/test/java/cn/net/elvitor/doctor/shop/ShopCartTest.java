/*
 * Fills the cart with p1 (through the product page's join-cart button) and p5 (added directly
 * through ShoppingcartUtil), then opens it from the product page's top bar. It checks the row
 * count and total while counts change and rows are deleted. Each change is checked both on screen
 * and in ShoppingcartUtil's counts. Buying passes only the remaining products to the payment page
 * as JSON.
 */
package cn.net.elvitor.doctor.shop;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.shop_cart.page.ShopCartActivity;
import cn.net.elvitor.doctor.units.shop_product.page.ShopProductActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import cn.net.elvitor.doctor.utils.ShoppingcartUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J37: the cart lists its products, changes counts, deletes and buys. */
public class ShopCartTest extends AppTest {

    @Test
    public void cartPlusMinusDeleteAndBuy() throws Exception {
        signIn();
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "执业医师考试教材（全套）");
        ShopProductActivity product = next();
        click(product, R.id.tv_join_cart);
        // p5 goes into the cart without the UI, so the cart holds p1 at 198 and p5 at 39.90, which
        // gives the total of 237.90.
        ShoppingcartUtil.getInstance().add("p5");
        click(product, R.id.ll_topbar_right);
        ShopCartActivity cart = next();
        View list = cart.findViewById(R.id.erv_cart);
        assertEquals(2, count(list));
        assertEquals("合计：¥237.90", text(cart, R.id.tv_total));

        View p1 = row(list, 0);
        assertEquals("执业医师考试教材（全套）", text(p1, R.id.tv_name));
        // Raising p1 to 2 gives 2 × 198 + 39.90 = 435.90.
        click(p1.findViewById(R.id.fl_add));
        assertEquals("2", text(row(list, 0), R.id.tv_num));
        assertEquals("合计：¥435.90", text(cart, R.id.tv_total));
        // Two reduce clicks from 2 leave the count at 1, because a row does not go below one.
        click(row(list, 0).findViewById(R.id.fl_redece));
        click(row(list, 0).findViewById(R.id.fl_redece));
        assertEquals("1", text(row(list, 0), R.id.tv_num));
        assertEquals(1, ShoppingcartUtil.getInstance().getitemcount("p1"));

        // Deleting the p5 row takes it out of the cart as well, so its count drops to 0.
        click(row(list, 1).findViewById(R.id.ll_delete));
        assertEquals(1, count(list));
        assertEquals(0, ShoppingcartUtil.getInstance().getitemcount("p5"));

        click(cart, R.id.tv_buy);
        UserTransactionActivity pay = next();
        // constructParam is the payment page's JSON input; after the delete it lists only p1 with
        // a count of 1.
        JSONArray products = JSONObject.parseObject(pay.unit.constructParam).getJSONArray("products");
        assertEquals(1, products.size());
        assertEquals("p1", products.getJSONObject(0).getString("no"));
        assertEquals(1, products.getJSONObject(0).getIntValue("count"));

        // The cart page stays open behind the payment page, so deleting its last row shows the
        // empty message.
        click(row(list, 0).findViewById(R.id.ll_delete));
        assertTrue(shows(list, "购物车还是空的"));
    }
}
