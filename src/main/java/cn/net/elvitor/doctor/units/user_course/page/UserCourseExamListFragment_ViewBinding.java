/*
 * Connects UserCourseExamListFragment to its layout. The constructor looks up the expandable list
 * and swipe-refresh views in source by id and stores them on the fragment, and unbind clears those
 * fields again. Binding must come first, and unbind may run only once.
 */
package cn.net.elvitor.doctor.units.user_course.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

public class UserCourseExamListFragment_ViewBinding implements Unbinder {
  private UserCourseExamListFragment target;

  @UiThread
  public UserCourseExamListFragment_ViewBinding(UserCourseExamListFragment target, View source) {
    this.target = target;

    // Throws if source lacks elv_exer or the view there is not an ExpandableListView.
    target.elvExer = Utils.findRequiredViewAsType(source, R.id.elv_exer, "field 'elvExer'", ExpandableListView.class);
    target.srlExer = Utils.findRequiredViewAsType(source, R.id.srl_exer, "field 'srlExer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseExamListFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvExer = null;
    target.srlExer = null;
  }
}
