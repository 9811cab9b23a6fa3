/*
 * Wires UserQuestionExerListFragment's elvExer and srlExer to the views with ids elv_exer and
 * srl_exer under the given source view, and nulls both fields when unbound.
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

public class UserQuestionExerListFragment_ViewBinding implements Unbinder {
    private UserQuestionExerListFragment target;

    @UiThread
    public UserQuestionExerListFragment_ViewBinding(UserQuestionExerListFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the stated class; the quoted text names
        // the field in that error.
        target.elvExer = Utils.findRequiredViewAsType(source, R.id.elv_exer, "field 'elvExer'", ExpandableListView.class);
        target.srlExer = Utils.findRequiredViewAsType(source, R.id.srl_exer, "field 'srlExer'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserQuestionExerListFragment target = this.target;
        // Rejects a repeated unbind, since target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elvExer = null;
        target.srlExer = null;
    }
}
