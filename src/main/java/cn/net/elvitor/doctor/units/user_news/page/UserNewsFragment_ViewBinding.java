/*
 * Connects UserNewsFragment's fields to views in an inflated layout. The constructor looks up each
 * id in source, checks its type and assigns it. It also attaches a debounced click listener on the
 * left top-bar area that calls onViewClicked. unbind undoes this by clearing the fields and the
 * listener, and it works only once.
 */
package cn.net.elvitor.doctor.units.user_news.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserNewsFragment_ViewBinding implements Unbinder {
  private UserNewsFragment target;

  /**
   * The left top-bar view is kept so that unbind can remove its click listener.
   */
  private View llTopbarLeftView;

  @UiThread
  public UserNewsFragment_ViewBinding(final UserNewsFragment target, View source) {
    this.target = target;

    target.ervNews = Utils.findRequiredViewAsType(source, R.id.erv_news, "field 'ervNews'", EasyRecyclerView.class);
    target.fragmentUserNews = Utils.findRequiredViewAsType(source, R.id.fragment_user_news, "field 'fragmentUserNews'", LinearLayout.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // One lookup serves both the field and the click method, so the error text names both.
    View view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onViewClicked'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNewsFragment target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released before the fields are reset.
    this.target = null;

    target.ervNews = null;
    target.fragmentUserNews = null;
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.barLayout = null;

    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
