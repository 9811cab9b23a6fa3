/*
 * Shows a paged list of notes for one question. initData reads the question id and style values,
 * initView sets up the top bar and an adapter with a load-more footer, and doBusiness sends the
 * first loadNoteData request. The first successful response fills the own note, top notes and
 * other notes under header strings; later load-more responses only append other notes, with
 * last_n_id carried between calls as the paging cursor. The right top-bar button opens
 * WriteNoteActivity, and result code 8 from it resets the paging state and reloads from the start;
 * leaving returns result code 10 with the self extra.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMoreNoteAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 做练习--更多笔记
 */

public class ExerMoreNoteActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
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
    @BindView(R.id.erv_more_note)
    EasyRecyclerView ervMoreNote;

    /**
     * Value of the "self" extra returned by WriteNoteActivity; stays null until a write-note
     * result with code 8 arrives, and is handed back to the caller on exit.
     */
    private String self;

    private String qId;
    /**
     * Paging cursor sent with each request; null for the first page and after a reload, then
     * replaced by the response's last_n_id after every successful response.
     */
    private String last_n_id;
    private String notearea_text_noselfnote;
    private int sp36;
    /**
     * False until the first successful response is handled; it decides whether a response builds
     * the full sectioned list or only appends more notes, and onActivityResult sets it back to
     * false before a reload.
     */
    private boolean isFirstRequst = false;
    private ExerMoreNoteAdapter exerMoreNoteAdapter;

    private String back_url;
    private String writenote_url;
    /**
     * Copied from the own note's c value on the first page and passed to WriteNoteActivity as
     * noteContent; stays empty when the response has no self object.
     */
    private String noteSelfContent = "";
    @BindView(R.id.activity_exer_more_note)
    LinearLayout activityExerMoreNote;

    @Override
    public void initData(Bundle bundle) {
        sp36 = SkbApp.style.fontsize(36, false);
        back_url = SkbApp.style.icon("back");
        writenote_url = SkbApp.style.icon("writenote");
        // qId is used both as the request's q_id and as the key under which the response's d
        // object holds this question's notes.
        qId = bundle.getString("qId");
        notearea_text_noselfnote = bundle.getString("notearea_text_noselfnote");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_more_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        ervMoreNote.setLayoutManager(new LinearLayoutManager(this));

        tvTopbarTitle.setTextSize(sp36);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityExerMoreNote.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);

        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
        // The right slot shows the write-note icon instead of text; clicking its container opens
        // the note editor.
        tvTopbarRight.setVisibility(View.INVISIBLE);
        ivTopbarRight.setVisibility(View.VISIBLE);
        CommonUtil.bindImgWithColor(writenote_url, Style.green1, ivTopbarRight);

        tvTopbarTitle.setText("笔记");

        //创建Adapter
        exerMoreNoteAdapter = new ExerMoreNoteAdapter(this, qId, notearea_text_noselfnote);
        ervMoreNote.setAdapter(exerMoreNoteAdapter);

        //添加加载更多
        exerMoreNoteAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more trigger requests the next page with whatever last_n_id the
                // previous response left.
                loadNoteData();
            }
        });
        exerMoreNoteAdapter.setNoMore(R.layout.view_nomore);//没有更多了
    }

    @Override
    public void doBusiness() {
        // First request, sent while last_n_id is still null.
        loadNoteData();
    }

    /**
     * Sends q_id and last_n_id as a JSON body to the unit's getMoreNote API. On success with rt.s
     * true it reads d[qId], turns each note object into a NoteBean and appends them to the
     * adapter; on failure it pauses load-more and shows the error text. The adapter receives a
     * mixed list of String headers and NoteBean rows.
     */
    private void loadNoteData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("q_id", qId);
        paramMap.put("last_n_id", last_n_id);
        String param = new JSONObject(paramMap).toJSONString();
        Api api = new Api(unit.unitKey, "getMoreNote", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {

                LogUtil.i("更多笔记success_result=" + success_result);

                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                // If the parsed object is null, nothing is added and the cursor stays unchanged.
                if (jsonObject != null) {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    // When s is false nothing is added and last_n_id keeps its previous value, so
                    // the next load-more repeats the same page.
                    if (s) {
                        JSONObject rt_q = rt.getJSONObject("d").getJSONObject(qId);
                        ArrayList<Object> arrAll = new ArrayList<>();
                        // First page: rows go in the order own note, top notes, other notes, and
                        // each group gets its header string only when it has at least one entry.
                        if (!isFirstRequst) {
                            isFirstRequst = true;
                            //self自己的笔记
                            JSONObject self = rt_q.getJSONObject("self");
                            if (self != null) {
                                arrAll.add("我的笔记");
                                String note_self = self.toJSONString();
                                final NoteBean noteBeanSelf = JsonUtil.toJSONObject(note_self, NoteBean.class);
                                // isSelf marks the own note for the adapter; isEnd is set because
                                // this group always holds exactly one row.
                                noteBeanSelf.isSelf = true;
                                noteBeanSelf.isEnd = true;
                                noteSelfContent = noteBeanSelf.c;
                                arrAll.add(noteBeanSelf);
                            }
                            //top精华笔记,精华笔记的isSelf为false
                            JSONArray top = rt_q.getJSONArray("top");
                            // The null check sits in the loop condition, so a missing top array
                            // adds neither a header nor rows.
                            for (int i = 0; top != null && i < top.size(); i++) {
                                if (i == 0) {
                                    arrAll.add("精华笔记");
                                }
                                String note = top.getJSONObject(i).toJSONString();
                                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                                // Only the last entry of a group is flagged isEnd; with three top
                                // notes, index 2 is flagged and indexes 0 and 1 keep the bean's
                                // default.
                                if (i == top.size() - 1) {
                                    noteBean.isEnd = true;
                                }
                                arrAll.add(noteBean);
                            }
                            //other最新笔记
                            JSONArray other = rt_q.getJSONArray("other");
                            for (int i = 0; other != null && i < other.size(); i++) {
                                if (i == 0) {
                                    arrAll.add("最新笔记");
                                }
                                String note = other.getJSONObject(i).toJSONString();
                                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                                if (i == other.size() - 1) {
                                    noteBean.isEnd = true;
                                }
                                arrAll.add(noteBean);
                            }
                        } else {
                            //other最新笔记
                            JSONArray other = rt_q.getJSONArray("other");
                            // Later pages add no headers, so new other notes continue under the
                            // header added by the first page; the last note of each page is still
                            // flagged isEnd.
                            for (int i = 0; other != null && i < other.size(); i++) {
                                String note = other.getJSONObject(i).toJSONString();
                                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                                if (i == other.size() - 1) {
                                    noteBean.isEnd = true;
                                }
                                arrAll.add(noteBean);
                            }
                        }
                        // Read on both paths after parsing, so every successful page moves the
                        // cursor forward for the next load-more.
                        String last_n_id = rt_q.getString("last_n_id");
                        ExerMoreNoteActivity.this.last_n_id = last_n_id;
                        //添加数据
                        exerMoreNoteAdapter.addAll(arrAll);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.i("更多笔记failed_result=" + failed_result);
                // Pauses load-more after a failed request, then shows the failure text.
                exerMoreNoteAdapter.pauseMore();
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

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left://返回
                // Same return path as onBackPressed: the original intent goes back with result
                // code 10 and the self extra, which is null if no note was written on this screen.
                Intent data = getIntent();
                data.putExtra("self", self);
                setResult(10, data);
                finish();
                break;
            case R.id.ll_topbar_right://写笔记
                // Passes the own note's text so the editor starts from it; empty when no own note
                // was loaded.
                openWriteNoteActivity(qId, noteSelfContent);
                break;
        }
    }

    /**
     * Request code 7 is the value onActivityResult matches; the unit extra is passed along with
     * the question id and text.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(this, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        startActivityForResult(writeNoteIntent, 7);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7://写笔记
                // Only result code 8 triggers a reload; any other result leaves the list as it is.
                if (resultCode == 8) {
                    self = data.getStringExtra("self");
                    //重新加载
                    isFirstRequst = false;
                    // Clearing the cursor, the flag and the adapter together makes the next
                    // response rebuild the full sectioned list; without clear, the new headers and
                    // notes would be appended after the old rows.
                    last_n_id = null;
                    exerMoreNoteAdapter.clear();
                    loadNoteData();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The back key returns the same result as the top-bar back button.
        Intent data = getIntent();
        data.putExtra("self", self);
        setResult(10, data);
        finish();
    }
}
