/*
 * Shows CorrectionBean items in an EasyRecyclerView list, one CorrectionViewHolder per row, and
 * hands each new holder the checked-change listener stored on the adapter.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.net.elvitor.doctor.units.exer_doexercise.model.CorrectionBean;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.CorrectionViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectionAdapter extends RecyclerArrayAdapter<CorrectionBean> {

    private CorrectionViewHolder.CheckedChangedListener checkedChangedListener;

    public CorrectionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CorrectionViewHolder correctionViewHolder = new CorrectionViewHolder(parent);
        // The listener is copied when the holder is created, so setCheckedChangedListener must be
        // called before rows are built; holders made earlier keep the old, possibly null,
        // listener.
        correctionViewHolder.setCheckedChangedListener(checkedChangedListener);

        return correctionViewHolder;
    }

    public void setCheckedChangedListener(CorrectionViewHolder.CheckedChangedListener checkedChangedListener){
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * A separate type from CorrectionViewHolder.CheckedChangedListener, which is the one the
     * setter accepts.
     */
    public interface CheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
