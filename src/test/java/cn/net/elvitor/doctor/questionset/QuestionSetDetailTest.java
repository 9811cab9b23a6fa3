package cn.net.elvitor.doctor.questionset;

import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: an owned question set, taken on its guide from home's 精选题库: its volumes, notice, QQ
 * group and share; a volume done, then reset. (Its exam tab: ExamRulesTest.)
 */
public class QuestionSetDetailTest extends QsTest {

    /** Taps the volume 2024年真题（一）, then this option of its popup. */
    private static void volumeOption(UserQuestionSetDetailActivity detail, String option) {
        tap(detail, "2024年真题（一）");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(layout(pop.getContentView()), option);
    }

    @Test
    public void ownedSetShowsVolumesNoticeQqAndShare() throws Exception {
        signIn();
        UserQuestionSetDetailActivity detail = freeSet().get();
        assertTrue(shows(detail, "临床执业医师历年真题"));
        assertTrue(shows(detail, "模拟卷"));
        assertTrue(shows(detail, "练习"));
        assertTrue(shows(detail, "模考"));
        // none of the set's 53 questions done yet
        assertTrue(shows(detail, "/53"));

        // the notice opens
        assertFalse(shows(detail, "2025年真题已更新，欢迎练习。"));
        tap(detail, "题库公告");
        assertTrue(shows(detail, "2025年真题已更新，欢迎练习。"));

        // the QQ group and the share
        tap(detail, "交流群");
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(qq.getDataString().endsWith("qskey7101"));
        detail.findViewById(R.id.ll_top_right).performClick();
        tapDialog("微信好友");
        waitFor(() -> "失败".equals(toast()));

    }

    /** A volume done on its exercise counts on the set; its reset, after the confirm, clears it. */
    @Test
    public void aVolumeDoneCountsAndItsResetClearsIt() throws Exception {
        signIn();
        ActivityController<UserQuestionSetDetailActivity> controller = freeSet();
        UserQuestionSetDetailActivity detail = controller.get();
        assertTrue(shows(detail, "已做：0/3"));
        volumeOption(detail, "开始做题");
        ExerDoexerciseActivity exercise = next();
        waitFor(() -> exercise.uiData.size() > 0);
        click(exercise.btnNext);
        click(exercise.btnNext);
        tap(exercise.vpContent, "急性前壁心肌梗死");
        click(exercise, R.id.ll_topbar_Left);
        controller.pause().resume();
        waitFor(() -> shows(detail, "已做：1/3"));

        volumeOption(detail, "重置做题记录");
        tapDialog("重置");
        waitFor(() -> "重置成功".equals(toast()));
        waitFor(() -> shows(detail, "已做：0/3"));
        // done again, the volume starts over instead of resuming after the cleared answer
        volumeOption(detail, "开始做题");
        ExerDoexerciseActivity again = next();
        waitFor(() -> again.uiData.size() > 0);
        assertEquals(0, again.vpContent.getCurrentItem());
    }
}
