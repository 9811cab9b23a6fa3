package cn.net.elvitor.doctor.exercise;

import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter tree (J18): counts from the pool, resetting a point, unlocking a chapter by sharing.
 */
public class ChapterTest extends ExerciseTestBase {

    @Test
    public void j18_countsResetAndShareUnlock() throws Exception {
        signIn();
        answer("q1101", "A", false);
        answer("q1102", "A", false);
        ExerChapterActivity c = open("exer_chapter", null);
        ExpandableListView tree = (ExpandableListView) c.findViewById(R.id.expand_list_view);
        assertTrue(shows(tree, "已练：2/8"));
        assertTrue(shows(tree, "巩固：0/1"));
        assertTrue(shows(c.getWindow().getDecorView(), "临床执业医师"));

        tap(tree, "内科学");
        tap(tree, "呼吸系统疾病");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "重置练习记录");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        waitFor(() -> "重置成功".equals(toast()));
        assertTrue(shows(tree, "已练：0/8"));
        assertEquals("", Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.done"));

        // 外科学 is locked until shared: its icon opens the share page for it
        tap(tree, "外科学");
        assertFalse(shows(tree, "普通外科"));
        row(find(tree, "外科学"), tree).findViewById(R.id.fl_exercise).performClick();
        UserWebviewActivity share = next();
        assertEquals("clinical_2", share.cno);
        // what a successful share from that page posts (no share app here)
        EventBus.getDefault().post(new BlockEvent(share.cno));
        waitFor(() -> "解锁成功".equals(toast()));
        assertTrue(Pdu.dp.get("p.user.unlock.point").contains("clinical_2"));
        tap(tree, "外科学");
        assertTrue(shows(tree, "普通外科"));
    }
}
