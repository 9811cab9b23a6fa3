/*
 * Connects the views of UserPortfolioActivity's layout to the activity's fields, then wires click
 * handling for two of them. The constructor looks up each id under the given root view and casts
 * it to the field's type. Each lookup is required, so a missing id or wrong type fails during
 * binding rather than later. The left top-bar container and the middle top-bar frame also get
 * listeners that forward to target.onClick, and their references are kept in two fields. unbind
 * reverses all of this and may be called only once per binding.
 */
package cn.net.elvitor.doctor.units.user_portfolio.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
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

public class UserPortfolioActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are already
     * gone.
     */
    private UserPortfolioActivity target;

    /**
     * Kept only so unbind can detach the click listener from the left top-bar container.
     */
    private View view2131689819;
    /**
     * Kept only so unbind can detach the click listener from the middle top-bar frame.
     */
    private View view2131690554;

    @UiThread
    public UserPortfolioActivity_ViewBinding(UserPortfolioActivity target) {
        // Uses the window's decor view as the root, so every id in the activity's whole view tree
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPortfolioActivity_ViewBinding(final UserPortfolioActivity target, View source) {
        this.target = target;

        // Temporary holder for the two views that need both a field assignment and a click
        // listener.
        View view;
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // The description string names both the field and the method, so the error thrown for a
        // missing id says what needed the view.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        view2131689819 = view;
        // The debouncing listener drops rapid repeated clicks before it passes the clicked view to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
        target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
        target.stlMiddle = Utils.findRequiredViewAsType(source, R.id.stl_middle, "field 'stlMiddle'", SmartTabLayout.class);
        target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle' and method 'onClick'");
        target.flTopbarMiddle = Utils.castView(view, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
        view2131690554 = view;
        // This listener forwards to the same target.onClick as the left container, so that method
        // gets the clicked view and must tell the two sources apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
        target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
        target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
        // Bound as a plain View with no cast, so any view type under this id is accepted.
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        target.tvDays1 = Utils.findRequiredViewAsType(source, R.id.tv_days1, "field 'tvDays1'", TextView.class);
        target.tvDays2 = Utils.findRequiredViewAsType(source, R.id.tv_days2, "field 'tvDays2'", TextView.class);
        target.tvQuestions1 = Utils.findRequiredViewAsType(source, R.id.tv_questions1, "field 'tvQuestions1'", TextView.class);
        target.tvQuestions2 = Utils.findRequiredViewAsType(source, R.id.tv_questions2, "field 'tvQuestions2'", TextView.class);
        target.tvTimes1 = Utils.findRequiredViewAsType(source, R.id.tv_times1, "field 'tvTimes1'", TextView.class);
        target.tvTimes2 = Utils.findRequiredViewAsType(source, R.id.tv_times2, "field 'tvTimes2'", TextView.class);
        // underline1 and underline2 are also untyped Views, like topbarUnderline.
        target.underline1 = Utils.findRequiredView(source, R.id.underline1, "field 'underline1'");
        target.ivLeft2 = Utils.findRequiredViewAsType(source, R.id.iv_left2, "field 'ivLeft2'", ImageView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
        target.gridProgress = Utils.findRequiredViewAsType(source, R.id.grid_progress, "field 'gridProgress'", GridView.class);
        target.underline2 = Utils.findRequiredView(source, R.id.underline2, "field 'underline2'");
        target.ivLeft3 = Utils.findRequiredViewAsType(source, R.id.iv_left3, "field 'ivLeft3'", ImageView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
        target.ivRight3 = Utils.findRequiredViewAsType(source, R.id.iv_right3, "field 'ivRight3'", ImageView.class);
        target.ervCourse = Utils.findRequiredViewAsType(source, R.id.erv_course, "field 'ervCourse'", EasyRecyclerView.class);
        target.activityUserPortfolio = Utils.findRequiredViewAsType(source, R.id.activity_user_portfolio, "field 'activityUserPortfolio'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then cleared, so a second call finds null and throws
        // at the next check.
        UserPortfolioActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views once it no longer uses
        // them.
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
        target.tvTitle1 = null;
        target.tvDays1 = null;
        target.tvDays2 = null;
        target.tvQuestions1 = null;
        target.tvQuestions2 = null;
        target.tvTimes1 = null;
        target.tvTimes2 = null;
        target.underline1 = null;
        target.ivLeft2 = null;
        target.tvTitle2 = null;
        target.ivRight2 = null;
        target.gridProgress = null;
        target.underline2 = null;
        target.ivLeft3 = null;
        target.tvTitle3 = null;
        target.ivRight3 = null;
        target.ervCourse = null;
        target.activityUserPortfolio = null;

        // The listeners capture target, so they are removed to stop the views routing clicks into
        // the activity after unbind.
        view2131689819.setOnClickListener(null);
        view2131689819 = null;
        view2131690554.setOnClickListener(null);
        view2131690554 = null;
    }
}
