/*
 * Connects UserWalletDetailActivity's @BindView fields and its @OnClick method to the views of its
 * layout, and clears them again later. The one-argument constructor searches the window's decor
 * view and delegates to the two-argument constructor, which assigns every field and attaches the
 * click listener. unbind reverses both steps and may be called only once per binding.
 */
package cn.net.elvitor.doctor.units.user_wallet.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

public class UserWalletDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UserWalletDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the left top-bar container after the
   * activity's own field has been nulled.
   */
  private View topbarLeftView;

  @UiThread
  public UserWalletDetailActivity_ViewBinding(UserWalletDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWalletDetailActivity_ViewBinding(final UserWalletDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The left top-bar container is fetched once as a plain view because it serves both the
    // llTopbarLeft field and the onClick handler; the description string names both in the error
    // raised for a missing id.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    topbarLeftView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    // The underline views are bound as plain View, so no type cast is checked for them.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.tlRecord = Utils.findRequiredViewAsType(source, R.id.tl_record, "field 'tlRecord'", TabLayout.class);
    target.vpRecord = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'vpRecord'", ViewPager.class);
    target.activityUserWalletDetail = Utils.findRequiredViewAsType(source, R.id.activity_user_wallet_detail, "field 'activityUserWalletDetail'", LinearLayout.class);
    target.tablayoutUnderline = Utils.findRequiredView(source, R.id.tablayout_underline, "field 'tablayoutUnderline'");
    target.tablayoutContainer = Utils.findRequiredViewAsType(source, R.id.tablayout_container, "field 'tablayoutContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWalletDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.tlRecord = null;
    target.vpRecord = null;
    target.activityUserWalletDetail = null;
    target.tablayoutUnderline = null;
    target.tablayoutContainer = null;

    // The listener is removed here so the container no longer holds a reference back to the
    // activity.
    topbarLeftView.setOnClickListener(null);
    topbarLeftView = null;
  }
}
