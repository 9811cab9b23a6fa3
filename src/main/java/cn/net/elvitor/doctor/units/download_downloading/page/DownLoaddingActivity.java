/*
 * onConstructUnitData builds the page. Texts and the back command come from the unit data, the
 * adapter and its listeners are made on the first call only, and lessons are fetched when a course
 * number is given. showQueue is the single refresh point. It rereads the downloading videos from
 * CacheVideoUtil, hands them to the adapter, updates the count label, redraws the lesson states
 * and posts the count. addLesson and deleteItem change CacheVideoUtil's records and then call
 * showQueue. Back runs the command configured for the top bar's left button.
 */
package cn.net.elvitor.doctor.units.download_downloading.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.download_downloading.adapter.DownLoadingAdapter;
import cn.net.elvitor.doctor.units.download_downloading.db.DBController;
import cn.net.elvitor.doctor.units.download_downloading.model.DownLoadingBean;
import cn.net.elvitor.doctor.units.download_downloading.model.DownSuccessEvent;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The download queue (l.download.video entries with cache 1), each row downloading with progress,
 * pause/resume and delete. Opened for a course (constructParam.no) it also lists the course's
 * lessons, and a tap on one not yet cached puts it in the queue. Every change of the queue posts
 * DownSuccessEvent with the number still downloading.
 */
