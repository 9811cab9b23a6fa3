/*
 * Follows a paid course from the 课程 tab through its guide, a case choice and two payments. The
 * first payment is made with no balance and the course stays locked. The second is made after the
 * test credits the wallet, and the course opens. Each time it returns from the payment page, the
 * guide's pause and resume are replayed so it shows its current state. A layout helper gives popup
 * content real bounds before it is tapped.
 */
package cn.net.elvitor.doctor.course;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;

import static cn.net.elvitor.doctor.shop.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34/J38 for courses, from the 课程 tab: a paid course stays locked while unpaid and opens
 * once bought from a balance (credited by the test).
 */
public class CourseGuideTest extends CourseTest {

    @Test
    public void paidCourseStaysLockedUnpaidAndOpensOnceBought() throws Exception {
        signIn();
        // the course ships printed handouts: the user has an address
        call("user_address", "submit", JSON.parseObject("{\"data\":{\"consignee\":\"张三\",\"phone\":\"13800000000\","
                + "\"text\":\"北京市,北京市,海淀区\",\"address\":\"中关村大街1号\"}}"));
        ActivityController<UserCourseShoppingGuideActivity> controller = fromCourseTab("临床执业医师VIP冲刺班");
        UserCourseShoppingGuideActivity guide = controller.get();
        assertTrue(text(guide, R.id.tv_buy_info).startsWith("￥199.00"));
        click(guide, R.id.ll_area_buy_left);
        PopupWindow cases = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is measured and laid out by layout() first, so the option row has
        // bounds when it is tapped.
        tap(layout(cases.getContentView()), "VIP冲刺班（VIP班）");
        // Choosing the VIP case changes the bar from ￥199.00 to ￥299.50 and adds the case label.
        assertEquals("￥299.50  VIP班", text(guide, R.id.tv_buy_info));

        // no balance: the payment page goes to Alipay (the stand-in), which leaves it unpaid
        click(guide, R.id.btn_buy);
        UserTransactionActivity pay = next();
        // The payment list is ready once it holds four rows.
        waitFor(() -> count(pay.findViewById(R.id.erv_transaction)) == 4);
        assertEquals("充值并购买", text(pay, R.id.tv_pay));
        // The payment page formats the same price as ¥299.5, not ￥299.50 as the guide does.
        assertEquals("¥299.5", text(pay, R.id.tv_price));
        assertEquals("临床执业医师VIP冲刺班（VIP班） ×1", text(row(pay.findViewById(R.id.erv_transaction), 0), R.id.tv_label));
        click(pay, R.id.tv_pay);
        waitFor(() -> "用户取消".equals(toast()));
        click(pay, R.id.ll_topbar_Left);
        // Resuming the guide makes it read its state again; while unpaid it still offers 立即购买 and
        // starts no detail page.
        controller.pause().resume();
        assertEquals("立即购买", text(guide, R.id.btn_buy));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // from a balance the course is bought; back from the success dialog the guide opens it
        account().user.getJSONObject("wallet").put("balance", 400);
        click(guide, R.id.btn_buy);
        UserTransactionActivity pay2 = next();
        waitFor(() -> "确认购买".equals(text(pay2, R.id.tv_pay)));
        click(pay2, R.id.tv_pay);
        tap(dialog(), "返回");
        assertTrue(pay2.isFinishing());
        controller.pause().resume();
        assertTrue(next() instanceof UserCourseDetailActivity);
        assertEquals("进入学习", text(guide, R.id.btn_buy));
        // Worked number: 400 − 299.5 = 100.5. stripTrailingZeros and toPlainString make the
        // comparison independent of scale, so 100.50 also reads 100.5.
        assertEquals("100.5", account().user.getJSONObject("wallet").getBigDecimal("balance").stripTrailingZeros().toPlainString());
    }

    /**
     * Measures and lays out the view at exactly 720x1280 and returns the same view, so a call can
     * be nested in a tap.
     */
    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }
}
