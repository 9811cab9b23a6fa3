/*
 * Connects HomeFragment's view fields to the views in its layout, and routes taps on the replace
 * text and the replace frame to the fragment's onViewClicked. The constructor needs the layout
 * already inflated into source, because every lookup is required. unbind reverses all of it and
 * may run only once.
 */
package cn.net.elvitor.doctor.units.home.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.widgets.ObservableScrollView;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * fragment's @BindView fields and @OnClick listeners. unbind clears them and the listeners.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These are kept because unbind nulls the fragment's own fields before it removes listeners;
   * they hold the views whose listeners still have to be cleared.
   */
  private View viewTvReplace;

  private View viewRlReplace;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted text names the field in that error.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_replace, "field 'tvReplace' and method 'onViewClicked'");
    target.tvReplace = Utils.castView(view, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    viewTvReplace = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivReplace = Utils.findRequiredViewAsType(source, R.id.iv_replace, "field 'ivReplace'", ImageView.class);
    // Shares onViewClicked with tv_replace, so the handler has to tell the two apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.rl_replace, "field 'rlReplace' and method 'onViewClicked'");
    target.rlReplace = Utils.castView(view, R.id.rl_replace, "field 'rlReplace'", FrameLayout.class);
    viewRlReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so a repeated call is caught by the check above.
    this.target = null;

    target.tvLabel = null;
    target.tvReplace = null;
    target.ivReplace = null;
    target.rlReplace = null;
    target.fl = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.rl = null;
    target.tvCourseName = null;

    // The anonymous listener captures target, so removing it stops the view from holding the
    // fragment after unbind.
    viewTvReplace.setOnClickListener(null);
    viewTvReplace = null;
    viewRlReplace.setOnClickListener(null);
    viewRlReplace = null;
  }
}
