/*
 * Connects ProductSearchActivity's view fields to the views in its layout, and sends taps on the
 * delete, clear and top-bar-left views to onViewClicked. The one-argument constructor binds
 * against the window's decor view, so the content view must be set first; the two-argument form
 * binds against any given root. findRequiredView throws if an id is absent, naming the field or
 * method in the message. DebouncingOnClickListener merges rapid repeated taps into one. unbind can
 * run once: it nulls the target's fields and removes the three listeners, and a second call
 * throws.
 */
package cn.net.elvitor.doctor.units.shop_productlist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Hand-written in the butterknife-compiler 8.8.1 style (no annotation processor runs): binds the
 * activity's @BindView fields and @OnClick listeners. unbind clears them and the listeners.
 */
public class ProductSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private ProductSearchActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewIvDelete;

  private View viewIvClear;

  private View viewLlTopbarLeft;

  @UiThread
  public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSearchActivity_ViewBinding(final ProductSearchActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // Looked up once and then cast, so the same view object serves as both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    // Bound as a plain View with no cast, to the field named View.
    target.View = Utils.findRequiredView(source, R.id.view, "field 'View'");
    target.tvSearchLable = Utils.findRequiredViewAsType(source, R.id.tv_search_lable, "field 'tvSearchLable'", TextView.class);
    target.tvHistoryLable = Utils.findRequiredViewAsType(source, R.id.tv_history_lable, "field 'tvHistoryLable'", TextView.class);
    target.flowHot = Utils.findRequiredViewAsType(source, R.id.flow_hot, "field 'flowHot'", TagFlowLayout.class);
    target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'flowHistory'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    viewLlTopbarLeft = view;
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
    ProductSearchActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivTopbarLeft = null;
    target.etSearch = null;
    target.llSearch = null;
    target.ivDelete = null;
    target.recyclerView = null;
    target.llView = null;
    target.View = null;
    target.tvSearchLable = null;
    target.tvHistoryLable = null;
    target.flowHot = null;
    target.flowHistory = null;
    target.ivClear = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the activity.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewLlTopbarLeft.setOnClickListener(null);
    viewLlTopbarLeft = null;
  }
}
