/*
 * Robolectric tests that reach 我的优惠券 from the 我的 tab of a signed-in main container, where the
 * ViewPager holds the usable list at child 0 and the disabled list at child 1. The redeem helper
 * goes from the usable list to the convert page, submits a code and hands both pages to Ui.result.
 * The first test redeems a code, uses it and opens a second coupon's details. The second test
 * claims coupons on a course guide and a question set guide, then checks that both appear in the
 * usable list in that order.
 */
package cn.net.elvitor.doctor.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.units.coupon_details.page.CouponDetailsActivity;
import cn.net.elvitor.doctor.units.coupon_my.page.ConvertCouponActivity;
import cn.net.elvitor.doctor.units.coupon_my.page.MyCouponActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set_list.page.UserQuestionSetListActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J40: redeem codes, use an experience coupon, the usable and disabled tabs, a coupon's details;
 * the coupons of the guides among them.
 */
public class CouponTest extends AppTest {

    /**
     * Precondition: the pager must already hold its pages, because the redeem button is looked up
     * inside child 0, the usable list.
     */
    static void redeem(MyCouponActivity page, String code) {
        View usable = ((ViewPager) page.findViewById(R.id.vp_content)).getChildAt(0);
        click(usable.findViewById(R.id.tv_convert_conpon));
        ConvertCouponActivity convert = next();
        ((EditText) convert.findViewById(R.id.et_code)).setText(code);
        click(convert, R.id.tv_submit);
        // The convert page closes itself after submit, so the test waits until it is finishing
        // before Ui.result is given the list page and the convert page.
        waitFor(convert::isFinishing);
        Ui.result(page, convert);
    }

    @Test
    public void redeemUseAndDetails() throws Exception {
        signIn();
        tap(tab(openMain("home"), "我的"), "我的优惠券");
        final MyCouponActivity page = next();
        final ViewPager pager = (ViewPager) page.findViewById(R.id.vp_content);
        // The pages appear after the pager is set up, so until there are two children
        // getChildAt(1) would be null.
        waitFor(() -> pager.getChildCount() == 2);
        View usable = pager.getChildAt(0);
        View disabled = pager.getChildAt(1);
        assertTrue(shows(usable, "暂无优惠券"));

        // A new account's usable list shows 暂无优惠券, so after this redeem the experience coupon is
        // its only row.
        redeem(page, "TIYAN7");
        assertEquals("兑换成功", toast());
        assertEquals(1, count(usable));
        assertEquals("题库会员7天体验券", text(row(usable, 0), R.id.tv_name));

        // Using the coupon takes it out of the usable list, moves it to the disabled list marked
        // 已使用, and stores product p2 in Pdu.dp.
        click(row(usable, 0).findViewById(R.id.tv_use));
        waitFor(() -> "使用成功，已开通体验".equals(toast()));
        assertEquals(0, count(usable));
        assertEquals("[\"p2\"]", Pdu.dp.get("p.user.virtual_goods.product"));
        assertEquals(1, count(disabled));
        assertEquals("已使用", text(row(disabled, 0), R.id.tv_use));

        // The usable list is empty again after the use, so this newly redeemed coupon becomes row
        // 0.
        redeem(page, "KAOSHI2026");
        click(row(usable, 0));
        CouponDetailsActivity details = next();
        assertNotNull(find(details.getWindow().getDecorView(), "名称：全场5元券"));
        assertNotNull(find(details.getWindow().getDecorView(), "面额：¥5"));
    }

    @Test
    public void guideCouponsShowInMyCoupons() throws Exception {
        signIn();
        ActivityController<MainPage> main = openMain("home");
        // a course guide's coupon, from the 课程 tab
        tap(tab(main, "课程"), "临床执业医师VIP冲刺班");
        UserCourseShoppingGuideActivity course = next();
        // Claiming changes the same button's text to 已领取, and that text is what the test checks.
        click(course, R.id.tv_get_coupon);
        assertEquals("已领取", text(course, R.id.tv_get_coupon));
        // a question set guide's, from home's 精选题库 list
        tap(tab(main, "首页"), "精选题库");
        UserQuestionSetListActivity list = next();
        tap(list.getWindow().getDecorView(), "临床考前冲刺密卷");
        UserQuestionSetShoppingGuideActivity set = next();
        click(set, R.id.tv_get_coupon);
        assertEquals("已领取", text(set, R.id.tv_get_coupon));

        // This uses the same main controller as before, so the 我的 tab is tapped on the container
        // that was already opened.
        tap(tab(main, "我的"), "我的优惠券");
        MyCouponActivity page = next();
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_content);
        waitFor(() -> pager.getChildCount() == 2);
        View usable = pager.getChildAt(0);
        // The course guide's coupon, claimed first, is row 0 and the question set coupon is row 1.
        assertEquals(2, count(usable));
        assertEquals("冲刺班立减券", text(row(usable, 0), R.id.tv_name));
        assertEquals("满199元可用", text(row(usable, 0), R.id.tv_condition));
        assertEquals("题库新人券", text(row(usable, 1), R.id.tv_name));
        assertEquals("¥10", text(row(usable, 1), R.id.tv_amount));
    }
}
