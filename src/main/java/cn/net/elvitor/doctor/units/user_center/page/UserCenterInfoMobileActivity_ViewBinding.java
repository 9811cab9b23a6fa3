/*
 * Connects the activity's view fields to views found by id in a source view, and routes clicks on
 * five of them to the activity's onClick. The one-argument constructor uses the window's decor
 * view as the source. Each lookup is required and throws if the id is not found. unbind reverses
 * the work: it clears the activity's fields and removes the click listeners. It can run only once.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.widgets.StateButton;
import cn.net.elvitor.doctor.widgets.edittext.MaterialEditText;

public class UserCenterInfoMobileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which marks the binding as cleared.
   */
  private UserCenterInfoMobileActivity target;

  /**
   * The five clickable views kept here so unbind can detach their listeners.
   */
  private View view2131689819;

  private View view2131689895;

  private View view2131689897;

  private View view2131689898;

  private View view2131689899;

  @UiThread
  public UserCenterInfoMobileActivity_ViewBinding(UserCenterInfoMobileActivity target) {
    // Binds against the whole window, so the ids are searched in the activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterInfoMobileActivity_ViewBinding(final UserCenterInfoMobileActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // Found as a plain View first so the same reference can be stored for unbinding and also cast
    // for the typed field.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    view2131689819 = view;
    // Filters rapid repeat clicks before forwarding to onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    // No cast is needed because the field is declared as View.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.metMobile = Utils.findRequiredViewAsType(source, R.id.met_mobile, "field 'metMobile'", MaterialEditText.class);
    // Same find, cast, store and listen sequence as the top-bar button, here for the mobile clear
    // button.
    view = Utils.findRequiredView(source, R.id.mobile_clear, "field 'mobileClear' and method 'onClick'");
    target.mobileClear = Utils.castView(view, R.id.mobile_clear, "field 'mobileClear'", Button.class);
    view2131689895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metAuthcode = Utils.findRequiredViewAsType(source, R.id.met_authcode, "field 'metAuthcode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.authcode_clear, "field 'authcodeClear' and method 'onClick'");
    target.authcodeClear = Utils.castView(view, R.id.authcode_clear, "field 'authcodeClear'", Button.class);
    view2131689897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The resend and complete buttons are cast to StateButton, matching the activity's field
    // types.
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onClick'");
    target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", StateButton.class);
    view2131689898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", StateButton.class);
    view2131689899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout, which the activity recolours in initView.
    target.activityUserCenterInfoMobile = Utils.findRequiredViewAsType(source, R.id.activity_user_center_info_mobile, "field 'activityUserCenterInfoMobile'", LinearLayout.class);
  }

  /**
   * Must be called at most once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterInfoMobileActivity target = this.target;
    // A second call finds target null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer refers to the activity.
    this.target = null;

    // Nulls every bound field, so the activity stops holding views after unbinding.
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
    target.metMobile = null;
    target.mobileClear = null;
    target.metAuthcode = null;
    target.authcodeClear = null;
    target.btnResend = null;
    target.btnComplete = null;
    target.activityUserCenterInfoMobile = null;

    // Detaches each listener, so the views no longer hold callbacks into the activity.
    view2131689819.setOnClickListener(null);
    view2131689819 = null;
    view2131689895.setOnClickListener(null);
    view2131689895 = null;
    view2131689897.setOnClickListener(null);
    view2131689897 = null;
    view2131689898.setOnClickListener(null);
    view2131689898 = null;
    view2131689899.setOnClickListener(null);
    view2131689899 = null;
  }
}
