/*
 * Renders one group of an exercise summary: the group title, a grid of question-number cells, and
 * a wrong-answer link shown only when some question in the group has status code 2. Clicks are not
 * handled here. They are forwarded to two optional listener interfaces that the adapter registers
 * through setters. Each forwarded click also carries this row's adapter position, which is read
 * when the click happens.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerGroupGridViewAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.widgets.MyGridView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ExerSummaryViewHolder extends BaseViewHolder<ExerGroupBean> {
    private final LinearLayout ll_header_group;
    private TextView tv_group_title;
    private MyGridView grid_question_number;
    private TextView tv_wrong_parse;
    private Context context;
    /**
     * Both stay null until the setters are called; clicks that happen before then are ignored.
     */
    private WrongParseOnClickListener wrongParseOnClickListener;
    private GridItemOnClickListener gridItemOnClickListener;

    public ExerSummaryViewHolder(ViewGroup parent, final Context context) {
        super(parent, R.layout.item_summary_group);
        this.context = context;
        grid_question_number = (MyGridView) $(R.id.grid_question_number);
        ll_header_group = (LinearLayout) $(R.id.ll_header_group);
        tv_group_title = (TextView) $(R.id.tv_group_title);
        tv_wrong_parse = (TextView) $(R.id.tv_wrong_parse);
        // Styling does not depend on the group, so it is applied once per holder.
        ll_header_group.setBackgroundColor(Style.gray6);
        tv_group_title.setTextSize(SkbApp.style.fontsize(28, false));
        tv_group_title.setTextColor(Style.gray1);
        tv_wrong_parse.setTextSize(SkbApp.style.fontsize(28, false));
        tv_wrong_parse.setTextColor(Style.themeA1);

        tv_wrong_parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongParseOnClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since the
                    // bind; it can be -1 (NO_POSITION) while the row is being removed or laid out.
                    wrongParseOnClickListener.wrongParseOnClick(getAdapterPosition());
                }
            }
        });
        grid_question_number.setBackgroundColor(Style.white1);
        grid_question_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridItemOnClickListener != null) {
                    // Passes both the cell's position within the grid and the group row's
                    // position, so the receiver can locate the question.
                    gridItemOnClickListener.gridItemOnClick(parent, view, position, id, getAdapterPosition());
                }
            }

        });
    }

    @Override
    public void setData(ExerGroupBean data) {
        tv_group_title.setText(data.groupTitle);
        // Stops at the first question with status 2. An empty question list leaves the flag false
        // and hides the link.
        boolean flag = false;
        for (int i = 0; i < data.questionListInfo.size(); i++) {
            if (data.questionListInfo.get(i).answerStatusCode == 2) {//答错状态
                flag = true;
                break;
            }
        }
        if (flag) {
            tv_wrong_parse.setVisibility(View.VISIBLE);
            tv_wrong_parse.setText("错题解析");
        } else {
            // INVISIBLE keeps the link's space, so the title does not shift between groups with
            // and without wrong answers.
            tv_wrong_parse.setVisibility(View.INVISIBLE);
        }
        // A new grid adapter is built on every bind, so a recycled holder never shows the previous
        // group's questions.
        ExerGroupGridViewAdapter exerGroupGridViewAdapter = new ExerGroupGridViewAdapter(context, R.layout.item_grid_group, data.questionListInfo);
        grid_question_number.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
    }

    public void setGridItemOnClickListener(GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    public void setWrongParseOnClickListener(WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int position);
    }

    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int adapterPosition);
    }
}
