/*
 * Checks that, on a phone with a 720x1280 screen, the price and button of three shopping guides
 * fall inside it. The question-set guide is reached from home's 精选题库 list. The identity guide is
 * reached through a VIP set's 开通会员. The course guide is reached from the 课程 tab. Each guide is
 * laid out at full screen size before its bar is measured.
 */
package cn.net.elvitor.doctor.course;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_identity.page.UserIdentityShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J34: on a 720x1280 phone the buy bar of the course, question-set and identity guides (price and
 * button) lies on the screen, below the guide.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideBuyBarTest extends AppTest {

    @Test
    public void buyBarsOfTheThreeGuidesAreOnScreen() throws Exception {
        signIn();
        ActivityController<MainPage> main = openMain("home");
        View home = main.get().findViewById(R.id.fl_main_content);

        tap(home, "精选题库");
        Activity list = next();
        View listRoot = list.getWindow().getDecorView();
        waitFor(() -> shows(listRoot, "临床考前冲刺密卷"));
        tap(listRoot, "临床考前冲刺密卷");
        UserQuestionSetShoppingGuideActivity set = next();
        assertBarOnScreen(set, "￥99.00  半年", "立即购买");

        // listRoot still belongs to the question-set list, which stays open behind the first
        // guide, so the second set is tapped there.
        tap(listRoot, "临床VIP精选题库");
        UserQuestionSetShoppingGuideActivity vip = next();
        tap(screen(vip), "开通会员");
        UserIdentityShoppingGuideActivity identity = next();
        // The identity guide's bar is checked only after its content shows VIP会员.
        waitFor(() -> shows(screen(identity), "VIP会员"));
        assertBarOnScreen(identity, "￥299  一年", "立即开通");

        tap(tab(main, "课程"), "临床执业医师VIP冲刺班");
        UserCourseShoppingGuideActivity course = next();
        assertBarOnScreen(course, "￥199.00  标准班", "立即购买");
    }

    /** The page's window laid out at 720x1280 pixels. */
    private static View screen(Activity page) {
        // 720x1280 pixels is the configured 360x640dp at xhdpi's density of 2: 360×2 = 720 and
        // 640×2 = 1280.
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return decor;
    }

    private static void assertBarOnScreen(Activity guide, String price, String button) {
        screen(guide);
        TextView info = guide.findViewById(R.id.tv_buy_info);
        TextView buy = guide.findViewById(R.id.btn_buy);
        // The price only has to start the text; the failure message shows the whole text.
        assertTrue(info.getText().toString(), info.getText().toString().startsWith(price));
        assertEquals(button, buy.getText().toString());
        // Each view must start at or below the window's top, end within 1280 and have a height
        // above zero. For example, a top of 1180 with a height of 100 passes, while a height of 0
        // fails even on screen.
        for (View v : new View[]{info, buy}) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue("bottom at " + (at[1] + v.getHeight()), at[1] >= 0 && at[1] + v.getHeight() <= 1280 && v.getHeight() > 0);
        }
    }
}
