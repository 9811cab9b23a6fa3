package cn.net.elvitor.doctor.questionset;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.AppTest;

import static org.junit.Assert.assertNotNull;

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

    static void tap(Activity page, String text) {
        tap(layout(page), text);
    }

    /** Taps the text in the dialog shown last. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tap(layout(dialog.getWindow().getDecorView()), text);
    }
}
