package cn.net.elvitor.doctor.questionset;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exam_item.page.ExamItemActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set_list.page.UserQuestionSetListActivity;

import static org.junit.Assert.assertNotNull;

/**
 * Helpers of the question-set and exam tests: reach the pages from home, lay a page out and tap
 * what shows a text.
 */
public abstract class QsTest extends AppTest {

    /** Measures and lays the page out at phone size, so lists make their rows. */
    static View layout(Activity page) {
        return layout(page.getWindow().getDecorView());
    }

    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    static boolean shows(Activity page, String text) {
        return shows(layout(page), text);
    }

    static void tap(Activity page, String text) {
        tap(layout(page), text);
    }

    /** Taps the text in the dialog shown last. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tap(layout(dialog.getWindow().getDecorView()), text);
    }

    /** Home's menu entry 精选题库: the list of the subject's sets, once they show. */
    public static UserQuestionSetListActivity setList() {
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "精选题库");
        UserQuestionSetListActivity list = next();
        waitFor(() -> shows(list, "临床执业医师历年真题"));
        return list;
    }

    /**
     * From the set list, takes the free set 临床执业医师历年真题 on its guide (免费领取) and
     * returns the detail that opens, once its volumes show.
     */
    static ActivityController<UserQuestionSetDetailActivity> freeSet() {
        tap(setList(), "临床执业医师历年真题");
        UserQuestionSetShoppingGuideActivity guide = next();
        tap(guide, "免费领取");
        ActivityController<UserQuestionSetDetailActivity> detail = nextController();
        waitFor(() -> shows(detail.get(), "2024年真题（一）"));
        return detail;
    }

    /** Home's 备考专题 entry 全真模考: the exam item, once its exams show. */
    static ExamItemActivity examItem() {
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "全真模考");
        ExamItemActivity item = next();
        waitFor(() -> shows(item, "临床执业医师第一次全真模考"));
        return item;
    }
}
