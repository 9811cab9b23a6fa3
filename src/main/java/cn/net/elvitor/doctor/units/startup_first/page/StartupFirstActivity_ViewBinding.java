/*
 * Connects StartupFirstActivity's pager, go-now button, progress bar, container and dot row fields
 * to their layout views, and sends go-now taps to the activity's no-argument onClick. The
 * one-argument constructor binds against the window's decor view, so the content view must already
 * be set. A missing id throws, with a message naming the field. unbind may be called once; it
 * clears the fields and the button's listener.
 */
package cn.net.elvitor.doctor.units.startup_first.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.widgets.StateButton;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * activity's @BindView fields and @OnClick listeners. unbind clears them and the listeners.
 */
public class StartupFirstActivity_ViewBinding implements Unbinder {
  private StartupFirstActivity target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View viewBtnGoNow;

  @UiThread
  public StartupFirstActivity_ViewBinding(StartupFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupFirstActivity_ViewBinding(final StartupFirstActivity target, View source) {
    this.target = target;

    View view;
    target.vpStartupFirst = Utils.findRequiredViewAsType(source, R.id.vp_startup_first, "field 'vpStartupFirst'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_go_now, "field 'btnGoNow' and method 'onClick'");
    target.btnGoNow = Utils.castView(view, R.id.btn_go_now, "field 'btnGoNow'", StateButton.class);
    viewBtnGoNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped, because onClick takes no arguments.
        target.onClick();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.logDians = Utils.findRequiredViewAsType(source, R.id.log_dians, "field 'logDians'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupFirstActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpStartupFirst = null;
    target.btnGoNow = null;
    target.pbLoading = null;
    target.flContainer = null;
    target.logDians = null;

    viewBtnGoNow.setOnClickListener(null);
    viewBtnGoNow = null;
  }
}
