package cn.net.elvitor.doctor.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for driving the sign-in pages like a user: type, click, tap a shown text. */
abstract class SignInBase extends AppTest {

    /** Runs the main looper until no server call has been in flight for a moment. */
    static void settle() {
        final ThreadPoolExecutor api;
        try {
            Field f = Api.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            api = (ThreadPoolExecutor) f.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        final long[] quiet = {0};
        waitFor(() -> {
            if (api.getActiveCount() > 0 || !api.getQueue().isEmpty()) {
                quiet[0] = 0;
                return false;
            }
            if (quiet[0] == 0) {
                quiet[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[0] > 50;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int mobiles;

    /** A mobile no account has yet. */
    static String newMobile() {
        return String.valueOf(13700000000L + (System.nanoTime() / 1000 % 10000000) * 10 + mobiles++ % 10);
    }

    /** Loads the seed and registers a new account with an area but no subject; returns its mobile. */
    static String registerWithArea() throws Exception {
        call("startup_first", "construct", "");
        String mobile = newMobile();
        call("user_reg", "submit_1", "{\"mobile\":\"" + mobile + "\"}");
        call("user_reg", "submit_2", "{\"mobile\":\"" + mobile + "\",\"password\":\"123456\",\"nickname\":\"小刚\",\"authcode\":\""
                + server.codeFor(mobile) + "\",\"area\":\"\"}");
        call("user_area", "submit", "{\"area\":\"001001001000\",\"nextaction\":\"reg\"}");
        return mobile;
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks the view if it is enabled, then lets the server answer. */
    static void click(Activity page, int id) {
        View v = page.findViewById(id);
        assertTrue("disabled: " + page.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
        settle();
    }

    /** Clicks the shown text (a list row, a tag) through its nearest clickable view. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the unit as a command would; returns its page's controller, to drive its lifecycle. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openPage(String unitKey) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(host, "openUnit", CommonUtil.genClickEventJson(unitKey, null, ""));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The unit key of the next page started (without building it), e.g. home, whose page is not here. */
    static String nextUnit() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was started", intent);
        return ((BaseUnit) intent.getParcelableExtra("unit")).unitKey;
    }
}
