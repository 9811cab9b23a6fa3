/*
 * Binds UserAreaActivity's annotated view fields by resource id and forwards clicks on the back
 * area and the recent row to the activity's onClick. Binding fills every field at construction,
 * and unbind nulls them and removes the two click listeners. unbind may be called only once.
 */
package cn.net.elvitor.doctor.units.user_area.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserAreaActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private UserAreaActivity target;

  /**
   * Kept only so unbind can detach the listener it set.
   */
  private View linearLeftClickView;
  private View tvRecentlyClickView;

  /**
   * Binds against the window's decor view, so the content must already be set before this runs.
   */
  @UiThread
  public UserAreaActivity_ViewBinding(UserAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAreaActivity_ViewBinding(final UserAreaActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'linearLeft' and method 'onClick'");
    target.linearLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'linearLeft'", LinearLayout.class);
    linearLeftClickView = view;
    // The debouncing listener drops rapid repeat taps before they reach the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'titleRight'", TextView.class);
    target.linearRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'linearRight'", LinearLayout.class);
    target.titleBg = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'titleBg'", RelativeLayout.class);
    target.rvArea1 = Utils.findRequiredViewAsType(source, R.id.rv_area1, "field 'rvArea1'", EasyRecyclerView.class);
    target.activityUserArea = Utils.findRequiredViewAsType(source, R.id.activity_user_area, "field 'activityUserArea'", LinearLayout.class);
    target.fl_list_right = Utils.findRequiredViewAsType(source, R.id.fl_list_right, "field 'fl_list_right'", FrameLayout.class);
    target.flListLeft = Utils.findRequiredViewAsType(source, R.id.fl_list_left, "field 'flListLeft'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recently, "field 'tvRecently' and method 'onClick'");
    target.tvRecently = Utils.castView(view, R.id.tv_recently, "field 'tvRecently'", TextView.class);
    tvRecentlyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recentylUnderline = Utils.findRequiredView(source, R.id.recentyl_underline, "field 'recentylUnderline'");
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be nulled first, which makes a second call throw
    // instead of clearing twice.
    UserAreaActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivBack = null;
    target.linearLeft = null;
    target.tvTopbarTitle = null;
    target.titleRight = null;
    target.linearRight = null;
    target.titleBg = null;
    target.rvArea1 = null;
    target.activityUserArea = null;
    target.fl_list_right = null;
    target.flListLeft = null;
    target.tvRecently = null;
    target.recentylUnderline = null;
    target.topbarUnderline = null;
    target.ivTopbarRight = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // alive.
    linearLeftClickView.setOnClickListener(null);
    linearLeftClickView = null;
    tvRecentlyClickView.setOnClickListener(null);
    tvRecentlyClickView = null;
  }
}
