/*
 * Looks up the fragment's five views in the source view by id and assigns them to its fields,
 * checking the widget type where a concrete class is needed, and unbind sets the same fields back
 * to null. The constructor must run on the inflated layout before the fields are used, and unbind
 * may run only once.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * fragment's @BindView fields. unbind clears them.
 */
public class ExerGroupcoverFragmentExer_ViewBinding implements Unbinder {
  private ExerGroupcoverFragmentExer target;

  @UiThread
  public ExerGroupcoverFragmentExer_ViewBinding(ExerGroupcoverFragmentExer target, View source) {
    this.target = target;

    // Each findRequired call throws an exception naming the field when the id is absent from
    // source, so a layout missing any of these ids fails as soon as it is bound.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerGroupcoverFragmentExer target = this.target;
    // A second unbind finds target already null and throws, so the same binding must not be
    // released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.tvTitle = null;
    target.line = null;
    target.flLoading = null;
    target.tvSubtitle = null;
  }
}