public class DownLoaddingActivity extends BaseActivity {
    private ListView lvLesson;
    private TextView tvQueue;
    private DownLoadingAdapter adapter;
    /**
     * Replaced on every showQueue, and the same list is given to the adapter. The delete listener
     * can therefore index it with the adapter's position.
     */
    private List<DownLoadingBean> queue = new ArrayList<>();
    /**
     * The flattened playable lessons, in the order of the recorded list. lvLesson's rows use the
     * same indices.
     */
    private List<JSONObject> lessons = new ArrayList<>();
    private JSONObject data;
    private String no;
    /**
     * cmdType and param of the top bar's left button, which onBackPressed runs.
     */
    private String backCmdType;
    private String backParam;

    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_down_loadding;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        lvLesson = (ListView) findViewById(R.id.lv_lesson);
        tvQueue = (TextView) findViewById(R.id.tv_queue);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so this button and the system back key run the same
                // configured command.
                onBackPressed();
            }
        });
        lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lessons because showLessons builds one row per lesson in the
                // same order.
                addLesson(lessons.get(position));
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        data = JsonUtil.toJSONObject(unitData).getJSONObject("data");
        ((TextView) findViewById(R.id.tv_label)).setText(JsonUtil.getJsonData(data, "topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_left.icon")),
                Style.gray2, (ImageView) findViewById(R.id.iv_back));
        backCmdType = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.param");
        // onConstructUnitData may run more than once. The texts above refresh each time, but the
        // adapter and its listeners are created only once, so they are not stacked.
        if (adapter == null) {
            adapter = new DownLoadingAdapter(this, JsonUtil.getJsonData(data, "area_queue"));
            adapter.setOnItemStatusListener(new DownLoadingAdapter.OnItemStatusListener() {
                @Override
                public void onItemStatus(String str) {
                    // The row shows its own state.
                }
            });
            adapter.setOnItemDeleteListener(new DownLoadingAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(int pos) {
                    // pos comes from the adapter and indexes queue, the same list last given to
                    // it.
                    deleteItem(queue.get(pos));
                }
            });
            adapter.setOnItemFinishListener(new DownLoadingAdapter.OnItemFinishListener() {
                @Override
                public void onItemFinish(int pos) {
                    // called from the row's bind too, during the list's layout: the queue changes after it
                    findViewById(R.id.rv_downloading).post(new Runnable() {
                        @Override
                        public void run() {
                            showQueue();
                        }
                    });
                }
            });
            RecyclerView rv = (RecyclerView) findViewById(R.id.rv_downloading);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
        }
        // Read from the unit's constructParam JSON. Without a course number, only the queue is
        // shown.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        if (!TextUtils.isEmpty(no)) {
            loadLessons();
        }
        // Runs before the lessons arrive. loadLessons draws the lesson list when its reply comes.
        showQueue();
    }

    /**
     * The course's lessons (the playable rows of its recorded list) with their urls.
     */
    private void loadLessons() {
        JSONObject param = new JSONObject();
        param.put("no", no);
        new Api(unit.unitKey, "get_vod_list", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                // A missing rt or a false s shows d.msg and leaves the current lessons untouched.
                JSONObject rt = JsonUtil.getJSONObject(JsonUtil.toJSONObject(result), "rt");
                if (rt == null || !rt.getBooleanValue("s")) {
                    Alert.open(JsonUtil.getJsonData(rt, "d.msg"));
                    return;
                }
                // Cleared first, so a repeated load does not duplicate rows.
                lessons.clear();
                JSONArray vod = rt.getJSONObject("d").getJSONArray("vod_data");
                for (int i = 0; i < vod.size(); i++) {
                    JSONObject group = vod.getJSONObject(i);
                    JSONArray child = group.getJSONArray("child");
                    // A group of type 1, or a group without child, is itself a lesson; otherwise
                    // its children are the lessons. E.g. groups [{type 1}, {type 2, child [a, b]}]
                    // give three lessons: the first group, a and b.
                    if (group.getIntValue("type") == 1 || child == null) {
                        lessons.add(group);
                    } else {
                        for (int j = 0; j < child.size(); j++) {
                            lessons.add(child.getJSONObject(j));
                        }
                    }
                }
                // The list stays hidden until the first successful reply.
                lvLesson.setVisibility(View.VISIBLE);
                showLessons();
            }

            @Override
            public void onError(String error) {
                Alert.open(error);
            }
        }).request();
    }

    private void showLessons() {
        List<String> rows = new ArrayList<>();
        for (JSONObject lesson : lessons) {
            // The lesson's folder keys its cache state: 2 shows text_cached, 1 shows text_caching,
            // and any other value shows text_add.
            int cache = CacheVideoUtil.getInstance().checkVideoCache(lesson.getString("folder"));
            String state = cache == 2 ? "text_cached" : cache == 1 ? "text_caching" : "text_add";
            rows.add(lesson.getString("name") + "  " + JsonUtil.getJsonData(data, "area_lessons." + state));
        }
        // A new ArrayAdapter is made each time. Rows are plain strings, so a tap finds its lesson
        // by index.
        lvLesson.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Queues a lesson that is neither downloaded nor downloading; its file goes to the app's
     * download folder.
     */
    private void addLesson(JSONObject lesson) {
        // A non-zero state, 1 for downloading or 2 for cached, means the lesson is already
        // handled, so a second tap adds nothing.
        if (CacheVideoUtil.getInstance().checkVideoCache(lesson.getString("folder")) != 0) {
            return;
        }
        DownLoadingBean bean = new DownLoadingBean();
        bean.id = lesson.getString("id");
        bean.courseNo = no;
        bean.folder = lesson.getString("folder");
        bean.title = lesson.getString("name");
        bean.url = lesson.getString("url");
        // The path is <files dir>/download/<folder>. deleteItem later finds the download and its
        // database row by this folder's hashCode.
        bean.DownPath = new File(new File(getFilesDir(), "download"), bean.folder).getPath();
        // cache 1 places the bean in the queue that showQueue reads with getVideoStatus(1).
        bean.cache = 1;
        CacheVideoUtil.getInstance().addCacheingVideo(bean);
        showQueue();
    }

    /**
     * Stops and forgets the download with its partial file, and drops it from the queue.
     */
    private void deleteItem(DownLoadingBean bean) {
        // The downloader and DBController are both addressed by folder.hashCode(), so the same int
        // finds the entry in each.
        DownloadInfo info = DownloadService.getDownloadManager(this).getDownloadById(bean.folder.hashCode());
        // A null DownloadInfo means the downloader has nothing to remove.
        if (info != null) {
            DownloadService.getDownloadManager(this).remove(info);
        }
        try {
            DBController.getInstance(this).deleteMyDownloadInfo(bean.folder.hashCode());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The cache record is removed by the bean's id, not by its folder.
        CacheVideoUtil.getInstance().deleteVideo(bean.id);
        showQueue();
    }

    private void showQueue() {
        // Only entries with cache 1 are listed, so a download that has moved to 2 leaves the queue
        // on the next refresh.
        queue = CacheVideoUtil.getInstance().getVideoStatus(1).toJavaList(DownLoadingBean.class);
        adapter.setData(queue);
        // E.g. label "Queue" with three items gives "Queue(3)".
        tvQueue.setText(JsonUtil.getJsonData(data, "area_queue.label") + "(" + queue.size() + ")");
        // Lesson labels are redrawn as well, because a queue change alters their caching state.
        if (!lessons.isEmpty()) {
            showLessons();
        }
        // Posted on every refresh, even when the count has not changed. The message is the count
        // as a string, e.g. "3".
        EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(queue.size())));
    }

    @Override
    public void reload(String options) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the page is up to the configured command.
        Pdu.cmd.run(this, backCmdType, backParam);
    }
}
