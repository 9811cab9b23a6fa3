/*
 * Shows a paged list of the user's notes, grouped by question and driven by a JSON config passed
 * in the launch bundle. initData copies the bundle strings into fields and pulls the click
 * commands, back icon and empty-list text out of the notelist JSON. initView builds the list, its
 * load-more footer and its empty view from those values, so initData has to have run before it.
 * doBusiness and every load-more call loadUserNoteListData, which posts the filter keys plus the
 * last_id cursor to get_note_list and flattens each question's notes into adapter rows. Item
 * clicks, the top-left button and the back key all forward to Pdu.cmd commands taken from the
 * config.
 */
package cn.net.elvitor.doctor.units.user_note.page;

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
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_note.adapter.UserNoteListAdapter;
import cn.net.elvitor.doctor.units.user_note.model.UserNoteListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserNoteListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener{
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
    @BindView(R.id.erv_note_list)
    EasyRecyclerView ervNoteList;
    @BindView(R.id.activity_user_note_list)
    LinearLayout activityUserNoteList;

    private String type;
    private String clazzStr;
    private String point_key;
    private String qs_key;
    private String qv_key;
    /**
     * Paging cursor sent with each request and replaced by the server's value on each successful
     * response; while it is null or empty, the next successful response replaces the list instead
     * of appending to it.
     */
    private String last_id;
    /**
     * Raw JSON config from the bundle; the click commands, back icon and empty text are read from
     * it once in initData.
     */
    private String notelist;

    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Command type and its JSON parameter run on item clicks; the parameter string itself is never
     * modified, only copies parsed from it.
     */
    private String cmd_listclick_param;
    private String cmd_listclick_cmdType;
    private String noitem_text;

    private UserNoteListAdapter userNoteListAdapter;
    /**
     * Holds the icon string from topbar.btn_left after SkbApp.style.iconStr has resolved it, ready
     * for initView to bind to the top-left image.
     */
    private String back_url;


    @Override
    public void initData(Bundle bundle) {
        getIntent();
        String type = bundle.getString("type");
        this.type = type;
        String clazz = bundle.getString("class");
        this.clazzStr = clazz;
        String point_key = bundle.getString("point_key");
        this.point_key = point_key;
        String qs_key = bundle.getString("qs_key");
        this.qs_key = qs_key;
        String qv_key = bundle.getString("qv_key");
        this.qv_key = qv_key;
        String last_id = bundle.getString("last_id");
        this.last_id = last_id;
        String notelist = bundle.getString("notelist");
        this.notelist = notelist;

        JSONObject notelistJsonObj = JsonUtil.toJSONObject(notelist);
        cmd_listclick_cmdType = JsonUtil.getJsonData(notelistJsonObj, "cmd_listclick.cmdType");
        cmd_listclick_param  = JsonUtil.getJsonData(notelistJsonObj, "cmd_listclick.param");

        // btn_left is read out as a string and parsed a second time to get its own click command
        // and icon.
        String btn_left = JsonUtil.getJsonData(notelistJsonObj, "topbar.btn_left");
        JSONObject btnLeftJsonObj = JsonUtil.toJSONObject(btn_left);
        btn_left_cmdType = JsonUtil.getJsonData(btnLeftJsonObj, "cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(btnLeftJsonObj, "cmd_click.param");
        back_url = JsonUtil.getJsonData(btnLeftJsonObj, "icon");
        back_url = SkbApp.style.iconStr(back_url);

        noitem_text = JsonUtil.getJsonData(notelistJsonObj, "noitem_text");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_note_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        ervNoteList.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray6, DensityUtil.dp2px(this, 10), 0, 0);
        itemDecoration.setDrawLastItem(false);
        ervNoteList.addItemDecoration(itemDecoration);
        userNoteListAdapter = new UserNoteListAdapter(this);
        ervNoteList.setAdapter(userNoteListAdapter);
        // The footer triggers another fetch with the current last_id, so each scroll to the end
        // asks for the page after the last one received.
        userNoteListAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUserNoteListData();
            }
        });
        userNoteListAdapter.setNoMore(R.layout.view_nomore);
        userNoteListAdapter.setOnItemClickListener(this);

        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserNoteList.setBackgroundColor(Style.gray6);
        barLayout.setBackgroundColor(Style.white1);

        // The empty view shows noitem_text from the config; if the config lacks it, the text is
        // set to null.
        View view_note_empty = View.inflate(this, R.layout.view_note_empty, null);
        TextView tv_empty = (TextView) view_note_empty.findViewById(R.id.tv_empty);
        tv_empty.setText(noitem_text);
        ervNoteList.setEmptyView(view_note_empty);

        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }


    @Override
    public void doBusiness() {
        loadUserNoteListData();
        passivecmd();
    }

    private void loadUserNoteListData(){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("class", clazzStr);
        // Blank keys are passed as null rather than as empty strings.
        paramMap.put("point_key", TextUtils.isEmpty(point_key) ? null : point_key);
        paramMap.put("qs_key", TextUtils.isEmpty(qs_key) ? null : qs_key);
        paramMap.put("qv_key", TextUtils.isEmpty(qv_key) ? null : qv_key);
        paramMap.put("last_id",  !TextUtils.isEmpty(last_id) ? last_id : null);
        String param = new JSONObject(paramMap).toJSONString();

        Api api = new Api(unit.unitKey, "get_note_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e("success_result="+success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if(s){
                    JSONObject d = rt.getJSONObject("d");
                    // Must be checked before last_id is overwritten below: an empty cursor means
                    // first load or reload, so old rows are dropped; with a cursor the new rows
                    // are appended.
                    if (TextUtils.isEmpty(last_id)) {
                        userNoteListAdapter.clear();
                    }
                    // Example: reload sets last_id to null, the response clears the list and
                    // stores, say, "120", and the next load-more sends last_id "120".
                    last_id = d.getString("last_id");
                    String title = d.getString("title");
                    // The title is taken from every successful response, not just the first page.
                    tvTopbarTitle.setText(title);

                    JSONArray list_data = d.getJSONArray("list_data");
                    List<UserNoteListBean> dataList = new ArrayList<>();
                    //最外层循环，循环题目
                    for(int i=0; list_data!=null&&i<list_data.size(); i++){
                        JSONObject curQuestionJsonObj = list_data.getJSONObject(i);
                        String qc = curQuestionJsonObj.getString("qc");
                        String qid = curQuestionJsonObj.getString("qid");
                        JSONArray notes = curQuestionJsonObj.getJSONArray("notes");
                        // Each note becomes its own row that carries the parent question's qid and
                        // cleaned qc, so a question with three notes gives three rows sharing one
                        // qid.
                        for(int j=0; j<notes.size(); j++){
                            String noteItem = notes.getJSONObject(j).toJSONString();
                            UserNoteListBean userNoteListBean = JsonUtil.toJSONObject(noteItem, UserNoteListBean.class);
                            userNoteListBean.qid = qid;
                            // Removes each "[img=...]" tag with at least one character after "=",
                            // matching lazily up to the nearest "]"; for example "Which[img=a.png]
                            // organ" becomes "Which organ".
                            String regex = "\\[img=..*?\\]";
                            userNoteListBean.qc = qc.replaceAll(regex, "");

                            dataList.add(userNoteListBean);
                        }
                    }
                    // Rows are added in one batch after both loops; when rt.s is false the list is
                    // left unchanged.
                    userNoteListAdapter.addAll(dataList);
                }
            }
            @Override
            public void onError(String failed_result) {
                // Stop the load-more footer so it does not keep spinning after a failed request.
                userNoteListAdapter.pauseMore();
                Alert.open(failed_result);
            }
        }, this);

        api.request();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {
        // Clearing the cursor makes the next successful response replace the list rather than
        // append to it.
        last_id=null;
        loadUserNoteListData();
    }


    @Override
    public void onItemClick(int position) {
        UserNoteListBean item = userNoteListAdapter.getItem(position);

        // Parsed fresh on each click, so values put into constructParam never carry over to a
        // later click.
        JSONObject jsonObject = JsonUtil.toJSONObject(cmd_listclick_param);
        // Expects the command parameter to contain options.constructParam.
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qid", item.qid);
        // "mynote" sets noted to "1" and "updnote" to "2"; any other class leaves noted as the
        // config gave it.
        switch (clazzStr){
            case "mynote":
                constructParamJsonObj.put("noted", "1");
                break;
            case "updnote":
                constructParamJsonObj.put("noted", "2");
                break;
        }
        // Point and question keys are passed on under the names point, qsid and qvid, with blank
        // values turned into null.
        constructParamJsonObj.put("point", TextUtils.isEmpty(point_key) ? null : point_key);
        constructParamJsonObj.put("qsid", TextUtils.isEmpty(qs_key) ? null : qs_key);
        constructParamJsonObj.put("qvid", !TextUtils.isEmpty(qv_key) ? qv_key : null);

        Pdu.cmd.run(this, cmd_listclick_cmdType, jsonObject.toJSONString());
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key runs the same command as the top-left button and
        // does not finish the activity on its own.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
