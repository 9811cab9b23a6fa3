/*
 * Keeps the list of downloaded-video records under "l.download.video" in the Pdu.dp store, as a
 * singleton. Every public method first calls check so the node exists with at least an empty
 * array. Each method then reads the array, finds records by id, folder or courseNo, and writes the
 * whole array back. Each record carries an integer "cache" status that videoCached sets and that
 * checkVideoCache and getVideoStatus read. lJsonObj is a scratch field that each reading method
 * overwrites.
 */
package cn.net.elvitor.doctor.units.download_my.util;

import android.util.Log;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.units.download_downloading.model.DownLoadingBean;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheVideoUtil {
    private JSONObject lJsonObj;

    private static CacheVideoUtil cacheVideo = null;

    /**
     * Runs check at creation, so the node exists as soon as getInstance is first called.
     */
    private CacheVideoUtil() {
        check();
    }

    public static CacheVideoUtil getInstance() {
        if (cacheVideo == null) {
            // The second null test inside the class lock stops two threads that both saw null from
            // each creating an instance.
            synchronized (CacheVideoUtil.class) {
                if (cacheVideo == null) {
                    cacheVideo = new CacheVideoUtil();
                }
            }
        }
        return cacheVideo;
    }

    /**
     * This is the "download" node; the methods append ".video" to reach the record array.
     */
    private String CacheVideoEue = "l.download";
    public static String TAG = "CacheVideoUtil";

    public void addCacheingVideo(DownLoadingBean data) {
        check();
        //判断要添加的对象 在存储列表内不存在
        boolean isAdd = true;
        JSONArray videoArr = Pdu.dp.getJsonArray("l.download.video");

        // The loop has no break and scans every record; any record with the same id clears isAdd,
        // so duplicates are never appended.
        for (int i = 0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("id").equals(data.id)) {
                isAdd = false;
            }
        }
        if (isAdd) {
            videoArr.add(data);
            Map<String, Object> map = new HashMap<>();
            map.put("video", videoArr);
            JSONObject jsonObject = new JSONObject(map);
            // The whole "download" node is replaced with an object holding only the updated
            // "video" array.
            Pdu.dp.set(CacheVideoEue, jsonObject);
        }
    }

    /**
     * Sets "cache" on the first record with this id. With no match, the array is still written
     * back unchanged, as a JSON string, and the stored value is logged.
     */
    public void videoCached(String id, int cache) {

        check();

        lJsonObj = Pdu.dp.getJsonObject("l");
        String videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        if (videoArr != null) {
            for (int i = 0; i < videoArr.size(); i++) {
                if (videoArr.getJSONObject(i).getString("id").equals(id)) {
                    videoArr.getJSONObject(i).put("cache", cache);
                    break;
                }
            }
        }
        Pdu.dp.set(CacheVideoEue + ".video", videoArr.toJSONString());
        String l = Pdu.dp.get(CacheVideoEue + ".video");
        Log.e(TAG, "videoCached: "+l );
    }

    public void deleteVideo(String id) {
        check();

        lJsonObj = Pdu.dp.getJsonObject("l");
        String videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        for (int i = 0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("id").equals(id)) {
                // Only the first matching record is removed; breaking right away avoids walking
                // indices that have just shifted.
                videoArr.remove(i);
                break;
            }
        }
        Pdu.dp.set(CacheVideoEue + ".video", videoArr.toJSONString());

    }

    /*
    * 删除该课程下 cache 为 2 的视频
    * */
    public void deleteVideoByCourseNo(String courseNo) {
        check();

        lJsonObj = Pdu.dp.getJsonObject("l");
        String videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("courseNo").equals(courseNo)
                    && videoArr.getJSONObject(i).getIntValue("cache") == 2) {
                // Indices are collected in ascending order as strings. Example: matches at 1 and 3
                // in a five-record array are stored as ["1","3"].
                list.add(i + "");
            }
        }
        Log.e(TAG, "deleteVideoByCourseNo: 我要删除" + list.size());
        Log.e(TAG, "deleteVideoByCourseNo: 删除之前" + videoArr.size());
        // 从后往前删，避免下标错位
        for (int i = list.size(); i > 0; i--) {
            // Removing from the last index keeps earlier indices valid: index 3 goes first, then
            // 1, leaving three records.
            videoArr.remove(Integer.parseInt(list.get(i - 1)));
        }
        Log.e(TAG, "deleteVideoByCourseNo: 删除之后" + videoArr.size());
        Pdu.dp.set(CacheVideoEue + ".video", videoArr.toJSONString());
    }

    /**
     * 验证当前视频的缓存状态
     */
    public int checkVideoCache(String folder) {
        int cache = 0;
        check();

        lJsonObj = Pdu.dp.getJsonObject("l");
        String videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        for (int i = 0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("folder").equals(folder)) {
                cache = videoArr.getJSONObject(i).getIntValue("cache");
                break;
            }
        }
        return cache;
    }

    /**
     * 获取指定缓存状态的值
     */
    public JSONArray getVideoStatus(int cache) {
        JSONArray cacheVideo = new JSONArray();

        check();

        lJsonObj = Pdu.dp.getJsonObject("l");
        String videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        for (int i = 0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getIntValue("cache") == cache) {
                cacheVideo.add(videoArr.getJSONObject(i));
            }
        }
        return cacheVideo;
    }

    /**
     * Returns the first record with this id, or null if none has it.
     */
    public JSONObject getVideoById(String ID) {
        JSONObject videoJson = null;
        check();
        JSONArray videoArr = Pdu.dp.getJsonArray("l.download.video");
        for (int i = 0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("id").equals(ID)) {
                videoJson = videoArr.getJSONObject(i);
                break;
            }
        }
        return videoJson;
    }

    /**
     * An empty string from Pdu.dp.get is treated as absent. A missing "download" node, or a
     * "download" node without "video", is reset to an object holding an empty "video" array.
     */
    public void check() {

        if (Pdu.dp.get("l.download").equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("video",new JSONArray());
            JSONObject downObj = new JSONObject(map);
            Pdu.dp.set(CacheVideoEue, downObj);
        } else if (Pdu.dp.get("l.download.video").equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("video",new JSONArray());
            JSONObject downObj = new JSONObject(map);
            Pdu.dp.set(CacheVideoEue, downObj);
        }
    }
}
