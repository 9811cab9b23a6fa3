/*
 * Lists the finished downloads of one course and lets the user play or delete them. initData takes
 * courseNo, initView builds the list adapter over the videos field, and doBusiness builds the unit
 * data locally. onConstructUnitData then reads the labels and the play command from the page data
 * and fills videos through showVideos. Deleting rebuilds videos from CacheVideoUtil and sets the
 * result, so the list matches the cache after each change.
 */
package cn.net.elvitor.doctor.units.download_my.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * The downloaded lessons of one course (extra "courseNo"): a tap plays the lesson from its file
 * (data.pages.downloaded.area_list.cmd_click with constructParam {id, open:"local"}), delete
 * removes the file. The right button opens the course (extras courseCmdType/courseParam). Returns
 * RESULT_CODE once something was deleted.
 */
public class DownLoadActivity extends BaseActivity {
    /**
     * Set on each deletion so that the activity that started this one for a result can tell the
     * download list changed.
     */
    public static final int RESULT_CODE = 2;
    private String courseNo;
    private String playCmdType;
    private String playParam;
    private String deleteText;
    /**
     * Starts empty so the adapter has a valid count before the unit data arrives. showVideos
     * replaces the reference instead of clearing it, which works because the adapter reads the
     * field on every call.
     */
    private JSONArray videos = new JSONArray();
    private BaseAdapter adapter;

    @Override
    public void initData(Bundle extras) {
        courseNo = extras.getString("courseNo");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_down_load;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ((TextView) findViewById(R.id.tv_label)).setText(Pdu.dp.get("p.course." + courseNo + ".name"));
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes this course's number into the configured course command at
                // options.constructParam.no before running it.
                String param = Pdu.dp.updateNode(getIntent().getStringExtra("courseParam"), "options.constructParam.no", courseNo);
                Pdu.cmd.run(DownLoadActivity.this, getIntent().getStringExtra("courseCmdType"), param);
            }
        });
        ListView lv = (ListView) findViewById(R.id.lv_video);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public Object getItem(int position) {
                return videos.getJSONObject(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every text and the delete listener are set again on each
                // call. The listener captures the current position, so a reused row deletes the
                // entry it now shows.
                View view = convertView != null ? convertView : View.inflate(DownLoadActivity.this, R.layout.item_downloaded, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                tvName.setText(videos.getJSONObject(position).getString("title"));
                tvName.setTextColor(Style.gray1);
                TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
                tvDelete.setText(deleteText);
                tvDelete.setTextColor(Style.red1);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(videos.getJSONObject(position));
                    }
                });
                return view;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two nested updates fill the play command's constructParam. For example, id v1
                // gives {id: v1, open: local}.
                String param = Pdu.dp.updateNode(playParam, "options.constructParam.id", videos.getJSONObject(position).getString("id"));
                Pdu.cmd.run(DownLoadActivity.this, playCmdType, Pdu.dp.updateNode(param, "options.constructParam.open", "local"));
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        // All of this screen's labels and commands sit under data.pages.downloaded of the unit
        // data.
        JSONObject page = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(unitData), "data.pages.downloaded"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(page, "topbar.btn_left.icon")),
                Style.gray2, (ImageView) findViewById(R.id.iv_back));
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(JsonUtil.getJsonData(page, "topbar.btn_right.text"));
        tvRight.setTextColor(Style.themeA1);
        playCmdType = JsonUtil.getJsonData(page, "area_list.cmd_click.cmdType");
        playParam = JsonUtil.getJsonData(page, "area_list.cmd_click.param");
        deleteText = JsonUtil.getJsonData(page, "area_list.delete");
        // This must run after initView, because showVideos calls notifyDataSetChanged on the
        // adapter created there.
        showVideos();
    }

    private void showVideos() {
        videos = new JSONArray();
        // Status 2 holds the downloaded lessons of every course, and only those whose courseNo
        // equals this course's are kept. The check calls equals on this course's number, so an
        // entry with no courseNo simply does not match.
        JSONArray done = CacheVideoUtil.getInstance().getVideoStatus(2);
        for (int i = 0; i < done.size(); i++) {
            if (courseNo.equals(done.getJSONObject(i).getString("courseNo"))) {
                videos.add(done.getJSONObject(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void delete(JSONObject video) {
        // The file at DownPath is deleted first and the cache record by id next. The list is then
        // rebuilt from the cache, so the removed lesson drops out of the view.
        new File(video.getString("DownPath")).delete();
        CacheVideoUtil.getInstance().deleteVideo(video.getString("id"));
        setResult(RESULT_CODE);
        showVideos();
    }

    /**
     * Reload does nothing here, because the list is rebuilt in onConstructUnitData and after each
     * delete.
     */
    @Override
    public void reload(String options) {
    }
}
