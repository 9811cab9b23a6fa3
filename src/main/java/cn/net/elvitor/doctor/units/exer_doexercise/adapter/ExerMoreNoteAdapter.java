/*
 * Shows a mixed list where String items become title rows and NoteBean items become note rows,
 * using EasyRecyclerView's RecyclerArrayAdapter. getViewType picks the row type from each item's
 * runtime class, and OnCreateViewHolder builds the matching holder. Note holders receive the
 * question id, this adapter and the text shown when the user has no note of their own.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.ExerMoreNoteTitleViewHolder;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.ExerNoteViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class ExerMoreNoteAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_NOTE = 2;

    private String qId;
    private String notearea_text_noselfnote;

    public ExerMoreNoteAdapter(Context context, String qId, String notearea_text_noselfnote) {
        super(context);
        this.qId = qId;
        this.notearea_text_noselfnote = notearea_text_noselfnote;
    }

    @Override
    public int getViewType(int position) {
        // Items that are neither String nor NoteBean map to TYPE_INVALID, which makes
        // OnCreateViewHolder throw InvalidParameterException, so only those two classes may be
        // added.
        return getItem(position) instanceof String?TYPE_TITLE:getItem(position) instanceof NoteBean
                ?TYPE_NOTE:TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        switch (viewType){
            case TYPE_TITLE:
                holder=new ExerMoreNoteTitleViewHolder(parent);
                break;
            case TYPE_NOTE:
                holder=new ExerNoteViewHolder(parent, qId,this,notearea_text_noselfnote);
                break;
            default:
                // Reached only for TYPE_INVALID or any unknown view type.
                throw new InvalidParameterException();
        }
        return holder;
    }
}
