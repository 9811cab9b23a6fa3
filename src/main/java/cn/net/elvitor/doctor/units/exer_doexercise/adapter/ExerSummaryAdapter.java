/*
 * Lists ExerGroupBean groups, each in an ExerSummaryViewHolder that receives the adapter's context
 * and its two click listeners when it is created. The listeners are stored as fields and copied
 * onto holders in OnCreateViewHolder, so both setters must be called before rows are built.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.ExerSummaryViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ExerSummaryAdapter extends RecyclerArrayAdapter<ExerGroupBean> {

    private ExerSummaryViewHolder.GridItemOnClickListener gridItemOnClickListener;
    private ExerSummaryViewHolder.WrongParseOnClickListener wrongParseOnClickListener;
    private Context context;

    public ExerSummaryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ExerSummaryViewHolder exerSummaryViewHolder = new ExerSummaryViewHolder(parent, context);
        // Holders created before a setter call keep the listener that was set at their creation,
        // possibly null.
        exerSummaryViewHolder.setGridItemOnClickListener(gridItemOnClickListener);
        exerSummaryViewHolder.setWrongParseOnClickListener(wrongParseOnClickListener);

        return exerSummaryViewHolder;
    }

    public void setGridItemOnClickListener(ExerSummaryViewHolder.GridItemOnClickListener gridItemOnClickListener){
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    public void setWrongParseOnClickListener(ExerSummaryViewHolder.WrongParseOnClickListener wrongParseOnClickListener){
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    /**
     * These nested interfaces are distinct types from the ExerSummaryViewHolder listeners the
     * setters accept, so an implementation of one cannot be passed where the other is expected.
     */
    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View v, int position, long id, int viewHolderPosition);
    }

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int viewHolderPosition);
    }
}
