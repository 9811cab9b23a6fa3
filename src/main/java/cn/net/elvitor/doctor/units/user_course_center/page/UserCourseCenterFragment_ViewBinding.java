/*
 * Binds seventeen views of the course center fragment's layout into the fragment's fields and
 * nulls all seventeen in unbind. The views run from the top bar through the title row, the course
 * list, the pull-to-refresh layout, the scroll view and the banner. No click listener is set here,
 * so unbind only has fields to clear. Every lookup is required: a missing id, or a view of the
 * wrong type, throws during construction, and the message names the field. After unbind clears
 * target, a second call throws.
 */
package cn.net.elvitor.doctor.units.user_course_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.elvitor.doctor.R;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * fragment's @BindView fields. unbind clears them.
 */
public class UserCourseCenterFragment_ViewBinding implements Unbinder {
  private UserCourseCenterFragment target;

  /**
   * There is only this two-argument form, so the caller must supply the root view whose subtree
   * holds all seventeen ids.
   */
  @UiThread
  public UserCourseCenterFragment_ViewBinding(UserCourseCenterFragment target, View source) {
    this.target = target;

    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    // topbarUnderline and underline are bound as plain View with no cast, so any view type under
    // those ids is accepted.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.ivArrowR = Utils.findRequiredViewAsType(source, R.id.iv_arrow_r, "field 'ivArrowR'", ImageView.class);
    target.ervCourse = Utils.findRequiredViewAsType(source, R.id.erv_course, "field 'ervCourse'", RecyclerView.class);
    target.llCourseArea = Utils.findRequiredViewAsType(source, R.id.ll_course_area, "field 'llCourseArea'", LinearLayout.class);
    // The id keeps the capital L that R.id.ll_topbar_Left is spelled with; only the field is
    // bound, and no click handler is attached.
    target.llTopbarLeft = Utils.findRequiredViewAsType(source, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
    target.fragmentUserCourseCenter = Utils.findRequiredViewAsType(source, R.id.fragment_user_course_center, "field 'fragmentUserCourseCenter'", LinearLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // The lookup goes by the id banner_guide_content. The field name homebanner only appears in
    // the error text.
    target.homebanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'homebanner'", BGABanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseCenterFragment target = this.target;
    // target acts as the bound flag. It is cleared before the views, so a repeated call throws
    // instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barLayout = null;
    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.llTopbarRight = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivArrowR = null;
    target.ervCourse = null;
    target.llCourseArea = null;
    target.llTopbarLeft = null;
    target.underline = null;
    target.fragmentUserCourseCenter = null;
    target.srl = null;
    target.fl = null;
    target.scrollView = null;
    target.homebanner = null;
  }
}
