package cn.net.elvitor.doctor.questionset;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.course.CourseTest;
import cn.net.elvitor.doctor.shop.Ui;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_identity.page.UserIdentityShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.SelectCouponActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import stub.server.Store;

import static cn.net.elvitor.doctor.shop.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34/J38 for question sets and identities, from home's 精选题库 list: the guide of a set not
 * owned, its price cases and coupon; a paid set stays locked while
 * unpaid and opens once bought with its coupon from a balance (credited by the test); an identity
 * set leads to the identity guide, whose purchase makes the set free to take. J25/J28: a bought
 * identity, set or course shows when it ends, by the period its case or prompt gives.
 */
public class ShoppingGuideTest extends QsTest {

    /** The guide of the set with this name, from home's 精选题库 menu and its list. */
    static ActivityController<UserQuestionSetShoppingGuideActivity> fromList(String name) {
        tap(setList(), name);
        ActivityController<UserQuestionSetShoppingGuideActivity> guide = nextController();
        layout(guide.get());
        return guide;
    }

    /** Chooses the coupon shown with this text on the payment page. */
    private static void chooseCoupon(UserTransactionActivity pay, String coupon) {
        View rows = pay.findViewById(R.id.erv_transaction);
        waitFor(() -> count(rows) == 4);
        click(row(rows, 3).findViewById(R.id.tv_amount));
        SelectCouponActivity select = next();
        click(find(select.findViewById(R.id.ll_coupons), coupon));
        click(select, R.id.tv_confirm);
        Ui.result(pay, select);
    }

    @Test
    public void paidSetStaysLockedUnpaidAndOpensOnceBoughtWithItsCoupon() throws Exception {
        Store.Account account = server.store.byMobile(signIn());
        // the set ships a printed copy: the user has an address
        call("user_address", "submit", JSON.parseObject("{\"data\":{\"consignee\":\"张三\",\"phone\":\"13800000000\","
                + "\"text\":\"北京市,北京市,海淀区\",\"address\":\"中关村大街1号\"}}"));
        ActivityController<UserQuestionSetShoppingGuideActivity> controller = fromList("临床考前冲刺密卷");
        UserQuestionSetShoppingGuideActivity guide = controller.get();
        assertTrue(shows(guide, "可用券"));
        assertTrue(shows(guide, "包邮"));
        assertTrue(shows(guide, "￥99.00  半年"));
        assertTrue(shows(guide, "购买后一年内有效\n支持手机和电脑同步"));

        // pick the other case in the popup
        tap(guide, "￥99.00  半年");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(layout(pop.getContentView()), "冲刺密卷（一年）");
        assertFalse(pop.isShowing());
        assertTrue(shows(guide, "￥168.50  一年"));

        // get the coupon
        assertTrue(shows(guide, "新人专享10元优惠券"));
        tap(guide, "立即领取");
        assertTrue(shows(guide, "已领取"));
        assertEquals("领取成功", toast());

        // a balance short of the price: the rest would go through WeChat, which isn't installed
        account.user.getJSONObject("wallet").put("balance", 100);
        tap(guide, "立即购买");
        UserTransactionActivity pay = next();
        chooseCoupon(pay, "题库新人券  -10");
        assertEquals("¥58.5", text(pay, R.id.tv_price));
        click(pay, R.id.ll_wx);
        click(pay, R.id.tv_pay);
        assertEquals("请先安装微信", toast());
        click(pay, R.id.ll_topbar_Left);
        controller.pause().resume();
        assertTrue(shows(guide, "立即购买"));

        // with enough balance it is bought; back from the success dialog the guide opens the set
        account.user.getJSONObject("wallet").put("balance", 200);
        tap(guide, "立即购买");
        pay("题库新人券  -10");
        controller.pause().resume();
        assertTrue(next() instanceof UserQuestionSetDetailActivity);
        assertEquals("41.5", account.user.getJSONObject("wallet").getBigDecimal("balance").stripTrailingZeros().toPlainString());
        assertEquals("used", account.user.getJSONArray("coupon").getJSONObject(0).getString("status"));
    }

    @Test
    public void identityBoughtFromItsGuideMakesTheSetFree() throws Exception {
        Store.Account account = server.store.byMobile(signIn());
        ActivityController<UserQuestionSetShoppingGuideActivity> controller = fromList("临床VIP精选题库");
        UserQuestionSetShoppingGuideActivity set = controller.get();
        assertTrue(shows(set, "VIP会员专享"));
        tap(set, "开通会员");
        ActivityController<UserIdentityShoppingGuideActivity> identityPage = nextController();
        UserIdentityShoppingGuideActivity identity = identityPage.get();
        assertTrue(shows(identity, "VIP会员"));
        assertTrue(shows(identity, "￥299  一年"));
        tap(identity, "立即领取");
        assertTrue(shows(identity, "已领取"));

        // the balance and the identity's coupon pay for it
        account.user.getJSONObject("wallet").put("balance", 279);
        tap(identity, "立即开通");
        pay("会员立减券  -20");
        identityPage.pause().resume();
        waitFor(() -> shows(identity, "有效期：" + inMonths(12)));
        assertTrue(shows(identity, "已开通"));
        // the coupon bar of the buy layout is gone
        assertFalse(shows(identity, "会员立减20元"));
        // opened again by the same command, it shows the date too
        UserIdentityShoppingGuideActivity again = Robolectric.buildActivity(UserIdentityShoppingGuideActivity.class,
                identity.getIntent()).setup().get();
        waitFor(() -> shows(again, "有效期：" + inMonths(12)));

        // back at the set, which the identity now lets the user take
        tap(identity, "去使用");
        controller.pause().resume();
        tap(set, "免费领取");
        assertTrue(next() instanceof UserQuestionSetDetailActivity);
    }

    @Test
    public void boughtSetAndCourseShowWhenTheyEnd() throws Exception {
        Store.Account account = server.store.byMobile(signIn());
        // both ship printed copies: the user has an address
        call("user_address", "submit", JSON.parseObject("{\"data\":{\"consignee\":\"张三\",\"phone\":\"13800000000\","
                + "\"text\":\"北京市,北京市,海淀区\",\"address\":\"中关村大街1号\"}}"));
        account.user.getJSONObject("wallet").put("balance", 298);

        // the set's default case is 半年
        ActivityController<UserQuestionSetShoppingGuideActivity> set = fromList("临床考前冲刺密卷");
        tap(set.get(), "立即购买");
        pay(null);
        set.pause().resume();
        UserQuestionSetDetailActivity setDetail = next();
        waitFor(() -> shows(setDetail, "有效期至：" + inMonths(6)));

        // the course's cases name no period; its prompt says 购买后一年内有效
        ActivityController<UserCourseShoppingGuideActivity> course = CourseTest.fromCourseTab("临床执业医师VIP冲刺班");
        click(course.get(), R.id.btn_buy);
        pay(null);
        course.pause().resume();
        UserCourseDetailActivity courseDetail = next();
        waitFor(() -> shows(courseDetail, "有效期至：" + inMonths(12)));
    }

    /**
     * Pays the payment page just opened from the balance, with the coupon of this text (null: none), and returns
     * from the success dialog.
     */
    private static void pay(String coupon) {
        UserTransactionActivity pay = next();
        if (coupon != null) {
            chooseCoupon(pay, coupon);
        }
        waitFor(() -> "确认购买".equals(text(pay, R.id.tv_pay)));
        click(pay, R.id.tv_pay);
        tap(dialog(), "返回");
    }

    /** The date (yyyy-MM-dd) this many months from today. */
    private static String inMonths(int months) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
    }
}
