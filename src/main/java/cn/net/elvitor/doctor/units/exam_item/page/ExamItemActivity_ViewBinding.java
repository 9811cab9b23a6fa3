/*
 * Finds the exam item screen's views by resource id inside a given root view and stores them in
 * the activity's fields. It also routes taps on the top bar's left icon to the activity's
 * onViewClicked. The binding keeps the activity and that icon view, so unbind can later null every
 * bound field and detach the click listener. unbind works once: a second call finds target already
 * null and throws.
 */
package cn.net.elvitor.doctor.units.exam_item.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * activity's @BindView fields and @OnClick listeners. unbind clears them and the listeners.
 */
public class ExamItemActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private ExamItemActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on.
   */
  private View viewIvTopbarLeft;

  @UiThread
  public ExamItemActivity_ViewBinding(ExamItemActivity target) {
    // The search root is the window's decor view, so the activity's content must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamItemActivity_ViewBinding(final ExamItemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent from source or the view has
    // another type, so a layout mismatch shows up here rather than as a later null.
    target.rvExamItem = Utils.findRequiredViewAsType(source, R.id.rv_exam_item, "field 'rvExamItem'", RecyclerView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.topbar_underline, "field 'line'");
    // The icon is both a field and a click target, so it is found once untyped, then cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_topbar_left, "field 'ivTopbarLeft' and method 'onViewClicked'");
    target.ivTopbarLeft = Utils.castView(view, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    viewIvTopbarLeft = view;
    // The debouncing listener drops a tap that arrives before the previous tap has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.activityExamItem = Utils.findRequiredViewAsType(source, R.id.activity_exam_item, "field 'activityExamItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamItemActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of nulling them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExamItem = null;
    target.iv = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.line = null;
    target.ivTopbarLeft = null;
    target.activityExamItem = null;

    // Removing the listener drops the view's path to the activity through the anonymous class.
    viewIvTopbarLeft.setOnClickListener(null);
    viewIvTopbarLeft = null;
  }
}
