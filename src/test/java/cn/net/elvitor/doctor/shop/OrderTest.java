/*
 * Tests the 我的订单 page, whose pager has three tabs with the all-orders list at child 0 and the paid
 * list at child 2. The setup goes through the stub server: it creates eleven recharge orders,
 * credits the stored wallet directly, and buys two of p5 with an address. The UI part then checks
 * the first page and the paging, opens the paid order's details, and copies its tracking number by
 * clicking the parcel row.
 */
package cn.net.elvitor.doctor.shop;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.math.BigDecimal;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_order.page.UserOrderActivity;
import cn.net.elvitor.doctor.units.user_order_details.page.UserOrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J41: orders by status tab with paging, an order's details, copying its tracking number. */
public class OrderTest extends AppTest {

    /**
     * The address as a JSON string, with its region in text as comma-separated province, city and
     * district; ShopRulesTest reuses it for user_address submit.
     */
    static final String ADDRESS = "{\"consignee\":\"李四\",\"phone\":\"13900000000\",\"text\":\"上海市,上海市,徐汇区\",\"address\":\"漕溪北路2号\"}";

    @Test
    public void tabsPagingDetailsAndCopy() throws Exception {
        String mobile = signIn();
        // Eleven prepared_pay recharges plus the buy give more orders than the first page of the
        // all tab shows, so the list must load more.
        for (int i = 0; i < 11; i++) {
            call("user_transaction", "prepared_pay", JSONObject.parseObject(
                    "{\"reason\":\"recharge\",\"amount\":10,\"paymentmethod\":\"alipay\"}"));
        }
        // The wallet in the stub store is set directly, so the buy can be paid from the balance.
        server.store.byMobile(mobile).user.getJSONObject("wallet").put("balance", new BigDecimal("100"));
        JSONObject buy = JSONObject.parseObject("{\"reason\":\"transaction\",\"products\":[{\"no\":\"p5\",\"count\":2}],\"coupons\":[]}");
        buy.put("address_data", ADDRESS);
        // rt.s being true is what the call returns when the buy succeeds.
        assertTrue(call("user_transaction", "buy", buy).getJSONObject("rt").getBooleanValue("s"));

        tap(tab(openMain("home"), "我的"), "我的订单");
        final UserOrderActivity page = next();
        final ViewPager pager = (ViewPager) page.findViewById(R.id.vp_content);
        // The adapter is set later than the pager itself, so the test waits for both the adapter
        // and the three tab pages.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
        View all = pager.getChildAt(0);
        assertEquals(11, count(all));
        // Row 0 is the buy, the newest order, and it shows as 已付款.
        assertEquals("已付款", text(row(all, 0), R.id.tv_status));
        // The second page loads on its own, which takes the list from 11 to 13 rows.
        waitFor(() -> count(all) == 13 && row(all, 12) != null);
        View paid = pager.getChildAt(2);
        assertEquals(1 + 1, count(paid));
        // p5 costs 39.90 (the cart total 237.90 minus p1's 198), so a count of 2 shows as ¥79.8.
        assertEquals("¥79.8", text(row(paid, 0), R.id.tv_price));

        click(row(paid, 0).findViewById(R.id.ll_view));
        UserOrderDetailsActivity details = next();
        waitFor(() -> "李四".equals(text(details, R.id.tv_user_name)));
        assertEquals("已付款", text(details, R.id.tv_status));
        View parcel = row(details.findViewById(R.id.rv_express), 0);
        // The details page loads its data after opening, and the first parcel's tracking number
        // starts with SF.
        assertTrue(text(parcel, R.id.tv_logistics_order).startsWith("SF"));
        // Clicking the parcel row puts its tracking number on the system clipboard and shows a
        // toast.
        click(parcel);
        ClipboardManager clip = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(parcel, R.id.tv_logistics_order), clip.getText().toString());
        assertEquals("复制成功!", toast());
    }
}
