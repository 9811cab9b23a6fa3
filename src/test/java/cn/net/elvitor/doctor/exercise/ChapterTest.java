/*
 * Checks the chapter tree opened from home's 章节练习: two seeded answers show as 已练：2/8 and 巩固：0/1.
 * Resetting 呼吸系统疾病 through its popup and confirm dialog then drops the count to 0 and empties the
 * point's done value in Pdu.dp. The popup and the dialog are taken as the latest ones Robolectric
 * recorded.
 */
package cn.net.elvitor.doctor.exercise;

import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter tree (J18), opened from home: counts from the pool, resetting a point. Unlocking a
 * chapter by sharing: home/ShareUnlockTest.
 */
public class ChapterTest extends ExerciseTestBase {

    @Test
    public void j18_countsAndReset() throws Exception {
        signIn();
        // q1101's A is wrong and q1102's A is right, which gives 巩固：0/1.
        answer("q1101", "A", false);
        answer("q1102", "A", false);
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "章节练习");
        ExerChapterActivity c = next();
        ExpandableListView tree = (ExpandableListView) c.findViewById(R.id.expand_list_view);
        assertTrue(shows(tree, "已练：2/8"));
        assertTrue(shows(tree, "巩固：0/1"));
        assertTrue(shows(c.getWindow().getDecorView(), "临床执业医师"));

        tap(tree, "内科学");
        // Tapping the point itself, not its exercise button, opens the popup that holds 重置练习记录.
        tap(tree, "呼吸系统疾病");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "重置练习记录");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        waitFor(() -> "重置成功".equals(toast()));
        assertTrue(shows(tree, "已练：0/8"));
        // The reset leaves the stored counter as an empty string, not "0".
        assertEquals("", Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.done"));
    }
}
