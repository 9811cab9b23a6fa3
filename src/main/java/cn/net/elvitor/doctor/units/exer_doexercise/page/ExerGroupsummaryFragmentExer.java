/*
 * Builds the summary page shown after a group. The group index comes from the page argument JSON.
 * Each time the page is shown, the right answers and question counts of groups 0 through that
 * index are summed into the summary text, and those groups fill the list adapter. A click on a
 * question cell or on a group's wrong-answer button goes to the activity's openParse.
 * getSuccessView must have built the view before startBindData posts bindSummary, since
 * bindSummary uses tvText and adapter.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerSummaryAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.ExerSummaryViewHolder;
import cn.net.elvitor.doctor.utils.JsonUtil;

/**
 * The report after a group (data.group_index): right answers of the groups done so far and, per
 * group, a grid of its questions by status. A question opens the parse there, "错题解析" the
 * group's wrong questions. It is redrawn each time it is shown, as answers may have changed.
 */
public class ExerGroupsummaryFragmentExer extends ExerBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private int groupIndex;
    private View view;
    private TextView tvText;
    private ExerSummaryAdapter adapter;

    /**
     * isLast: the summary closes the exercise; the activity's button says so.
     */
    public static ExerGroupsummaryFragmentExer newInstance(String param1, boolean isLast) {
        ExerGroupsummaryFragmentExer fragment = new ExerGroupsummaryFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String param = getArguments().getString(ARG_PARAM1);
        // Only the first uiList entry's data.group_index is read; for example
        // {"uiList":[{"data":{"group_index":2}}]} gives 2, so groups 0, 1 and 2 are summarised. A
        // missing uiList or data makes this chain fail on a null reference.
        groupIndex = JsonUtil.toJSONObject(param).getJSONArray("uiList").getJSONObject(0).getJSONObject("data").getIntValue("group_index");
    }

    @Override
    protected View getSuccessView() {
        view = View.inflate(activity, R.layout.fragment_exer_groupsummary, null);
        view.setBackgroundColor(Style.white1);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_summary_title);
        tvTitle.setTextColor(Style.gray1);
        tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
        tvTitle.setText(JsonUtil.getJsonData(activity.unitData(), "data.summary.title"));
        tvText = (TextView) view.findViewById(R.id.tv_summary_text);
        tvText.setTextColor(Style.gray2);
        tvText.setTextSize(SkbApp.style.fontsize(28, false));
        EasyRecyclerView ervSummary = (EasyRecyclerView) view.findViewById(R.id.erv_summary);
        ervSummary.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ExerSummaryAdapter(activity);
        adapter.setGridItemOnClickListener(new ExerSummaryViewHolder.GridItemOnClickListener() {
            @Override
            public void gridItemOnClick(AdapterView<?> parent, View v, int position, long id, int adapterPosition) {
                // adapterPosition picks the group row and position the question cell within that
                // row's grid.
                activity.openParse(adapterPosition, position, false);
            }
        });
        adapter.setWrongParseOnClickListener(new ExerSummaryViewHolder.WrongParseOnClickListener() {
            @Override
            public void wrongParseOnClick(int position) {
                // -1 passes no particular question, unlike the cell click above, and the flag is
                // true here.
                activity.openParse(position, -1, true);
            }
        });
        ervSummary.setAdapter(adapter);
        return view;
    }

    @Override
    public void startBindData() {
        // Both flags are set by ExerPageFragment: the view exists and the page has been made
        // visible; until both hold, binding waits for the next visibility change.
        if (!isViewInitiated || !isStartBindData) {
            return;
        }
        // Posted: a right answer turns to this page before it is counted.
        view.post(new Runnable() {
            @Override
            public void run() {
                bindSummary();
            }
        });
        isDataInitiated = true;
    }

    private void bindSummary() {
        int right = 0;
        int total = 0;
        List<ExerGroupBean> groups = new ArrayList<>();
        // Stops at groupIndex or at the end of questionsData, whichever comes first, so an index
        // past the loaded groups counts every group. Example: groupIndex 1, groups of 3 and 5
        // questions with 2 and 4 right, gives right 6 and total 8.
        for (int g = 0; g <= groupIndex && g < activity.questionsData.size(); g++) {
            ExerGroupBean group = activity.questionsData.get(g);
            right += group.answerCorrectNum;
            total += group.questionList.size();
            groups.add(group);
        }
        // Clearing first keeps the list from growing each time the page is shown again.
        adapter.clear();
        adapter.addAll(groups);
        // The {right} and {total} placeholders in the configured text are replaced by the sums; a
        // text without them is shown unchanged.
        tvText.setText(JsonUtil.getJsonData(activity.unitData(), "data.summary.text")
                .replace("{right}", String.valueOf(right)).replace("{total}", String.valueOf(total)));
    }

    @Override
    public void fetchData() {
    }
}
