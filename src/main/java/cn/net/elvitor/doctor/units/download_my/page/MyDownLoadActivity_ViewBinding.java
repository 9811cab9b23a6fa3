/*
 * Connects MyDownLoadActivity's view fields to the views of its layout and routes clicks on
 * ll_cache and fl_back to onViewClicked. The first constructor binds against the window's decor
 * view, and the second takes any root view. unbind undoes each step, and the binding holds the
 * target only until then.
 */
package cn.net.elvitor.doctor.units.download_my.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
public class MyDownLoadActivity_ViewBinding implements Unbinder {
  private MyDownLoadActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View viewLlCache;

  private View viewFlBack;

  @UiThread
  public MyDownLoadActivity_ViewBinding(MyDownLoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDownLoadActivity_ViewBinding(final MyDownLoadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the layout or the view has another type. A layout change therefore fails at
    // bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onViewClicked'");
    target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    viewLlCache = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.tvCacheing = Utils.findRequiredViewAsType(source, R.id.tv_cacheing, "field 'tvCacheing'", TextView.class);
    target.tvCacheNum = Utils.findRequiredViewAsType(source, R.id.tv_cache_num, "field 'tvCacheNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    viewFlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownLoadActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvLabel = null;
    target.llCache = null;
    target.stlLabel = null;
    target.vpContent = null;
    target.tvCacheing = null;
    target.tvCacheNum = null;

    viewLlCache.setOnClickListener(null);
    viewLlCache = null;
    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
  }
}
