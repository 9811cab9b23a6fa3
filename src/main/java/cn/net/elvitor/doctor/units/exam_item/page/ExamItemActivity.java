/*
 * Shows one exam item's header (name, introduction, image) above a non-scrolling list of its
 * special exams, and runs the configured back command on both back routes. initData reads ei_id
 * from the construct parameter, and every onResume calls constructUnitData. onConstructUnitData
 * then reads the top-bar back command and the area list, looks up the exam item, and fills the
 * header on the first run only. It next runs getData on an IO thread, which joins the item's
 * se_ids with the user's exam records. The main thread then copies those rows into the adapter's
 * list and either creates the adapter or refreshes it.
 */
package cn.net.elvitor.doctor.units.exam_item.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exam_item.adapter.ExamItemAdapter;
import cn.net.elvitor.doctor.units.exam_item.model.ExamBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamItemActivity extends BaseActivity {


    @BindView(R.id.rv_exam_item)
    RecyclerView rvExamItem;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.topbar_underline)
    View line;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.activity_exam_item)
    LinearLayout activityExamItem;
    private static final String TAG = "ExamItemActivity";
    /**
     * Raw construct parameter of the unit; ei_id is the only key read from it.
     */
    private String jsonData;
    /**
     * Key of the exam item under "p.exam_items.", set once in initData and reused on every reload.
     */
    private String ei_id;
    /**
     * Backing list handed to the adapter once; later loads refill this same instance so the
     * adapter sees new rows without being recreated.
     */
    private List<ExamBean> list;
    private String backCmdtype;
    private String backParam;
    private ExamItemAdapter adapter;
    private JSONObject examObject;
    /**
     * The exam item's JSON, refreshed in onConstructUnitData before getData runs, because getData
     * reads its "se_ids" array.
     */
    private JSONObject itemsObject;
    private String arealistJson;
    private String backIcon;
    private JSONObject teacherObj;
    private JSONObject coverQuestionObj;
    private JSONObject coursObj;
    /**
     * Written on the IO thread by getData and read by the main-thread callback that follows it in
     * the same chain.
     */
    private List<ExamBean> loadedList;


    @Override
    public void initData(Bundle savedInstanceState) {
        jsonData = unit.constructParam;
        JSONObject paramObj = JsonUtil.toJSONObject(jsonData);
        ei_id = JsonUtil.getJsonData(paramObj, "ei_id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_item;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        bindStyle();
        list = new ArrayList<>();
        // Vertical scrolling is switched off for the RecyclerView itself, so it does not scroll
        // its rows on its own.
        rvExamItem.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Builds one ExamBean per se_id. Each exam's JSON comes from "p.special_exam", and the user's
     * record comes from the process map keyed by the bean's id, not by the se_id.
     */
    private void getData() {
        JSONObject jsonObject1 = Pdu.dp.getJsonObject("p.user.process.exam.special_exam");
        examObject = Pdu.dp.getJsonObject("p.special_exam");
        JSONArray jsonArray = itemsObject.getJSONArray("se_ids");
        // The rows are collected into a fresh list here; the main thread copies them into the
        // adapter's list before notifyDataSetChanged.
        List<ExamBean> fresh = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String seid = jsonArray.getString(i);
            JSONObject object = examObject.getJSONObject(seid);
            ExamBean bean = JsonUtil.toJSONObject(object, ExamBean.class);
            bean.setSeid(jsonArray.getString(i));
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObject1, String.valueOf(bean.getId()));
            // For example, with se_ids ["a","b"] and a record only for exam a's id, a gets
            // ranking, score and status, and b ends with a null status.
            if (jsonObject != null) {
                String ranking = jsonObject.getString("ranking");
                String score = jsonObject.getString("score");
                String status = jsonObject.getString("status");
                bean.setRanking(ranking);
                bean.setScore(score);
                bean.setStatus(status);
            } else {
                bean.setStatus(null);
            }
            fresh.add(bean);
        }
        // Publishing the list only after the loop means the callback never sees a half-built list.
        loadedList = fresh;
        // Lookup tables passed to the adapter so rows can resolve teacher, question-volume and
        // course data.
        teacherObj = Pdu.dp.getJsonObject("p.teacher");
        coverQuestionObj = Pdu.dp.getJsonObject("p.question_volume");
        coursObj = Pdu.dp.getJsonObject("p.course");
    }

    @Override
    public void doBusiness() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume reloads scores and statuses when the user returns to this
        // page.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isFromServer, String serverRes) {
        JSONObject dataObj = JsonUtil.toJSONObject(unitData);
        String backObj = "data.topbar.btn_left.";

        // The back button's command type and parameter are kept for both onViewClicked and
        // onBackPressed.
        backCmdtype = JsonUtil.getJsonData(dataObj, backObj + "cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(dataObj, backObj + "cmd_click.param");
        backIcon = JsonUtil.getJsonData(dataObj, backObj + "icon");
        // The icon name from the unit data is resolved through the app style before binding.
        backIcon = SkbApp.style.iconStr(backIcon);
        arealistJson = JsonUtil.getJsonData(dataObj, "data.area_list");

        itemsObject = Pdu.dp.getJsonObject("p.exam_items." + ei_id);
        // A null adapter marks the first build, so the back icon and header are bound only once.
        if (adapter == null) {
            CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);
            String name = itemsObject.getString("name");
            String introduction = itemsObject.getString("introduction");
            String img = itemsObject.getString("img");
            tvTitle.setText(name);
            tvDesc.setText(introduction);
            Glide.with(this).load(img).into(iv);
            iv.setVisibility(View.VISIBLE);

        }
        // The emitted empty string carries no data; it only signals that getData has finished.
        Observable<String> listObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                getData();
                subscriber.onNext("");
            }
        });
        // getData runs off the main thread, and the list and adapter are touched only after
        // switching back to it.
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The adapter is created once. Later runs only push the reloaded lookup
                        // objects and refresh, and they skip pushing the objects when the list came back empty.
                        list.clear();
                        list.addAll(loadedList);
                        if (adapter == null) {
                            adapter = new ExamItemAdapter(ExamItemActivity.this, list, arealistJson);
                            adapter.setJsonObject(teacherObj, coursObj, coverQuestionObj);
                            rvExamItem.setAdapter(adapter);
                        } else {
                            if (list.size() > 0) {
                                adapter.setJsonObject(teacherObj, coursObj, coverQuestionObj);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void reload(String args) {

    }


    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        Pdu.cmd.run(this, backCmdtype, backParam);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the page depends entirely on the configured back
        // command.
        Pdu.cmd.run(ExamItemActivity.this, backCmdtype, backParam);
    }


    private void bindStyle() {
        // Sizes 36 and 28 are passed through the style's fontsize conversion instead of being used
        // as raw sp values.
        tvTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTitle.setTextColor(Style.black1);
        tvDesc.setTextSize(SkbApp.style.fontsize(28, false));
        tvDesc.setTextColor(Style.gray1);
        rvExamItem.setBackgroundColor(Style.gray5);
        line.setBackgroundColor(Style.gray4);

    }
}
