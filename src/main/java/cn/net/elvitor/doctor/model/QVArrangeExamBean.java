package cn.net.elvitor.doctor.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.net.liantigou.pdu.Pdu;

/**
 * One exam volume of an arrangement, with its child volumes; status and score are the user's.
 */
public class QVArrangeExamBean {

    public String name;
    public String no;
    public int type;
    public String status;
    public String score;
    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String no;
        public String status;
        public String score;
    }

    /**
     * The exam volumes at path (an arrangement in the pool; empty when none), each with the user's
     * status and score from p.user.process.exam.question_volume.<qv>; status stays null for an exam
     * not taken.
     */
    public static List<QVArrangeExamBean> withResults(String path) {
        JSONArray arrange = Pdu.dp.getJsonArray(path);
        if (arrange == null) {
            return new ArrayList<>();
        }
        List<QVArrangeExamBean> list = arrange.toJavaList(QVArrangeExamBean.class);
        JSONObject results = Pdu.dp.getJsonObject("p.user.process.exam.question_volume");
        for (QVArrangeExamBean bean : list) {
            JSONObject r = results == null || bean.no == null ? null : results.getJSONObject(bean.no);
            if (r != null) {
                bean.status = r.getString("status");
                bean.score = r.getString("score");
            }
            for (int i = 0; bean.child != null && i < bean.child.size(); i++) {
                ChildBean child = bean.child.get(i);
                JSONObject c = results == null ? null : results.getJSONObject(child.no);
                if (c != null) {
                    child.status = c.getString("status");
                    child.score = c.getString("score");
                }
            }
        }
        return list;
    }
}
