/*
 * Connects UserQuestionSetDetailActivity to its layout. Every required view is looked up by id and
 * stored in the matching activity field, and five containers get debouncing click listeners that
 * forward to the activity's onClick. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. Each clicked container is also held privately,
 * which lets unbind detach the listeners after it has nulled the activity's fields. unbind works
 * once and then throws.
 */
package cn.net.elvitor.doctor.units.user_question_set.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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
import cn.net.elvitor.doctor.widgets.ObservableScrollView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserQuestionSetDetailActivity_ViewBinding implements Unbinder {
    private UserQuestionSetDetailActivity target;

    /**
     * Views carrying the bound click listeners, kept here so unbind can remove the listeners even
     * after the activity's fields are nulled.
     */
    private View viewLlHeadLeft;
    private View viewLlHeadRight;
    private View viewLlLabelRight;
    private View viewLlNotice;
    /**
     * ll_top_right has no activity field, so this is the only reference through which its listener
     * is cleared.
     */
    private View viewLlTopRight;

    @UiThread
    public UserQuestionSetDetailActivity_ViewBinding(UserQuestionSetDetailActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserQuestionSetDetailActivity_ViewBinding(final UserQuestionSetDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws right away if the id is not in the hierarchy or has a different
        // class, with the quoted description in the message. A layout change therefore surfaces at
        // bind time rather than on first use.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
        target.tvLabelLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_label_left1, "field 'tvLabelLeft1'", TextView.class);
        target.tvLabelLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_label_left2, "field 'tvLabelLeft2'", TextView.class);
        target.tvLabelMiddle1 = Utils.findRequiredViewAsType(source, R.id.tv_label_middle1, "field 'tvLabelMiddle1'", TextView.class);
        target.tvLabelMiddle2 = Utils.findRequiredViewAsType(source, R.id.tv_label_middle2, "field 'tvLabelMiddle2'", TextView.class);
        target.tvLabelRight1 = Utils.findRequiredViewAsType(source, R.id.tv_label_right1, "field 'tvLabelRight1'", TextView.class);
        target.tvLabelRight2 = Utils.findRequiredViewAsType(source, R.id.tv_label_right2, "field 'tvLabelRight2'", TextView.class);
        target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.activityQuestionSetDetail = Utils.findRequiredViewAsType(source, R.id.activity_question_set_detail, "field 'activityQuestionSetDetail'", RelativeLayout.class);
        target.ivHeadLeft = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'ivHeadLeft'", ImageView.class);
        View view;
        // A view that is both a field and a click source is found once, kept as the click target,
        // and then cast for the field; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.ll_head_left, "field 'llHeadLeft' and method 'onClick'");
        target.llHeadLeft = Utils.castView(view, R.id.ll_head_left, "field 'llHeadLeft'", LinearLayout.class);
        viewLlHeadLeft = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one is
        // re-enabled on the next main-loop pass, and this gate is shared by all such listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound container calls the same onClick, so the view argument is the only
                // thing that tells the sources apart.
                target.onClick(v);
            }
        });
        target.ivHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_head_right, "field 'ivHeadRight'", ImageView.class);
        target.tvHeadRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_head_right, "field 'llHeadRight' and method 'onClick'");
        target.llHeadRight = Utils.castView(view, R.id.ll_head_right, "field 'llHeadRight'", LinearLayout.class);
        viewLlHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_label_right, "field 'llLabelRight' and method 'onClick'");
        target.llLabelRight = Utils.castView(view, R.id.ll_label_right, "field 'llLabelRight'", LinearLayout.class);
        viewLlLabelRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivNoticeIcon = Utils.findRequiredViewAsType(source, R.id.iv_notice_icon, "field 'ivNoticeIcon'", ImageView.class);
        target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
        target.ivNoticeArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivNoticeArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onClick'");
        target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
        viewLlNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
        // Bound as a plain View, so no type cast is checked.
        target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
        target.flHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fl_header_container, "field 'flHeaderContainer'", FrameLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
        target.tvLabelLeft1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_left1_sub, "field 'tvLabelLeft1Sub'", TextView.class);
        target.tvLabelMiddle1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_middle1_sub, "field 'tvLabelMiddle1Sub'", TextView.class);
        target.tvLabelRight1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_right1_sub, "field 'tvLabelRight1Sub'", TextView.class);
        target.rlHeadTop = Utils.findRequiredViewAsType(source, R.id.rl_head_top, "field 'rlHeadTop'", RelativeLayout.class);
        target.title_bar_underline = Utils.findRequiredView(source, R.id.title_bar_underline, "field 'title_bar_underline'");
        target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
        // The tab strip comes from the SmartTabLayout library and is bound like any other typed
        // view.
        target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        // Only a click handler is bound for this id; the view is never assigned to an activity
        // field.
        view = Utils.findRequiredView(source, R.id.ll_top_right, "method 'onClick'");
        viewLlTopRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserQuestionSetDetailActivity target = this.target;
        // Clearing target first makes any later unbind call fail here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views, so nothing bound stays reachable through
        // the activity after unbind.
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvValidity = null;
        target.tvLabelLeft1 = null;
        target.tvLabelLeft2 = null;
        target.tvLabelMiddle1 = null;
        target.tvLabelMiddle2 = null;
        target.tvLabelRight1 = null;
        target.tvLabelRight2 = null;
        target.llHeaderContainer = null;
        target.ivTopRight = null;
        target.activityQuestionSetDetail = null;
        target.ivHeadLeft = null;
        target.llHeadLeft = null;
        target.ivHeadRight = null;
        target.tvHeadRight = null;
        target.llHeadRight = null;
        target.llLabelRight = null;
        target.ivNoticeIcon = null;
        target.tvNoticeTitle = null;
        target.ivNoticeArrow = null;
        target.llNotice = null;
        target.tvNoticeContent = null;
        target.underline = null;
        target.flHeaderContainer = null;
        target.scrollview = null;
        target.tvLabelLeft1Sub = null;
        target.tvLabelMiddle1Sub = null;
        target.tvLabelRight1Sub = null;
        target.rlHeadTop = null;
        target.title_bar_underline = null;
        target.tv_head_title = null;
        target.stlLabel = null;
        target.vpContent = null;

        // The listeners are anonymous classes holding target, so they are removed here and the
        // saved views are released. This relies on all five saved views being non-null, which the
        // constructor ensures because each required lookup throws rather than returning null.
        viewLlHeadLeft.setOnClickListener(null);
        viewLlHeadLeft = null;
        viewLlHeadRight.setOnClickListener(null);
        viewLlHeadRight = null;
        viewLlLabelRight.setOnClickListener(null);
        viewLlLabelRight = null;
        viewLlNotice.setOnClickListener(null);
        viewLlNotice = null;
        viewLlTopRight.setOnClickListener(null);
        viewLlTopRight = null;
    }
}
