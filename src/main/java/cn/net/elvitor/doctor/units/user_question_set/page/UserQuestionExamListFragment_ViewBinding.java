/*
 * Binds UserQuestionExamListFragment's expandable list and swipe-refresh layout from its root
 * view, and clears them again on unbind. Each lookup fails at bind time if the id is missing or
 * the view has a different type, and unbind may run only once.
 */
package cn.net.elvitor.doctor.units.user_question_set.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.elvitor.doctor.R;

public class UserQuestionExamListFragment_ViewBinding implements Unbinder {
    private UserQuestionExamListFragment target;

    @UiThread
    public UserQuestionExamListFragment_ViewBinding(UserQuestionExamListFragment target, View source) {
        this.target = target;

        target.elvExer = Utils.findRequiredViewAsType(source, R.id.elv_exer, "field 'elvExer'", ExpandableListView.class);
        target.srlExer = Utils.findRequiredViewAsType(source, R.id.srl_exer, "field 'srlExer'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserQuestionExamListFragment target = this.target;
        // A second unbind throws here because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elvExer = null;
        target.srlExer = null;
    }
}
