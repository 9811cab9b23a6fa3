/*
 * Displays answer rows, each an EditText beside a numbered status image, for viewing an exercise's
 * answers. Unlike an adapter that caches input, it keeps no record of typed text and attaches no
 * watcher; every bind shows the bean's text. setTextEnabled and setTextSize store a setting and
 * redraw every row.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerEditBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExerParseEditextAdapter extends BaseQuickAdapter<ExerEditBean,BaseViewHolder> {
    boolean isEdit;
    int size;
    Activity context;

    public ExerParseEditextAdapter(int layoutResId, boolean isEdit, Activity context) {
        super(layoutResId);
        this.isEdit=true;
        this.size=0;
        // Only the isEdit argument counts; the assignment of true above is overwritten here.
        this.isEdit=isEdit;
        this.context=context;
    }

    public void setTextEnabled(boolean isEdit){
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }
    public void setTextSize(int size){
        this.size=size;
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, ExerEditBean data) {
        final EditText etAnswer = helper.getView(R.id.et_answer);
        etAnswer.setEnabled(isEdit);
        etAnswer.setTextColor(Style.gray1);
        etAnswer.setHintTextColor(Style.gray1);
        etAnswer.setTextSize(size);
        // Text is reset from the bean on each bind, so anything typed into a row is not kept once
        // it scrolls off and rebinds.
        etAnswer.setText(data.text);
        final ImageView ivAnswer = helper.getView(R.id.iv_answer);
        // Zero-based layout position plus one, so row 0 uses "single1", "single1r" or "single1w".
        int index = helper.getLayoutPosition() + 1;
        // 0 = not answered, 1 = right, 2 = wrong
        switch (data.status){
            // Status values outside 0 to 2 leave the recycled row's previous image in place.
            case 0:
                ivAnswer.setImageResource(getResource("single"+index));
                break;
            case 1:
                ivAnswer.setImageResource(getResource("single"+index+"r"));
                break;
            case 2:
                ivAnswer.setImageResource(getResource("single"+index+"w"));
                break;
        }
    }
    // Looks up a drawable resource id by its name
    public int getResource(String imageName) {
        // getIdentifier returns 0 when no drawable with that name exists.
        int resId = context.getBaseContext().getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return resId;
    }
}
