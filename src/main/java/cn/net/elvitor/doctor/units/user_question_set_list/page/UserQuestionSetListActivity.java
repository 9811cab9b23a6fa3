/*
 * Shows the user's question sets for the current subject, optionally narrowed to one tag, and
 * turns clicks into Pdu commands. initData reads font sizes and the tag from the unit's construct
 * parameters, initView styles the views and attaches the adapter, and doBusiness starts
 * constructUnitData, whose result arrives in onConstructUnitData. That callback reads the top bar,
 * header and list settings from the unit JSON. It then builds the list from Pdu.dp entries on an
 * io thread and hands it to the adapter on the main thread. The command types and parameter
 * strings it stores are what the click handlers and the back press later run.
 */
package cn.net.elvitor.doctor.units.user_question_set_list.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.QuestionSetBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_question_set_list.adapter.UserQSListAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's item-click listener; initView registers this activity with the adapter.
 */
public class UserQuestionSetListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener{

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.erv_qs)
    EasyRecyclerView ervQs;
    @BindView(R.id.activity_user_question_set_list)
    LinearLayout activityUserQuestionSetList;
    @BindView(R.id.underline)
    View underline;
    /**
     * Command type and parameter for the top bar's left button, also run on back press; both stay
     * null until onConstructUnitData reads them.
     */
    private String btn_left_param;
    private String btn_left_cmdType;
    /**
     * Command run when the header container is clicked, read from data.area_subject.cmd_click.
     */
    private String subjectswitchbar_param;
    private String subjectswitchbar_cmdType;
    private UserQSListAdapter adapter;
    /**
     * List click command; cmdListclickParam holds the JSON text of cmd_listclick.param and is
     * rewritten with the clicked item's number on each click.
     */
    private String cmdListclickCmdType;
    private String cmdListclickParam;
    /**
     * Optional tag from constructParam. When set, it replaces the top bar title and only sets with
     * an equal tag are listed; when null, every tag passes.
     */
    private String tag;
    /**
     * Scaled text sizes for the header label, sublabel and title, computed once in initData.
     */
    private int sp28;
    private int sp30;
    private int sp36;

    @Override
    public void initData(final Bundle savedInstanceState) {
        // initView reads these sizes, so they must be set before it styles the text views.
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp36 = SkbApp.style.fontsize(36, false);
        // A missing or unparsable constructParam leaves tag null, which turns tag filtering off.
        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        if (constructParamJsonObj != null) {
            tag = constructParamJsonObj.getString("tag");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_list;
    }

    @Override
    public void initView(final Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every view field used below is null until it runs.
        ButterKnife.bind(this, contentView);

        activityUserQuestionSetList.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        chapterLabel.setTextSize(sp30);
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(sp28);
        chapterSublabel.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(sp36);

        ervQs.setLayoutManager(new LinearLayoutManager(this));
        // Vertical list with a 12 dp gap between rows.
        ervQs.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 12)));
        // The adapter is created and attached only once; if it already exists the list is just
        // refreshed. The click listener is set again in either case.
        if (adapter == null) {
            adapter = new UserQSListAdapter(this);
            ervQs.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        // Starts loading the unit's data; the result is delivered to onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        // A non-empty tag takes priority over the configured title.
        if (TextUtils.isEmpty(tag)) {
            tvTopbarTitle.setText(topbar_title);
        } else {
            tvTopbarTitle.setText(tag);
        }
        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.label");
        chapterLabel.setText(label);

        // The current subject is looked up on an io thread, and only its name is set on the main
        // thread; a null subject leaves the sublabel as it was.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        if (subjectBean != null) {
                            chapterSublabel.setText(subjectBean.name);
                        }
                    }
                });

        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        final JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);
        // Without an area_list object, the empty view, the list command and the list contents are
        // all left unchanged.
        if (areaListJsonObj != null) {
            // noitem and cmd_listclick must be present in area_list. param is optional, and when
            // it is missing cmdListclickParam keeps its previous value.
            String noitem = areaListJsonObj.getJSONObject("noitem").toJSONString();
            View emptyView = CommonUtil.getEmptyView(noitem);
            ervQs.setEmptyView(emptyView);
            JSONObject cmd_listclick = areaListJsonObj.getJSONObject("cmd_listclick");
            cmdListclickCmdType = cmd_listclick.getString("cmdType");
            JSONObject param = cmd_listclick.getJSONObject("param");
            if (param != null) {
                cmdListclickParam = param.toJSONString();
            }

            // The list is built off the main thread because it reads every question set from
            // Pdu.dp and runs CommonUtil checks for each one.
            Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
                @Override
                public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                    //缓存一下Json数据
                    JSONObject status_text = areaListJsonObj.getJSONObject("status_text");
                    // status_text and tags, including the coupon and express entries, must exist;
                    // their texts and icons are copied onto every listed set.
                    String text1 = status_text.getString("text1");
                    String text2 = status_text.getString("text2");
                    String text3 = status_text.getString("text3");
                    JSONObject tags = areaListJsonObj.getJSONObject("tags");
                    String couponIcon = tags.getJSONObject("coupon").getString("icon");
                    couponIcon = SkbApp.style.iconStr(couponIcon);
                    String couponLabel = tags.getJSONObject("coupon").getString("label");
                    String expressIcon = tags.getJSONObject("express").getString("icon");
                    expressIcon = SkbApp.style.iconStr(expressIcon);
                    String expressLabel = tags.getJSONObject("express").getString("label");
                    // Set keys come from the ordered array in p.question_set_order, so the list
                    // keeps that order; each set's JSON is read from p.question_set.<key>.
                    String subjectKey = Pdu.dp.get("p.user.setting.subject");
                    String question_set_order = Pdu.dp.get("p.question_set_order");
                    JSONArray questionSetOrderJsonArr = JsonUtil.toJSONArray(question_set_order);
                    List<QuestionSetBean> list = new ArrayList<>();
                    for (int i=0; i<questionSetOrderJsonArr.size(); i++) {
                        String questionSetOrderKey = questionSetOrderJsonArr.getString(i);
                        String questionSetOrderValue = Pdu.dp.get("p.question_set." + questionSetOrderKey);
                        QuestionSetBean questionSetBean = JsonUtil.toJSONObject(questionSetOrderValue, QuestionSetBean.class);
                        // A set is kept only if it passes the tag filter and its subject_key
                        // contains the user's current subject key.
                        if (tag == null || tag.equals(questionSetBean.tag)) {
                            boolean flag = questionSetBean.subject_key.contains(subjectKey);
                            if (flag) {
                                questionSetBean.couponIcon = couponIcon;
                                questionSetBean.couponLabel = couponLabel;
                                questionSetBean.expressIcon = expressIcon;
                                questionSetBean.expressLabel = expressLabel;
                                // Sets status and statusText by usability. free gives 4 with text2
                                // when checkVirtualGoods passes, else 2 with text1. product gives
                                // 4 with text2 when checkQualification passes, else 1 with a
                                // price. identity gives 4 with text2 only when both checks pass,
                                // else 3 with identity_name followed by text3. Any other value
                                // keeps the parsed fields.
                                switch (questionSetBean.usability) {
                                    case "free":
                                        boolean isAdd = CommonUtil.checkVirtualGoods("question_set", questionSetBean.no);
                                        if (isAdd) {
                                            questionSetBean.status = 4;
                                            questionSetBean.statusText = text2;
                                        } else {
                                            questionSetBean.status = 2;
                                            questionSetBean.statusText = text1;
                                        }
                                        break;
                                    case "product":
                                        boolean isAdd2 = CommonUtil.checkQualification("question_set", questionSetBean.no);
                                        if (isAdd2) {
                                            questionSetBean.status = 4;
                                            questionSetBean.statusText = text2;
                                        } else {
                                            questionSetBean.status = 1;
                                            // The price comes from the first case marked defaultX;
                                            // a default case with amount 30 gives the text ￥30.
                                            // With no default case, statusText keeps its parsed
                                            // value.
                                            for (int j=0; j<questionSetBean.case_list.size(); j++) {
                                                QuestionSetBean.CaseListBean caseListBean = questionSetBean.case_list.get(j);
                                                if (caseListBean.defaultX) {
                                                    questionSetBean.statusText = "￥" + caseListBean.amount;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case "identity":
                                        boolean isAdd3 = CommonUtil.checkQualification("question_set", questionSetBean.no);
                                        if (isAdd3) {
                                            // Qualification alone is not enough for status 4; the
                                            // virtual goods check must also pass.
                                            boolean isAdd4 = CommonUtil.checkVirtualGoods("question_set", questionSetBean.no);
                                            if (isAdd4) {
                                                questionSetBean.status = 4;
                                                questionSetBean.statusText = text2;
                                            } else {
                                                questionSetBean.status = 3;
                                                questionSetBean.statusText = questionSetBean.identity_name + text3;
                                            }
                                        } else {
                                            questionSetBean.status = 3;
                                            questionSetBean.statusText = questionSetBean.identity_name + text3;
                                        }
                                        break;
                                    // The continue applies to the enclosing for loop, so list.add
                                    // is skipped for this set.
                                    case "course":
                                        // course sets are not listed here
                                        continue;
                                    default:
                                        break;
                                }
                                list.add(questionSetBean);
                            }
                        }
                    }
                    // Only onNext is emitted; the main-thread subscriber replaces all rows with
                    // this list.
                    subscriber.onNext(list);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<QuestionSetBean>>() {
                        @Override
                        public void call(List<QuestionSetBean> questionSetBeanList) {
                            // Clearing first means a reload replaces the rows instead of appending
                            // duplicates.
                            adapter.clear();
                            adapter.addAll(questionSetBeanList);
                        }
                    });
        }
    }

    @Override
    public void reload(final String options) {
        // options is ignored; the page is rebuilt through constructUnitData with LOCAL, which
        // again ends in onConstructUnitData.
        constructUnitData(LOCAL);
    }

    /**
     * Both commands are the values stored by onConstructUnitData; before it runs they are null.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_header_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The clicked set's no is written to options.constructParam.no, and the result is kept in
        // the field, so each click overwrites the previous number in the same text.
        QuestionSetBean item = adapter.getItem(position);
        cmdListclickParam = Pdu.dp.updateNode(cmdListclickParam, "options.constructParam.no", item.no);
        Pdu.cmd.run(this, cmdListclickCmdType, cmdListclickParam);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; it runs the left
        // button's command instead.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
