/*
 * Shows a section title in the note list; the white background, gray underline and scaled text
 * size are set once, when the holder is built.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ExerMoreNoteTitleViewHolder extends BaseViewHolder<String> {

    private final LinearLayout ll_note_title;
    private final TextView tv_note_title;
    private final View underline;

    public ExerMoreNoteTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_note_title);
        ll_note_title = (LinearLayout) $(R.id.ll_note_title);
        tv_note_title = (TextView) $(R.id.tv_note_title);
        underline = (View) $(R.id.underline);

        ll_note_title.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);

        //大小
        tv_note_title.setTextSize(SkbApp.style.fontsize(32,false));
    }

    @Override
    public void setData(String data) {
        tv_note_title.setText(data);
        // Every title after the first gets a 20 px top margin to separate the sections: position 0
        // has none and position 3 has 20.
        if (getLayoutPosition()>0){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 20;
            ll_note_title.setLayoutParams(layoutParams);
        } else {
            // New params without a margin are needed, because a recycled holder that once had a
            // margin would otherwise keep it.
            ll_note_title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


}
