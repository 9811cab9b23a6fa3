/*
 * Renders a list of answer fields, each with a numbered status image, and records what the user
 * types in mTextCache, keyed by adapter position. On each rebind, convert removes the TextWatcher
 * stored in the EditText's tag. It then sets the text from the bean, or from the cache when the
 * bean's text is empty, and attaches a fresh watcher. The watcher updates the cache and notifies
 * the edit-change listener only when the text actually differs. Callers read the collected answers
 * through getContent.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ImageView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerEditBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExerEditextAdapter extends BaseQuickAdapter<ExerEditBean,BaseViewHolder> {

    /**
     * Maps adapter position to typed text; positions never typed have no entry, and get returns
     * null for them.
     */
    private SparseArray<String> mTextCache;
    boolean isEdit;
    int size;
    Activity context;
    private onEditChangeLinstener onEditChangeLinstener;

    public ExerEditextAdapter(int layoutResId,boolean isEdit,Activity context) {
        super(layoutResId);
        this.mTextCache=new SparseArray<>();
        this.isEdit=true;
        this.size=0;
        this.isEdit=isEdit;
        this.context=context;
    }

    public void setTextEnabled(boolean isEdit){
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }

    public boolean getTextEnable(){
        return this.isEdit;
    }
    public void setTextSize(int size){
        this.size=size;
        notifyDataSetChanged();
    }
    @Override
    protected void convert(final BaseViewHolder helper, ExerEditBean data) {
        final EditText etAnswer = helper.getView(R.id.et_answer);
        etAnswer.setEnabled(isEdit);
        etAnswer.setTextColor(Style.gray1);
        etAnswer.setHintTextColor(Style.gray1);
        // Size stays 0 until setTextSize is called; EditText.setTextSize interprets the value in
        // sp.
        etAnswer.setTextSize(size);
        final ImageView ivAnswer = helper.getView(R.id.iv_answer);
        // Layout position is zero-based, so the first row uses the drawables named "single1",
        // "single1r" and "single1w".
        int index = helper.getLayoutPosition() + 1;
        // 0 = not answered, 1 = right, 2 = wrong
        switch (data.status){
            // Status values other than 0, 1 and 2 leave whatever image the recycled row showed
            // before.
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
        // The previous watcher is stored under the view's own id as the tag key. Removing it first
        // stops watchers from piling up on a reused view, and keeps the setText below from being
        // recorded as user input.
        Object oldWatcher = etAnswer.getTag(R.id.et_answer);
        if (oldWatcher instanceof TextWatcher) {
            etAnswer.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        if (data.text.equals("")){
            // With no cached entry this passes null, which a TextView shows as empty text.
            etAnswer.setText(mTextCache.get(helper.getAdapterPosition()));
        }else {
            etAnswer.setText(data.text);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.equals treats two nulls as equal, so only a real change is stored. For
                // example, typing "a" into an empty row at position 3 puts "a" at key 3 and
                // notifies the listener once.
                if (!TextUtils.equals(mTextCache.get(helper.getAdapterPosition()),s.toString())){
                    mTextCache.put(helper.getAdapterPosition(),s.toString());
                    onEditChangeLinstener.onChangeLinstener();
                }
            }
        };
        etAnswer.addTextChangedListener(watcher);
        // Saved on the view so the next convert for this view can remove it before rebinding.
        etAnswer.setTag(R.id.et_answer, watcher);
    }
    // Looks up a drawable resource id by its name
    public int getResource(String imageName) {
        // getIdentifier returns 0 when no drawable has that name.
        int resId = context.getBaseContext().getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return resId;
    }
    public SparseArray<String> getContent(){
        return mTextCache;
    }

    public interface onEditChangeLinstener{
        void onChangeLinstener();
    }

    public void setOnEditChangeLinstener(onEditChangeLinstener onEditChangeLinstener){
        this.onEditChangeLinstener=onEditChangeLinstener;
    }
}
