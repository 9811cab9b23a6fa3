/*
 * Looks up the views of MyCourseActivity's layout by id, stores them in the activity's fields, and
 * wires clicks on the top bar's left area to onViewClicked. unbind undoes both. The one-argument
 * constructor searches the window's decor view, so it must run after the activity's content view
 * is set. Each required lookup throws if its id is missing or the view has another type. The
 * binding keeps the target and the clicked view so that unbind can null the fields and detach the
 * listener.
 */
package cn.net.elvitor.doctor.units.user_course_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * activity's @BindView fields and @OnClick listener. unbind clears them and the listener.
 */
public class MyCourseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and used as the flag that makes a second unbind call throw.
   */
  private MyCourseActivity target;

  /**
   * Kept apart from target.llTopbarLeft because unbind nulls that field first and still needs the
   * view to remove its listener.
   */
  private View viewLlTopbarLeft;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
    this.target = target;

    View view;
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    // The view is looked up once and serves both the cast field and the click listener, so the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onViewClicked'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    viewLlTopbarLeft = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap on the left area calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ervCourse = Utils.findRequiredViewAsType(source, R.id.erv_course, "field 'ervCourse'", RecyclerView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local so that the field can be nulled before the views are cleared; a
    // repeated call finds null and throws.
    MyCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barLayout = null;
    target.llTopbarLeft = null;
    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ervCourse = null;
    target.fl = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewLlTopbarLeft.setOnClickListener(null);
    viewLlTopbarLeft = null;
  }
}
