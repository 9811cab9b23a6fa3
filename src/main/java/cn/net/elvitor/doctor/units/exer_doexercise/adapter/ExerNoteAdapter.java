/*
 * Shows NoteBean items as note rows, and any String item as a footer row, using EasyRecyclerView's
 * RecyclerArrayAdapter. getViewType chooses the type from the item's runtime class, and
 * OnCreateViewHolder builds the matching holder. Both holder kinds receive the question id and the
 * no-own-note text; note holders also receive this adapter.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.ExerNoteFooterViewHolder;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.ExerNoteViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class ExerNoteAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NOTE = 2;

    private String qId;
    private String notearea_text_noselfnote;

    public ExerNoteAdapter(Context context, String qId,String notearea_text_noselfnote) {
        super(context);
        this.qId = qId;
        this.notearea_text_noselfnote=notearea_text_noselfnote;
    }

    @Override
    public int getViewType(int position) {
        // Anything other than a String or a NoteBean becomes TYPE_INVALID, which makes
        // OnCreateViewHolder throw, so the list may hold only those two classes.
        return getItem(position) instanceof String?TYPE_FOOTER:getItem(position) instanceof NoteBean
                ?TYPE_NOTE:TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        switch (viewType){
            case TYPE_FOOTER:
                holder=new ExerNoteFooterViewHolder(parent, qId,notearea_text_noselfnote);
                break;
            case TYPE_NOTE:
                holder=new ExerNoteViewHolder(parent, qId,this,notearea_text_noselfnote);
                break;
            default:
                // Thrown for TYPE_INVALID or any other unrecognised view type.
                throw new InvalidParameterException();
        }
        return holder;
    }
}
