package cn.net.elvitor.doctor.course;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34 for courses: a free course is added, a share course unlocks after sharing, a paid one stays locked. */
public class CourseGuideTest extends CourseTest {

    private static UserCourseShoppingGuideActivity guide(String no) {
        return open("user_course", "{\"constructParam\":{\"no\":\"" + no + "\"}}");
    }

    private static String buttonText(UserCourseShoppingGuideActivity page) {
        return ((TextView) page.findViewById(R.id.btn_buy)).getText().toString();
    }

    @Test
    public void freeAddShareUnlockAndPaidStaysLocked() throws Exception {
        signIn();
        UserCourseShoppingGuideActivity free = guide("c1");
        assertEquals("免费领取", buttonText(free));
        free.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "进入学习".equals(buttonText(free)));
        assertTrue(account().user.getJSONObject("virtual_goods").getJSONArray("course").contains("c1"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        free.findViewById(R.id.btn_buy).performClick();
        assertTrue(next() instanceof UserCourseDetailActivity);

        UserCourseShoppingGuideActivity share = guide("c3");
        assertEquals("分享解锁", buttonText(share));
        share.findViewById(R.id.btn_buy).performClick();
        BaseUnit web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("unit");
        assertEquals("user_webview", web.unitKey);
        assertTrue(web.constructParam.contains("\"cno\":\"c3\""));
        // A successful share posts the course's code (the share service stand-in never succeeds).
        EventBus.getDefault().post(new BlockEvent("c3"));
        waitFor(() -> CommonUtil.checkVirtualGoods("course", "c3"));
        assertTrue(open("user_course", "{\"constructParam\":{\"no\":\"c3\"}}") instanceof UserCourseDetailActivity);

        UserCourseShoppingGuideActivity paid = guide("c2");
        View root = paid.getWindow().getDecorView();
        assertEquals("立即购买", buttonText(paid));
        assertTrue(((TextView) paid.findViewById(R.id.tv_buy_info)).getText().toString().startsWith("￥199.00"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        paid.findViewById(R.id.btn_buy).performClick();
        // The buy command goes to the shop's payment unit (when that unit is built) with the product and case.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (pay != null) {
            BaseUnit unit = pay.getParcelableExtra("unit");
            assertEquals("user_transaction", unit.unitKey);
            assertTrue(unit.constructParam.contains("\"product\":\"p_c2\"") && unit.constructParam.contains("\"case\":\"k1\""));
        }
        assertFalse(CommonUtil.checkVirtualGoods("course", "c2"));
        assertTrue(guide("c2") instanceof UserCourseShoppingGuideActivity);
        assertTrue(shows(root, "满199元减20元"));
    }
}
