package cn.net.elvitor.doctor.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.liantigou.pdu.Pdu;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the shop tests: clicks, texts and list rows. */
final class Ui {
    private Ui() {
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity page, int id) {
        click(page.findViewById(id));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /** The first RecyclerView under the view (an EasyRecyclerView holds one). */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(View listOrParent) {
        RecyclerView rv = list(listOrParent);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row view at the adapter position, after laying the list out. */
    static View row(View listOrParent, int position) {
        RecyclerView rv = list(listOrParent);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Like AppTest.next(), but keeps the controller (to pause and resume the page later). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> nextController() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands the finished page's result to the page that started it for a result. */
    static void result(Activity opener, Activity finished) {
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView under the view showing exactly this text, or null. */
    static TextView byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the dialog shown last. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    /** Opens the unit as AppTest.open does, keeping the page's controller. */
    static <T extends Activity> ActivityController<T> openController(String unitKey, String options) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(host, "openUnit", CommonUtil.genClickEventJson(unitKey, options == null ? null : JSON.parseObject(options), ""));
        return nextController();
    }
}
