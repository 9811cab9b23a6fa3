/*
 * Lists PointBean chapters with UserNoteChapterViewHolder and relays taps on a row's right icon.
 * Each holder reports to this adapter, which forwards the tap to one optional outside listener.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.ui.viewholder.UserNoteChapterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserNoteChapterAdapter extends RecyclerArrayAdapter<PointBean> implements UserNoteChapterViewHolder.ERVRightOnItemClickListener {
    private Context context;
    /**
     * Passed unchanged, together with context, to every holder.
     */
    private String k;

    public UserNoteChapterAdapter(Context context, String k) {
        super(context);
        this.context = context;
        this.k = k;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        UserNoteChapterViewHolder userNoteChapterViewHolder = new UserNoteChapterViewHolder(parent, context, k);
        // Registers the adapter itself, so every holder's right-icon taps go through
        // rightIconItemERVOnClick.
        userNoteChapterViewHolder.setErvRightOnItemClickListener(this);
        return userNoteChapterViewHolder;
    }


    public interface ErvRightOnItemClickListener {
        void rightIconItemERVOnClick(View v, int position);
    }

    private ErvRightOnItemClickListener ervRightOnItemClickListener;

    @Override
    public void rightIconItemERVOnClick(View v, int position) {
        // Taps are dropped while no listener is set; otherwise the view and position are passed on
        // as the holder gave them.
        if (ervRightOnItemClickListener != null) {
            ervRightOnItemClickListener.rightIconItemERVOnClick(v,position);
        }
    }

    /**
     * Can be set or replaced at any time, even after holders exist, because holders call the
     * adapter and not the listener.
     */
    public void setErvRightOnItemClickListener(ErvRightOnItemClickListener ervRightOnItemClickListener) {
        this.ervRightOnItemClickListener = ervRightOnItemClickListener;
    }

}
