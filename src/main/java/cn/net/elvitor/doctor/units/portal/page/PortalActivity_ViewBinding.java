/*
 * Binds PortalActivity's view fields to its layout and sends taps on shuaxinButton, btnLogin,
 * btnRegister and tvUserTry to the activity's single onClick. The constructor needs the content
 * already set, since every lookup is required. unbind reverses all of it and may run only once.
 */
package cn.net.elvitor.doctor.units.portal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.widgets.StateButton;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * activity's @BindView fields and @OnClick listeners. unbind clears them and the listeners.
 */
public class PortalActivity_ViewBinding implements Unbinder {
  private PortalActivity target;

  /**
   * These four fields hold the clickable views so unbind can still remove their listeners after
   * the activity's fields are nulled.
   */
  private View viewShuaxinButton;

  private View viewBtnLogin;

  private View viewBtnRegister;

  private View viewTvUserTry;

  @UiThread
  public PortalActivity_ViewBinding(PortalActivity target) {
    // For an activity the decor view is the root of the whole window, so every id in the content
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalActivity_ViewBinding(final PortalActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type. image,
    // shuaxinText, shuaxinLinear and linearlayout are bound without listeners.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.shuaxinText = Utils.findRequiredViewAsType(source, R.id.shuaxin_text, "field 'shuaxinText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shuaxin_button, "field 'shuaxinButton' and method 'onClick'");
    target.shuaxinButton = Utils.castView(view, R.id.shuaxin_button, "field 'shuaxinButton'", Button.class);
    viewShuaxinButton = view;
    // All four listeners call the same onClick, which receives the tapped view and must tell the
    // four apart itself. Debouncing drops extra clicks within one frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shuaxinLinear = Utils.findRequiredViewAsType(source, R.id.shuaxin_linear, "field 'shuaxinLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", StateButton.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", StateButton.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_try, "field 'tvUserTry' and method 'onClick'");
    target.tvUserTry = Utils.castView(view, R.id.tv_user_try, "field 'tvUserTry'", TextView.class);
    viewTvUserTry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalActivity target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call is caught by the check above.
    this.target = null;

    target.image = null;
    target.shuaxinText = null;
    target.shuaxinButton = null;
    target.shuaxinLinear = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.tvUserTry = null;
    target.linearlayout = null;

    // Each anonymous listener captures the activity, so it is removed before the reference is
    // dropped. Otherwise the view would keep the activity reachable after unbind.
    viewShuaxinButton.setOnClickListener(null);
    viewShuaxinButton = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewTvUserTry.setOnClickListener(null);
    viewTvUserTry = null;
  }
}
