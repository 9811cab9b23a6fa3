/*
 * Shows a group cover page: a title and a subtitle read from the first element of the "uiList"
 * array inside a JSON string argument. newInstance stores the string in the fragment's arguments
 * and onCreate reads it back. getSuccessView inflates and binds the layout. startBindData, gated
 * by flags, styles the views, fills in the text and hides the loading overlay after the first
 * layout. fetchData is empty, so all content comes from the argument.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

public class ExerGroupcoverFragmentExer extends ExerBaseFragment {
    /**
     * Key shared by newInstance, which writes the JSON string, and onCreate, which reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;

    /**
     * Starts as the full JSON argument; initData replaces it with just the first "uiList" element.
     */
    private String mParam1;

    public static ExerGroupcoverFragmentExer newInstance(String param1) {
        ExerGroupcoverFragmentExer fragment = new ExerGroupcoverFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // Passing the string through arguments instead of a field lets it survive the fragment
        // being recreated by the framework.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, mParam1 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The visibility hint is forced to true before the base class's onActivityCreated runs,
        // whatever the host would report.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View getSuccessView() {
        View view = View.inflate(activity, R.layout.fragment_exer_groupcover, null);
        // Fills the @BindView fields from the inflated view; the returned unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void startBindData() {
        // Runs the body at most once: all three flags must allow it, and isDataInitiated is set
        // afterwards so later calls skip it.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            initView();
            initData();

            isDataInitiated = true;
            // Hide the loading overlay once the container has been laid out
            flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A global layout listener fires on every layout pass, so it removes itself
                    // first and hides the overlay only on the first pass.
                    flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flLoading.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void initView() {
        tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
        tvTitle.setTextColor(Style.gray1);

        line.setBackgroundColor(Style.themeA1);
        flContainer.setBackgroundColor(Style.white1);

        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
    }

    private void initData() {
        // Keep only the first entry of "uiList"
        mParam1 = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0).toJSONString();
        JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);
        // Dotted paths read nested keys, so this yields "A" and the next line yields "B" in the
        // example above.
        String title = JsonUtil.getJsonData(mParam1JsonObj,"data.title");
        String intro = JsonUtil.getJsonData(mParam1JsonObj,"data.intro");

        tvTitle.setText(title);
        tvSubtitle.setText(intro);
    }

    /**
     * Only logs the class's simple name; it changes no view or data.
     */
    public void update() {
        LogUtil.e(getClass().getSimpleName());
    }
}
