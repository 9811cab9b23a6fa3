/*
 * Fills an EasyRecyclerView list with PointBean items, one UserWrongsChapterViewHolder per row,
 * each built with the adapter's context and key. Each holder reports left and right item clicks to
 * this adapter. The adapter passes them on to the single listener set through
 * setErvOnItemClickListener.
 */
package cn.net.elvitor.doctor.units.user_wrongs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.units.user_wrongs.viewholder.UserWrongsChapterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserWrongsChapterAdapter extends RecyclerArrayAdapter<PointBean> implements UserWrongsChapterViewHolder.ErvOnItemClickListener  {

    private UserWrongsChapterViewHolder.ErvOnItemClickListener ervOnItemClickListener;
    private Context context;
    private String key;

    public UserWrongsChapterAdapter(Context context, String key) {
        super(context);
        this.context = context;
        this.key = key;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets this adapter as its listener. A later call to
        // setErvOnItemClickListener therefore changes where clicks go without rebuilding any
        // holders.
        UserWrongsChapterViewHolder userWrongsChapterViewHolder = new UserWrongsChapterViewHolder(parent, context, key);
        userWrongsChapterViewHolder.setErvOnItemClickListener(this);
        return userWrongsChapterViewHolder;
    }

    @Override
    public void leftItemERVOnClick(View view, int position) {
        // ervOnItemClickListener must be set before the first click, or this call throws a
        // NullPointerException. The view and position are passed on unchanged.
        ervOnItemClickListener.leftItemERVOnClick(view, position);
    }

    @Override
    public void rightItemERVOnClick(View view, int position) {
        ervOnItemClickListener.rightItemERVOnClick(view, position);
    }

    /**
     * Takes the view holder's listener type, not the nested ErvOnItemClickListener below; the two
     * types are separate even though their methods match.
     */
    public void setErvOnItemClickListener(UserWrongsChapterViewHolder.ErvOnItemClickListener ervOnItemClickListener) {
        this.ervOnItemClickListener = ervOnItemClickListener;
    }

    public interface ErvOnItemClickListener {
        void leftItemERVOnClick(View v, int position);

        void rightItemERVOnClick(View v, int position);
    }

}
