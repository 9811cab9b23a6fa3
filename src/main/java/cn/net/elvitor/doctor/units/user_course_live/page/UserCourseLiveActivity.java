/*
 * Builds the lesson page in steps. initView finds the views and styles the tabs, doBusiness asks
 * for unit data, and onConstructUnitData fills the top bar, title, video and tabs from the reply.
 * playLesson rewrites id and open in constructParam and asks the server again with that param.
 * Only the first successful reply creates the pager adapter; later replies only reload the
 * handouts tab. backCmdType and backParam, taken from the reply's left button, drive both the top
 * bar's back area and the system back key.
 */
package cn.net.elvitor.doctor.units.user_course_live.page;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.UserCourseVideoLabelBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.adapter.UserCourseVodPagerAdapter;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.util.List;

/**
 * A live or recorded lesson (constructParam {id, open}): the video plays in a VideoView, from the
 * downloaded file when open is "local" and the file is there, else from the lesson's url. Below it
 * the tabs of data.labels (lesson list, handouts, chat room).
 */
public class UserCourseLiveActivity extends BaseActivity {
    private VideoView videoView;
    private TextView tvLabel;
    private ImageView ivBack;
    private SmartTabLayout stlLabel;
    private ViewPager vpContent;
    private UserCourseVodPagerAdapter pagerAdapter;
    /**
     * Filled from the reply's left top-bar button, and still null until the first successful
     * reply; onBackPressed passes both to Pdu.cmd as they are.
     */
    private String backCmdType;
    private String backParam;

    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_live;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        videoView = (VideoView) findViewById(R.id.video_view);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        stlLabel = (SmartTabLayout) findViewById(R.id.stl_label);
        vpContent = (ViewPager) findViewById(R.id.vp_content);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The MediaController gives the VideoView play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        stlLabel.setDefaultTabTextColor(DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1));
        // Keeps two pages on each side of the current one alive; for example, with three tabs
        // every page stays built while swiping.
        vpContent.setOffscreenPageLimit(2);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        JSONObject rt = JsonUtil.getJSONObject(JsonUtil.toJSONObject(serverResData), "rt");
        // A missing rt, or an s that is not true, counts as failure. failInfo shows d.msg and
        // closes the page, so nothing below runs.
        if (rt == null || !rt.getBooleanValue("s")) {
            failInfo(JsonUtil.getJsonData(rt, "d.msg"));
            return;
        }
        // Success is judged from serverResData, but the page content is read from unitData.
        JSONObject data = JsonUtil.toJSONObject(unitData).getJSONObject("data");
        backCmdType = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.param");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_left.icon")), Style.gray2, ivBack);
        JSONObject lesson = data.getJSONObject("lesson");
        tvLabel.setText(lesson.getString("title"));
        play(lesson);
        List<UserCourseVideoLabelBean> labels = data.getJSONArray("labels").toJavaList(UserCourseVideoLabelBean.class);
        // Only the first reply creates the adapter and ties the tab strip to the pager.
        // setViewPager comes after setAdapter because the strip builds its tabs from the adapter's
        // pages.
        if (pagerAdapter == null) {
            // vod and the lesson id are passed only on this first build; later replies don't pass
            // them again.
            pagerAdapter = new UserCourseVodPagerAdapter(getSupportFragmentManager(), labels,
                    data.getString("vod"), lesson.getString("id"));
            vpContent.setAdapter(pagerAdapter);
            stlLabel.setViewPager(vpContent);
        } else {
            // Another lesson of the list: the tabs stay, the handouts become the new lesson's.
            for (UserCourseVideoLabelBean label : labels) {
                if ("handouts".equals(label.type)) {
                    JSONObject wv = JsonUtil.toJSONObject(label.wv);
                    pagerAdapter.getHandoutsWebviewFragment().load(JsonUtil.getJsonData(wv, "html"),
                            JsonUtil.getJsonData(wv, "url"), JsonUtil.getJsonData(wv, "model"));
                }
            }
        }
        passivecmd();
    }

    private void play(JSONObject lesson) {
        // playLesson sets open to local for a downloaded lesson and to another value otherwise;
        // any value other than local skips the cache lookup.
        String open = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "open");
        JSONObject cached = "local".equals(open) ? CacheVideoUtil.getInstance().getVideoById(lesson.getString("id")) : null;
        String path = cached == null ? null : cached.getString("DownPath");
        // A cache record is not enough on its own: the file at DownPath must still exist as a
        // regular file. For example, a local open whose file was deleted falls back to streaming
        // the lesson's url.
        if (path != null && new File(path).isFile()) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(Uri.parse(lesson.getString("url")));
        }
        videoView.start();
    }

    /**
     * Plays another lesson of the list: the page asks the server for it, from the downloaded file
     * when cached.
     */
    public void playLesson(String id, boolean cached) {
        // The first updateNode sets id and the second sets open on that result, so both changes
        // are in constructParam before the request.
        String param = Pdu.dp.updateNode(unit.constructParam, "id", id);
        unit.constructParam = Pdu.dp.updateNode(param, "open", cached ? "local" : "");
        // Asks for unit data again with the updated param, as doBusiness does on the first load.
        constructUnitData(SERVER);
    }

    /** The lesson can't be had (not found, the course is not the user's, or no answer): the page closes. */
    @Override
    public void failInfo(String message) {
        Alert.open(message);
        // finish follows the alert, so any failed reply, including one for a later lesson, closes
        // the whole page.
        finish();
    }

    @Override
    public void reload(String options) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video and frees the player when the page is destroyed.
        videoView.stopPlayback();
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish the page: the command from the reply's left button decides
        // where to go. Before a successful reply both values are still null.
        Pdu.cmd.run(this, backCmdType, backParam);
    }
}
