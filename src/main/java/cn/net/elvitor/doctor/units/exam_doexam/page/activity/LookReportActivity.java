/*
 * Shows per-option answer statistics for one question passed in the intent. initView binds the
 * views, and doBusiness sets up the back arrow and shows the question text. It then gives each
 * report entry the text of the option at the same index and hands the list to an inner adapter.
 * Each row shows the option key, that title, a progress bar and a percentage with a count.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.widgets.MyListView;

import java.util.List;

/**
 * <p>选项统计</p>
 *
 */
public class LookReportActivity extends BaseActivity {
    /**
     * Set in doBusiness from the intent's "data" extra; nothing else assigns it.
     */
    ExerQuestionsBean exerQuestionsBean;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.listView)
    MyListView listView;

    @Override
    public int bindLayout() {
        return R.layout.activity_look_report;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
         // Runs the LookReportActivity_ViewBinding constructor with v as the root; doBusiness
         // depends on these fields being set.
         ButterKnife.bind(this,v);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        ivTopbarLeft.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.arrow_r));
        // The arrow drawable is turned half a turn so it serves as a back arrow; a tap on its
        // container finishes the activity.
        ivTopbarLeft.setRotation(180);
        llTopbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry an ExerQuestionsBean under "data"; if it is absent the cast yields
        // null and the next dereference throws NullPointerException.
        exerQuestionsBean = (ExerQuestionsBean) getIntent().getSerializableExtra("data");
        tvTopbarTitle.setText("选项统计");
        tvContent.setText(exerQuestionsBean.c.c);
        List<ExerQuestionsBean.ReportBean> list = exerQuestionsBean.getReport();
        // the last report entry has no matching option, so it gets an empty title
        for (int i = 0; i < list.size(); i++) {
            // Entry i takes the option text a.opt.get(i).c, so opt needs at least size-1 items;
            // with 4 entries, entries 0 to 2 get option texts and entry 3 gets the empty title.
            if(i<list.size()-1){
                list.get(i).title=exerQuestionsBean.a.opt.get(i).c;

            }else{
                list.get(i).title="";
            }

        }
        // The adapter keeps this same list, so the titles just written are what its rows show.
        MyAdapter adapter = new MyAdapter(this, list);
        listView.setAdapter(adapter);

    }



    @Override
    public void onConstructUnitData(String jsonResData, boolean isServerReqSuccess, String otherData) {

    }

    @Override
    public void reload(String operationParams) {

    }



    class MyAdapter extends BaseAdapter {
        Context context;
        List<ExerQuestionsBean.ReportBean> list;
        public MyAdapter(Context context, List<ExerQuestionsBean.ReportBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row's holder from its tag, creating and tagging one only when no
            // view is passed in, so findViewById is not repeated for every row.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_answer_report, null);
                holder.tvLabel = (TextView) view.findViewById(R.id.tv_label);
                holder.pb = (ProgressBar) view.findViewById(R.id.pb);
                holder.tvBaifen = (TextView) view.findViewById(R.id.tv_baifen);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // getP serves both as the bar's progress and as the shown percent; for p 25 and n 3
            // the text reads "25% (3)".
            holder.pb.setProgress(list.get(i).getP());
            holder.tvLabel.setText("选项" + list.get(i).getK() + "：" + list.get(i).title);
            holder.tvBaifen.setText(list.get(i).getP() + "% (" + list.get(i).getN() + ")");
            return view;
        }

        class ViewHolder {
            TextView tvLabel;
            ProgressBar pb;
            TextView tvBaifen;
        }
    }
}
