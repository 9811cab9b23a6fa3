/*
 * Gives PointBookActivity the favourites case: the title, the layout and its root view, the
 * per-point count taken from allFavorited, and the chapter adapter. Tapping an adapter row's right
 * icon opens that point with favorited set to 1.
 */
package cn.net.elvitor.doctor.units.user_favorite.page;

import android.view.View;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.ui.adapter.UserNoteChapterAdapter;
import cn.net.elvitor.doctor.ui.base.PointBookActivity;

/**
 * The favourites: the chapters of the current subject holding starred questions, each point with
 * its count; the point's icon opens them (data.cmd_click with constructParam point and
 * favorited 1).
 */
public class UserFavoriteActivity extends PointBookActivity {
    LinearLayout activityUserFavorite;

    public UserFavoriteActivity() {
        super("收藏");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_favorite;
    }

    @Override
    protected View pageRoot() {
        return activityUserFavorite;
    }

    @Override
    public int count(PointBean point) {
        return point.comprehensive.allFavorited;
    }

    @Override
    public RecyclerArrayAdapter<PointBean> create(final PointBean group) {
        // favorited is the kind handed to the adapter; the same word is the constructParam key
        // that openPoint sets below.
        final UserNoteChapterAdapter adapter = new UserNoteChapterAdapter(this, "favorited");
        adapter.setErvRightOnItemClickListener(new UserNoteChapterAdapter.ErvRightOnItemClickListener() {
            @Override
            public void rightIconItemERVOnClick(View v, int position) {
                // The point is read from the adapter when the icon is tapped, by the position the
                // click reports, not captured when the row was built.
                openPoint(adapter.getItem(position), "favorited", "1");
            }
        });
        return adapter;
    }
}
