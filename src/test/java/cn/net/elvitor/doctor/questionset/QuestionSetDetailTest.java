package cn.net.elvitor.doctor.questionset;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamCoverActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionExamListFragment;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: an owned question set: its volumes, notice, QQ group, share, resetting a volume after the
 * confirm, the exam tab and doing a volume.
 */
public class QuestionSetDetailTest extends QsTest {

    /** Signs in, takes the free set qs7101 and opens it. */
    private UserQuestionSetDetailActivity openOwnedSet() throws Exception {
        signIn();
        call("user_question_set", "submit_user_virtual_goods", JSON.parseObject("{\"no\":\"qs7101\"}"));
        UserQuestionSetDetailActivity detail = open("user_question_set", "{\"constructParam\":{\"no\":\"qs7101\"}}");
        waitFor(() -> shows(detail, "2024年真题（一）"));
        return detail;
    }

    @Test
    public void ownedSetShowsVolumesNoticeAndResetsAVolume() throws Exception {
        UserQuestionSetDetailActivity detail = openOwnedSet();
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

        // reset a volume: its options, then the confirm
        tap(detail, "2024年真题（一）");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(layout(pop.getContentView()), "重置做题记录");
        tapDialog("重置");
        waitFor(() -> "重置成功".equals(toast()));
    }

    @Test
    public void theExamTabOpensAVolumesExam() throws Exception {
        UserQuestionSetDetailActivity detail = openOwnedSet();
        View exams = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserQuestionExamListFragment) {
                exams = f.getView();
            }
        }
        layout(detail);
        exams.findViewById(R.id.fl_exercise).performClick();
        ExamCoverActivity cover = next();
        assertEquals("{\"qv_no\":\"qv7101\"}", cover.unit.constructParam);
        waitFor(() -> shows(cover, "共 3 题，满分 4 分"));
    }

    /** Doing a volume opens the exercise unit (of the exercise issue) with the volume's qvid. */
    @Test
    public void doingAVolumeOpensTheExercise() throws Exception {
        UserQuestionSetDetailActivity detail = openOwnedSet();
        tap(detail, "2024年真题（一）");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(layout(pop.getContentView()), "开始做题");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().contains(".exer_doexercise."));
        assertTrue(((BaseUnit) intent.getParcelableExtra("unit")).constructParam.contains("\"qvid\":\"qv7101\""));
    }
}
