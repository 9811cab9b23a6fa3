package cn.net.elvitor.doctor.signin;

import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_area.page.UserAreaActivity;
import cn.net.elvitor.doctor.units.user_subject.page.UserSubjectActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AreaSubjectTest extends SignInBase {

    /** J6: pick an area from the list, then from the recent row; the stored choice shows on the next visit. */
    @Test
    public void pickArea() throws Exception {
        signIn();
        UserAreaActivity area = open("user_area", null);
        settle();
        View root = area.getWindow().getDecorView();
        tap(root, "广东省");
        tap(root, "深圳市");
        click(area, R.id.tv_topbar_right);
        assertEquals("001002002000", Pdu.dp.get("p.user.setting.area"));
        assertTrue(area.isFinishing());

        area = open("user_area", null);
        settle();
        root = area.getWindow().getDecorView();
        assertEquals(Style.themeA1, ((TextView) find(root, "广东省")).getCurrentTextColor());
        assertTrue(((Checkable) find(root, "深圳市").getParent()).isChecked());
        tap(root, "最近选择");
        tap(root, "广州市");
        click(area, R.id.tv_topbar_right);
        assertEquals("001002001000", Pdu.dp.get("p.user.setting.area"));
    }

    /** J7: after the area, pick the subject group, an extend option and a subject; the home unit opens. */
    @Test
    public void pickSubject() throws Exception {
        registerWithArea();
        UserSubjectActivity page = open("user_subject", "{\"unitData\":[{\"k\":\"data.nextaction\",\"v\":\"reg\"}]}");
        settle();
        assertEquals("请选择考试类别", text(page, R.id.tv_topbar_title));
        page.onWindowFocusChanged(true);
        settle();
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(groups.isShowing());
        tap(groups.getContentView(), "执业医师");
        assertFalse(groups.isShowing());
        assertEquals("执业医师", text(page, R.id.tv_topbar_title));
        View root = page.getWindow().getDecorView();
        tap(root, "教材版本");
        tap(root, "2025版大纲");
        tap(root, "执业助理医师");
        tap(root, "临床执业助理医师");
        assertEquals("home", nextUnit());
        assertEquals("doctor", Pdu.dp.get("p.user.setting.subjectgroup"));
        assertEquals("clinical_assistant", Pdu.dp.get("p.user.setting.subject"));
        assertEquals("2025", Pdu.dp.getJsonArray("p.user.setting.subject_extend").getString(0));
    }
}
