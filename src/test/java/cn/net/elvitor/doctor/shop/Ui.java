package cn.net.elvitor.doctor.shop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the shop and guide tests: page results and dialogs. */
public final class Ui {
    private Ui() {
    }

    /** Hands the finished page's result to the page that started it for a result. */
    public static void result(Activity opener, Activity finished) {
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }
}
