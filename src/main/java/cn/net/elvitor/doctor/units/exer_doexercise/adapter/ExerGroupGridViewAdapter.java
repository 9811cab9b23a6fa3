/*
 * Builds grid cells for the questions of one group; each cell shows the question's one-based
 * number on a round background colored by its answer status. getView reuses convertView through
 * the ViewHolder kept in its tag and forces every cell to a square one eighth of the screen wide.
 * It picks gray, green or red styling for status codes 0, 1 and 2. getCount and getItem read
 * mGridData, so the list passed to setGridData is the one displayed.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerGroupGridViewAdapter extends ArrayAdapter<ExerGroupBean.QuestionBean> {

    private Context mContext;
    private int layoutResourceId;
    private List<ExerGroupBean.QuestionBean> mGridData = new ArrayList<ExerGroupBean.QuestionBean>();

    /**
     * Computed once in the constructor and reused for every cell.
     */
    private final int sp30;
    private final int dp30;
    private final int gridW;

    public ExerGroupGridViewAdapter(Context mContext, int layoutResourceId, List<ExerGroupBean.QuestionBean> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData  = mGridData;
        sp30 = SkbApp.style.fontsize(30, false);
        // 25 dp converted to pixels for the current density, passed as the first argument to
        // genRoundDrawable.
        dp30 = DensityUtil.dp2px(mContext, 25);
        // One eighth of the screen width, truncated; for example, a 1080-pixel-wide screen gives
        // 135-pixel square cells.
        gridW = (int)(ScreenUtils.getScreenWidth()*((double) 1 / 8));
    }

    public void setGridData(List<ExerGroupBean.QuestionBean> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public ExerGroupBean.QuestionBean getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.tv_question_num);
            holder.itemGridGroup = (FrameLayout) row.findViewById(R.id.item_grid_group);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Applied on every call, so recycled rows are also forced back to the square size.
        holder.itemGridGroup.setLayoutParams(new AbsListView.LayoutParams(gridW, gridW));

        ExerGroupBean.QuestionBean questionBean=mGridData.get(position);
        // groupQuestionIndex is zero-based, so index 0 is shown as "1".
        holder.textView.setText("" + (questionBean.groupQuestionIndex + 1));
        holder.textView.setTextSize(sp30);

        switch (questionBean.answerStatusCode){
            case 0:
                Drawable drawable0 = DrawableUtil.genRoundDrawable(dp30, Style.white1, Style.gray3, 2);
                holder.textView.setBackground(drawable0);
                holder.textView.setTextColor(Style.gray2);
                break;
            case 1:
                Drawable drawable1 = DrawableUtil.genRoundDrawable(dp30, Style.green2, Style.green1, 2);
                holder.textView.setBackground(drawable1);
                holder.textView.setTextColor(Style.green1);
                break;
            case 2:
                Drawable drawable2 = DrawableUtil.genRoundDrawable(dp30, Style.red2, Style.red1, 2);
                holder.textView.setBackground(drawable2);
                holder.textView.setTextColor(Style.red1);
                break;
            // Any other status code keeps the background and text color left over from the
            // recycled row.
            default:
                break;
        }

        return row;
    }

    /**
     * Caches the two child views so that a recycled row skips findViewById.
     */
    private class ViewHolder {
        FrameLayout itemGridGroup;
        TextView textView;
    }
}
