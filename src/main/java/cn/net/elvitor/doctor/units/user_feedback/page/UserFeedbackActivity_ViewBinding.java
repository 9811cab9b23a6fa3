/*
 * Looks up the views of the feedback screen's layout in a view hierarchy and assigns them to the
 * fields of a UserFeedbackActivity. It also attaches click handlers to the left and right top-bar
 * layouts, and both handlers forward to the activity's onClick. The constructor must run first and
 * unbind exactly once afterwards. Unbind clears the activity's view fields and detaches the two
 * listeners it attached.
 */
package cn.net.elvitor.doctor.units.user_feedback.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this as its guard against a second call.
   */
  private UserFeedbackActivity target;

  /**
   * Keeps the left top-bar layout so unbind can remove the listener attached to it.
   */
  private View view7f090218;

  /**
   * Keeps the right top-bar layout for the same reason.
   */
  private View view7f09022a;

  @UiThread
  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedbackActivity_ViewBinding(final UserFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing from the source hierarchy
    // or the view has another type; the quoted text only labels the field in that error.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // Looked up once, then cast and stored both in the activity field and in view7f090218, because
    // this view also gets a listener.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    view7f090218 = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both top-bar layouts call the same target.onClick, so the activity must tell them apart
        // by the id of p0.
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
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "field 'llTopbarRight' and method 'onClick'");
    target.llTopbarRight = Utils.castView(view, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    view7f09022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, because only the base View type is needed.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.rightLine = Utils.findRequiredView(source, R.id.right_line, "field 'rightLine'");
    target.ervBtn = Utils.findRequiredViewAsType(source, R.id.erv_btn, "field 'ervBtn'", EasyRecyclerView.class);
    target.activityUserFeedback = Utils.findRequiredViewAsType(source, R.id.activity_user_feedback, "field 'activityUserFeedback'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy and clears the field before anything else, so a second unbind throws
    // instead of touching the activity again.
    UserFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds no view references once unbinding is done.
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
    target.etFeedback = null;
    target.leftLine = null;
    target.tvDescription = null;
    target.rightLine = null;
    target.ervBtn = null;
    target.activityUserFeedback = null;

    // Removes the listeners, since each anonymous listener captures the activity, and then drops
    // the stored views.
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
  }
}
