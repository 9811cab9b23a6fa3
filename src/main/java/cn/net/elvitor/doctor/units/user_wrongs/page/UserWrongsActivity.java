package cn.net.elvitor.doctor.units.user_wrongs.page;

import android.view.View;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.ui.base.PointBookActivity;
import cn.net.elvitor.doctor.units.user_wrongs.adapter.UserWrongsChapterAdapter;
import cn.net.elvitor.doctor.units.user_wrongs.viewholder.UserWrongsChapterViewHolder;

/**
 * The wrong-question book: the chapters of the current subject holding wrong questions (only
 * pending or only consolidated ones when constructParam.type says so), each point with its
 * consolidated and pending counts; either count opens those questions (data.cmd_click with
 * constructParam point and wrong 3 or 1).
 */
public class UserWrongsActivity extends PointBookActivity {
    LinearLayout activityUserWrongs;

    public UserWrongsActivity() {
        super("错题");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wrongs;
    }

    @Override
    protected View pageRoot() {
        return activityUserWrongs;
    }

    @Override
    public int count(PointBean point) {
        PointBean.Comprehensive c = point.comprehensive;
        return "pending".equals(type) ? c.allWrong - c.allConsolidate : "consolidated".equals(type) ? c.allConsolidate : c.allWrong;
    }

    @Override
    public RecyclerArrayAdapter<PointBean> create(final PointBean group) {
        final UserWrongsChapterAdapter adapter = new UserWrongsChapterAdapter(this, group.key);
        adapter.setErvOnItemClickListener(new UserWrongsChapterViewHolder.ErvOnItemClickListener() {
            @Override
            public void leftItemERVOnClick(View v, int position) {
                // consolidated
                openPoint(adapter.getItem(position), "wrong", "3");
            }

            @Override
            public void rightItemERVOnClick(View v, int position) {
                // pending
                openPoint(adapter.getItem(position), "wrong", "1");
            }
        });
        return adapter;
    }
}
