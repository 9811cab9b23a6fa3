/*
 * Binds the views of a UserRegActivity layout to the activity's fields and routes clicks on seven
 * of them to the activity's one onClick handler, using ButterKnife's Utils lookup helpers. The
 * constructor finds each view by resource id under the source view, casts it to the field's
 * declared type and stores it on the target. Views that get click listeners are also kept in this
 * object's own fields. unbind() reverses all of this and works only once: a second call finds
 * target already null and throws.
 */
package cn.net.elvitor.doctor.units.user_reg.page;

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

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserRegActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. The constructor sets it and unbind clears it, and unbind
   * uses that null to detect a repeated call.
   */
  private UserRegActivity target;

  /**
   * Each view that received a click listener is kept here, so unbind can still detach its listener
   * after the matching field on the activity has been nulled.
   */
  private View llTopbarLeftView;
  private View nickClearView;
  private View phoneClearView;
  private View authcodeClearView;
  private View btnResendView;
  private View passwordClearView;
  private View logingView;

  @UiThread
  public UserRegActivity_ViewBinding(UserRegActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // current window. Call this after the content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegActivity_ViewBinding(final UserRegActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error when the id is missing or the view is not of the
    // given class. The quoted field text is used only to name the field in that error.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // Views with a click handler are first looked up untyped, so one View reference can be cast
    // into the activity's field and also kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after a handled one. All
    // seven listeners forward to the same target.onClick, which has to tell the sources apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.stlMiddle = Utils.findRequiredViewAsType(source, R.id.stl_middle, "field 'stlMiddle'", SmartTabLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    // topbarUnderline is stored as a plain View, so no type check is done for it.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.nick_clear, "field 'nickClear' and method 'onClick'");
    target.nickClear = Utils.castView(view, R.id.nick_clear, "field 'nickClear'", Button.class);
    nickClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.phone_clear, "field 'phoneClear' and method 'onClick'");
    target.phoneClear = Utils.castView(view, R.id.phone_clear, "field 'phoneClear'", Button.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAuthcode = Utils.findRequiredViewAsType(source, R.id.et_authcode, "field 'etAuthcode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.authcode_clear, "field 'authcodeClear' and method 'onClick'");
    target.authcodeClear = Utils.castView(view, R.id.authcode_clear, "field 'authcodeClear'", Button.class);
    authcodeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The resend and loging buttons are StateButton widgets, bound and cast the same way as the
    // Button fields.
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onClick'");
    target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", StateButton.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.password_clear, "field 'passwordClear' and method 'onClick'");
    target.passwordClear = Utils.castView(view, R.id.password_clear, "field 'passwordClear'", Button.class);
    passwordClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loging, "field 'loging' and method 'onClick'");
    target.loging = Utils.castView(view, R.id.loging, "field 'loging'", StateButton.class);
    logingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied into a local before the field is cleared, so the statements below can
    // still reach it.
    UserRegActivity target = this.target;
    // Nulling target on the next line makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and any code that reads these fields gets
    // null.
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.stlMiddle = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.tvTitle = null;
    target.etNick = null;
    target.nickClear = null;
    target.etPhone = null;
    target.phoneClear = null;
    target.etAuthcode = null;
    target.authcodeClear = null;
    target.btnResend = null;
    target.etPassword = null;
    target.passwordClear = null;
    target.loging = null;

    // Removing each listener releases the anonymous listener, which holds the target activity.
    // Nulling the field then releases the view from this object.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    nickClearView.setOnClickListener(null);
    nickClearView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    authcodeClearView.setOnClickListener(null);
    authcodeClearView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    passwordClearView.setOnClickListener(null);
    passwordClearView = null;
    logingView.setOnClickListener(null);
    logingView = null;
  }
}
