package cn.net.elvitor.doctor.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.robolectric.annotation.Config;

import cn.net.elvitor.doctor.AppTest;
import cn.net.liantigou.pdu.Pdu;
import stub.server.Store;

import static org.junit.Assert.assertTrue;

/**
 * Helpers of the course tests. The screen is tall: lists in a scroll view lay out only the rows
 * that fit its height.
 */
@Config(qualifiers = "h1600dp")
abstract class CourseTest extends AppTest {

    /** The server's account of the signed-in user. */
    static Store.Account account() {
        return server.store.byToken(Pdu.dp.get("c.token"));
    }

    /** Adds a free course to the user's courses through the server. */
    static void own(String no) throws Exception {
        assertTrue(call("user_course", "submit_user_virtual_goods", JSON.parseObject("{\"no\":\"" + no + "\"}"))
                .getJSONObject("rt").getBooleanValue("s"));
    }

    /** Clicks the nearest clickable view, or list row, holding the visible text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
