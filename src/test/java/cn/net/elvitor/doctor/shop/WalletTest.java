/*
 * Checks the wallet pages against purchases made through the api. It signs in, sets the stored
 * account's balance to 2000 on the stub server and buys p2 twelve times. It then goes 我的 → 我的钱包
 * and checks the balances, the detail page's record tabs and paging, and where the coupon row and
 * recharge button lead. The server store is the shared state: the balance set there and the buys
 * decide every number the pages show.
 */
package cn.net.elvitor.doctor.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.math.BigDecimal;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.coupon_my.page.MyCouponActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import cn.net.elvitor.doctor.units.user_wallet.page.UserWalletActivity;
import cn.net.elvitor.doctor.units.user_wallet.page.UserWalletDetailActivity;

import static org.junit.Assert.assertEquals;

/** J39: wallet balances, records by tab with paging, the recharge button. */
public class WalletTest extends AppTest {

    /** Buys product p2 from the balance through the api, as the payment page does. */
    static JSONObject buyP2() throws Exception {
        // The reply wraps its outcome in rt, whose s flag the test reads as success.
        return call("user_transaction", "buy", JSONObject.parseObject(
                "{\"reason\":\"transaction\",\"products\":[{\"no\":\"p2\",\"count\":1}],\"coupons\":[]}"));
    }

    @Test
    public void balancesRecordsAndRecharge() throws Exception {
        String mobile = signIn();
        // Setting the balance directly on the stub store funds the account without a recharge:
        // twelve buys at 98 each cost 1176, which 2000 covers.
        server.store.byMobile(mobile).user.getJSONObject("wallet").put("balance", new BigDecimal("2000"));
        for (int i = 0; i < 12; i++) {
            assertEquals(true, buyP2().getJSONObject("rt").getBooleanValue("s"));
        }
        tap(tab(openMain("home"), "我的"), "我的钱包");
        final UserWalletActivity wallet = next();
        // The balance arrives after the page opens, hence the wait: 2000 − 12 × 98 = 824, 1176 is
        // spent in total, and the second field holds nothing.
        waitFor(() -> "824".equals(text(wallet, R.id.tv_money)));
        assertEquals("¥1176", text(wallet, R.id.tv_money3));
        assertEquals("¥0", text(wallet, R.id.tv_money2));

        click(wallet, R.id.ll_topbar_right);
        UserWalletDetailActivity detail = next();
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tl_record);
        assertEquals(3, tabs.getTabCount());
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_record);
        // Twelve buys fill more than one page of ten, so once loaded the first tab's list has over
        // ten children.
        waitFor(() -> pager.getChildCount() > 0 && count(pager.getChildAt(0)) > 10);
        View list = pager.getChildAt(0);
        // Row 0 is one of the p2 buys, shown as a charge of 98.00.
        assertEquals("购买：题库会员（年卡）", text(row(list, 0), R.id.tv_title));
        assertEquals("-98.00", text(row(list, 0), R.id.tv_money));
        // 10 a page plus the footer; binding the footer asks for the next page
        waitFor(() -> count(list) == 13 && row(list, 12) != null);

        click(wallet, R.id.ll_area_coupon);
        assertEquals(MyCouponActivity.class, next().getClass());
        click(wallet, R.id.btn_balance);
        UserTransactionActivity recharge = next();
        assertEquals("recharge", JSONObject.parseObject(recharge.unit.constructParam).getString("action"));
    }
}
