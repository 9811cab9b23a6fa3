/*
 * Connects UserWalletActivity's bound fields and click handler to its views. The constructor looks
 * up each view by id inside the source view, casts it to the field's type, and gives four views
 * listeners that forward to target.onClick. Those four views are also kept in the view2131 fields,
 * so unbind can detach their listeners later. unbind clears every field and listener and can run
 * once only; a second call throws IllegalStateException.
 */
package cn.net.elvitor.doctor.units.user_wallet.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import cn.net.elvitor.doctor.widgets.StateButton;

public class UserWalletActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there is how a second unbind is detected.
     */
    private UserWalletActivity target;

    private View view2131689819;

    private View view2131690534;

    private View view2131690071;

    private View view2131690072;

    @UiThread
    public UserWalletActivity_ViewBinding(UserWalletActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserWalletActivity_ViewBinding(final UserWalletActivity target, View source) {
        this.target = target;

        View view;
        // The required-view helpers throw when the id is missing or the view has the wrong type,
        // and the quoted text names the field in that error.
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // A view that is both a field and a click source is looked up once with findRequiredView,
        // then cast for the field, and the same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        view2131689819 = view;
        // DebouncingOnClickListener drops further clicks until its reset is posted back on the
        // main thread, so a fast double tap reaches onClick once.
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
        view = Utils.findRequiredView(source, R.id.ll_topbar_right, "field 'llTopbarRight' and method 'onClick'");
        target.llTopbarRight = Utils.castView(view, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
        view2131690534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // topbarUnderline is declared as a plain View, so no cast to a subtype is needed.
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.activityMyWallet = Utils.findRequiredViewAsType(source, R.id.activity_user_wallet, "field 'activityMyWallet'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'onClick'");
        target.btnBalance = Utils.castView(view, R.id.btn_balance, "field 'btnBalance'", StateButton.class);
        view2131690071 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
        target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
        target.tvLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_label3, "field 'tvLabel3'", TextView.class);
        target.tvMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_money3, "field 'tvMoney3'", TextView.class);
        target.tvCouponLabel = Utils.findRequiredViewAsType(source, R.id.tv_coupon_label, "field 'tvCouponLabel'", TextView.class);
        target.ivArrowR = Utils.findRequiredViewAsType(source, R.id.iv_arrow_r, "field 'ivArrowR'", ImageView.class);
        // ll_area_coupon has no field, only a click binding, so its view is kept just in
        // view2131690072 for unbind.
        view = Utils.findRequiredView(source, R.id.ll_area_coupon, "method 'onClick'");
        view2131690072 = view;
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
        // Copies the target to a local before the field is cleared, so the views can still be
        // nulled through it below.
        UserWalletActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first marks the binding as released, so any later unbind call hits
        // the exception above.
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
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
        target.activityMyWallet = null;
        target.btnBalance = null;
        target.tvLabel = null;
        target.tvCurrency = null;
        target.tvMoney = null;
        target.tvLabel2 = null;
        target.tvMoney2 = null;
        target.tvLabel3 = null;
        target.tvMoney3 = null;
        target.tvCouponLabel = null;
        target.ivArrowR = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        view2131689819.setOnClickListener(null);
        view2131689819 = null;
        view2131690534.setOnClickListener(null);
        view2131690534 = null;
        view2131690071.setOnClickListener(null);
        view2131690071 = null;
        view2131690072.setOnClickListener(null);
        view2131690072 = null;
    }
}
