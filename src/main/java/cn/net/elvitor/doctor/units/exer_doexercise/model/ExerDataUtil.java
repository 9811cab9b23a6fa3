/*
 * Keeps exercise state in the Pdu.dp store under the path l.exer, as two entries, rtData and
 * questionsData, through one lazily created shared instance. check() seeds l.exer with both
 * entries set to empty strings whenever the exer entry reads as empty. The constructor and every
 * getter and setter run check() first, so the nested lookups find an exer object.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExerDataUtil {

    public static String TAG = "ExerDataUtil";
    private static ExerDataUtil exer = null;
    private JSONObject lJsonObj;
    private String exerEue;

    private ExerDataUtil() {
        exerEue = "l.exer";
        check();
    }

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists, and the
     * second null test stops two racing threads from each constructing one.
     */
    public static ExerDataUtil getInstance() {
        if (exer == null) {
            synchronized (ExerDataUtil.class) {
                if (exer == null) {
                    exer = new ExerDataUtil();
                }
            }
        }
        return exer;
    }


    /**
     * 得到L域下data信息
     *
     * @return jsonobj
     */
    private JSONObject getLocalObj() {
        // Re-read from the store on every call, so each getter sees values written through Pdu.dp
        // since the previous read.
        lJsonObj = Pdu.dp.getJsonObject("l");
        return lJsonObj;
    }


    /**
     * 得到本地rtData数据
     */
    public JSONObject getRtData() {
        check();
        lJsonObj = getLocalObj();
        JSONObject rtData = lJsonObj.getJSONObject("exer").getJSONObject("rtData");
        return rtData;
    }

    /**
     * 得到本地题目数据
     */
    public String getQuestionData() {
        check();
        lJsonObj = getLocalObj();
        String questionData = lJsonObj.getJSONObject("exer").getString("questionsData");
        return questionData;
    }

    /**
     * 设置本地rtData数据
     */
    public void setRtData(String rt) {
        check();
        Pdu.dp.set(exerEue + "." + "rtData", rt);
    }

    /**
     * 设置本地题目数据
     */
    public void setQuestionData(String questionData) {
        check();
        Pdu.dp.set(exerEue + "." + "questionsData", questionData);
    }

    /**
     * Overwrites only rtData with an empty string; questionsData is left as it was.
     */
    public void clear() {
        Pdu.dp.set(exerEue + "." + "rtData", "");
    }

    public void check() {
        lJsonObj = Pdu.dp.getJsonObject("l");
        String exer = JsonUtil.getJsonData(lJsonObj, "exer");
        if (exer.equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("rtData", "");
            map.put("questionsData", "");
            Pdu.dp.set(exerEue, new JSONObject(map));
        }
    }
}
