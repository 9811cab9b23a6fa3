/*
 * Supplies note-list beans to a RecyclerView through the RecyclerArrayAdapter base.
 * OnCreateViewHolder ignores viewType and always builds a UserNoteListViewHolder, so every row
 * uses one layout.
 */
package cn.net.elvitor.doctor.units.user_note.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_note.model.UserNoteListBean;
import cn.net.elvitor.doctor.units.user_note.viewholder.UserNoteListViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserNoteListAdapter extends RecyclerArrayAdapter<UserNoteListBean> {
    public UserNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserNoteListViewHolder(parent);
    }
}
