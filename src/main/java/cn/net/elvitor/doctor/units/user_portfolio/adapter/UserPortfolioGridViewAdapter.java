/*
 * Fills a grid with ExerciseProgressBean cells, each a DonutProgress ring set to the item's
 * progress and a label under it, coloured from Style. Items live in ArrayAdapter's own list, so
 * callers add them with add or addAll. The layout id passed in must contain donut_process and
 * tv_label.
 */
package cn.net.elvitor.doctor.units.user_portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_portfolio.model.ExerciseProgressBean;
import cn.net.elvitor.doctor.widgets.DonutProgress;

/**
 * Grid of the portfolio's practice progress: a progress ring and a label per cell.
 */
public class UserPortfolioGridViewAdapter extends ArrayAdapter<ExerciseProgressBean> {
    /**
     * Inflated for each new cell; the ids looked up in getView must exist in this layout.
     */
    private final int layoutResourceId;

    public UserPortfolioGridViewAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled cell is reused as is; every property below is set again on each call, so
        // nothing from its previous item remains visible.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ExerciseProgressBean item = getItem(position);
        DonutProgress donut = (DonutProgress) row.findViewById(R.id.donut_process);
        donut.setProgress(item.progress);
        donut.setFinishedStrokeColor(Style.themeA1);
        donut.setTextColor(Style.themeA1);
        TextView tvLabel = (TextView) row.findViewById(R.id.tv_label);
        tvLabel.setText(item.label);
        tvLabel.setTextColor(Style.gray1);
        // The size is derived by the app style from 24 rather than set as a fixed value.
        tvLabel.setTextSize(SkbApp.style.fontsize(24, false));
        return row;
    }
}
