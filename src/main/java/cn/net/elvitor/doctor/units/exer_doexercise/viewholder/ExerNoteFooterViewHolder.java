/*
 * Shows the footer row under a question's notes and opens the full note list when tapped. The
 * question id and the no-own-note text are fixed for each holder when it is built. A click passes
 * them, together with the host's unit, to ExerMoreNoteActivity, which is started for a result with
 * request code 9.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerMoreNoteActivity;
import cn.net.elvitor.doctor.utils.DrawableUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ExerNoteFooterViewHolder extends BaseViewHolder<Object> implements View.OnClickListener {

    private final RelativeLayout view_note_footer;
    private final View underline;
    private final TextView tv_more_btn;
    private final ImageView iv_arrow_r;

    private BaseUnitActivity activity;
    private String qId ;
    private String notearea_text_noselfnote;
    public ExerNoteFooterViewHolder(ViewGroup parent,String qId,String notearea_text_noselfnote) {
        super(parent, R.layout.view_note_footer);
        this.qId=qId;
        this.notearea_text_noselfnote=notearea_text_noselfnote;
        // The host context must be a BaseUnitActivity, because its unit and startActivityForResult
        // are used on click; any other context fails this cast.
        activity = (BaseUnitActivity) getContext();
        view_note_footer = (RelativeLayout) $(R.id.view_note_footer);
        underline = (View) $(R.id.underline);
        tv_more_btn = (TextView) $(R.id.tv_more_btn);
        iv_arrow_r = (ImageView) $(R.id.iv_arrow_r);

        // The whole footer row reacts to a tap, not only the text or the arrow.
        view_note_footer.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);

        underline.setBackgroundColor(Style.gray4);

        tv_more_btn.setTextColor(Style.gray1);

        // On each bind, the arrow's current drawable is replaced by a version tinted gray2.
        Drawable myDrawable = iv_arrow_r.getDrawable();
        Drawable tintedDrawable = DrawableUtil.tintDrawable(myDrawable, Style.gray2);
        iv_arrow_r.setImageDrawable(tintedDrawable);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ExerMoreNoteActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("qId",qId);
        intent.putExtra("notearea_text_noselfnote",notearea_text_noselfnote);
        // The result comes back to the host activity's onActivityResult under request code 9.
        activity.startActivityForResult(intent,9);
    }


}
