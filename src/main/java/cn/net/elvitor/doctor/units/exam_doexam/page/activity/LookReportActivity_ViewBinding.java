/*
 * Assigns LookReportActivity's six view fields from the given root, checking each id and type, and
 * nulls them again in unbind.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.widgets.MyListView;

public class LookReportActivity_ViewBinding implements Unbinder {
  private LookReportActivity target;

  @UiThread
  public LookReportActivity_ViewBinding(LookReportActivity target) {
    // Searches the whole window; ButterKnife.bind(this, v) in the activity's initView instead
    // reaches the two-argument constructor with v as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookReportActivity_ViewBinding(LookReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout edit fails
    // at bind time rather than on first use.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.llTopbarLeft = Utils.findRequiredViewAsType(source, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookReportActivity target = this.target;
    // No listeners are registered here, since the back tap is wired in doBusiness, so unbind only
    // clears target and the fields; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.tvContent = null;
    target.listView = null;
  }
}
