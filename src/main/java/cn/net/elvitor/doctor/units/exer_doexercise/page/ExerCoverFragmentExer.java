/*
 * Shows the opening page of an exercise. It reads the title and intro from the page JSON passed in
 * as the fragment argument and writes them into a fixed layout, styled with the app's font sizes
 * and colours. startBindData binds only once, and only after the view exists and binding has
 * started, as the inherited flags record. fetchData loads nothing, because all content arrives
 * with the argument.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.JsonUtil;

/**
 * The first page of an exercise: its title and how many questions it has (data.title, data.intro
 * of the first uiList entry).
 */
public class ExerCoverFragmentExer extends ExerBaseFragment {
    /**
     * The argument holds the page JSON, shaped {uiList:[{type, data:{title, intro}}]}.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private View view;

    public static ExerCoverFragmentExer newInstance(String param1) {
        ExerCoverFragmentExer fragment = new ExerCoverFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; without them getArguments is null and this line
        // throws.
        mParam1 = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cover binds at once, shown or not, as the group cover does.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View getSuccessView() {
        // Kept in a field because startBindData looks up the child views later.
        view = View.inflate(activity, R.layout.fragment_exer_groupcover, null);
        return view;
    }

    @Override
    public void startBindData() {
        // Returns early until the view is inflated and binding is allowed, and after the first
        // successful bind, so repeated calls do not parse the JSON again.
        if (!isViewInitiated || !isStartBindData || isDataInitiated) {
            return;
        }
        // A cover page holds a single entry, so only index 0 is read.
        JSONObject data = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0).getJSONObject("data");
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        // Sizes are scaled by the app style from design units: 40 for the title and 30 for the
        // subtitle.
        tvTitle.setTextSize(SkbApp.style.fontsize(40, false));
        tvTitle.setTextColor(Style.gray1);
        tvTitle.setText(data.getString("title"));
        tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setText(data.getString("intro"));
        view.findViewById(R.id.line).setBackgroundColor(Style.themeA1);
        view.findViewById(R.id.fl_container).setBackgroundColor(Style.white1);
        // The loading layer covers the content until the text is in place.
        view.findViewById(R.id.fl_loading).setVisibility(View.GONE);
        // Set last, so a throw above leaves the page unbound and a later call can try again.
        isDataInitiated = true;
    }

    @Override
    public void fetchData() {
    }
}
