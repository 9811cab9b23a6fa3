/*
 * Fills AreaListFragment's rvArea2 and flContainer from the given root view; a missing id or a
 * view of the wrong type throws at once instead of leaving a null field. unbind nulls both fields
 * and can run only once, since a second call finds target already null and throws
 * IllegalStateException.
 */
package cn.net.elvitor.doctor.units.user_area.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * fragment's @BindView fields. unbind clears them.
 */
public class AreaListFragment_ViewBinding implements Unbinder {
  private AreaListFragment target;

  @UiThread
  public AreaListFragment_ViewBinding(AreaListFragment target, View source) {
    this.target = target;

    target.rvArea2 = Utils.findRequiredViewAsType(source, R.id.rv_area_2, "field 'rvArea2'", EasyRecyclerView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArea2 = null;
    target.flContainer = null;
  }
}
