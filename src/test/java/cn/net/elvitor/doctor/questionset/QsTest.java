package cn.net.elvitor.doctor.questionset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.AppTest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the question-set and exam tests: lay a page out and tap what shows a text.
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

    /** The visible TextView under root showing exactly the text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text (its nearest clickable view) as a user would. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                // a row of a list: the list reports the item click
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        // lets the page's posted work run (ButterKnife takes no second click before that)
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity page, String text) {
        tap(layout(page), text);
    }

    /** Creates the page of the next started intent, keeping its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> nextController() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was started", intent);
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Whether the unit's class is in the build (units of other issues may not be yet). */
    static boolean unitExists(String unitKey) {
        try {
            cn.net.elvitor.doctor.pdu.utils.BaseUnit.create(unitKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Taps the text in the dialog shown last. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tap(layout(dialog.getWindow().getDecorView()), text);
    }
}
