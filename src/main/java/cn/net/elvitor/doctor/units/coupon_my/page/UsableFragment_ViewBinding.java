/*
 * Connects UsableFragment's six view fields to the views under the given root. All are required,
 * so a missing id or a wrong type fails at binding. tv_convert_conpon also gets a debounced click
 * listener that calls onViewClicked. That view is kept so unbind can remove the listener after it
 * nulls every field. The binding holds the fragment until unbind, and a second unbind throws.
 */
package cn.net.elvitor.doctor.units.coupon_my.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * fragment's @BindView fields and @OnClick listeners. unbind clears them and the listeners.
 */
public class UsableFragment_ViewBinding implements Unbinder {
  private UsableFragment target;

  private View viewTvConvertConpon;

  @UiThread
  public UsableFragment_ViewBinding(final UsableFragment target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.flNoItem = Utils.findRequiredViewAsType(source, R.id.fl_no_item, "field 'flNoItem'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_convert_conpon, "field 'tvConvertConpon' and method 'onViewClicked'");
    target.tvConvertConpon = Utils.castView(view, R.id.tv_convert_conpon, "field 'tvConvertConpon'", TextView.class);
    viewTvConvertConpon = view;
    // Debounced, so a quick double tap on tv_convert_conpon calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvName = null;
    target.ivRight = null;
    target.rv = null;
    target.flNoItem = null;
    target.tvConvertConpon = null;

    // Removes the listener, which refers to the fragment, before the view is forgotten.
    viewTvConvertConpon.setOnClickListener(null);
    viewTvConvertConpon = null;
  }
}
