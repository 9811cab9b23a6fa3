/*
 * Finds the big image preview screen's zoomable photo view and its root layout by id inside a
 * given view tree, and stores them in the activity. unbind later nulls both fields. target is
 * cleared first, so a second unbind throws instead of running again.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * activity's @BindView fields. unbind clears them.
 */
public class BigImagePreviewActivity_ViewBinding implements Unbinder {
  private BigImagePreviewActivity target;

  @UiThread
  public BigImagePreviewActivity_ViewBinding(BigImagePreviewActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImagePreviewActivity_ViewBinding(BigImagePreviewActivity target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", PhotoView.class);
    target.activityBigImagePreview = Utils.findRequiredViewAsType(source, R.id.activity_big_image_preview, "field 'activityBigImagePreview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImagePreviewActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.activityBigImagePreview = null;
  }
}
