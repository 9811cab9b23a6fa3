package cn.net.elvitor.doctor.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.coupon_details.page.CouponDetailsActivity;
import cn.net.elvitor.doctor.units.coupon_my.page.ConvertCouponActivity;
import cn.net.elvitor.doctor.units.coupon_my.page.MyCouponActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J40: redeem codes, use an experience coupon, the usable and disabled tabs, a coupon's details. */
public class CouponTest extends AppTest {

    static void redeem(MyCouponActivity page, String code) {
        View usable = ((ViewPager) page.findViewById(R.id.vp_content)).getChildAt(0);
        click(usable.findViewById(R.id.tv_convert_conpon));
        ConvertCouponActivity convert = next();
        ((EditText) convert.findViewById(R.id.et_code)).setText(code);
        click(convert, R.id.tv_submit);
        waitFor(convert::isFinishing);
        Ui.result(page, convert);
    }

    @Test
    public void redeemUseAndDetails() throws Exception {
        signIn();
        final MyCouponActivity page = open("coupon_my", null);
        final ViewPager pager = (ViewPager) page.findViewById(R.id.vp_content);
        waitFor(() -> pager.getChildCount() == 2);
        View usable = pager.getChildAt(0);
        View disabled = pager.getChildAt(1);
        assertTrue(shows(usable, "暂无优惠券"));

        redeem(page, "TIYAN7");
        assertEquals("兑换成功", toast());
        assertEquals(1, count(usable));
        assertEquals("题库会员7天体验券", text(row(usable, 0), R.id.tv_name));

        click(row(usable, 0).findViewById(R.id.tv_use));
        waitFor(() -> "使用成功，已开通体验".equals(toast()));
        assertEquals(0, count(usable));
        assertEquals("[\"p2\"]", Pdu.dp.get("p.user.virtual_goods.product"));
        assertEquals(1, count(disabled));
        assertEquals("已使用", text(row(disabled, 0), R.id.tv_use));

        redeem(page, "KAOSHI2026");
        click(row(usable, 0));
        CouponDetailsActivity details = next();
        assertNotNull(find(details.getWindow().getDecorView(), "名称：全场5元券"));
        assertNotNull(find(details.getWindow().getDecorView(), "面额：¥5"));
    }
}
