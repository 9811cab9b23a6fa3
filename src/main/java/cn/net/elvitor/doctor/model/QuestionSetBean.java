package cn.net.elvitor.doctor.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One question set of p.question_set. Progress counts come from the user's process; the
 * label/icon/status fields are filled in by the list pages.
 */
public class QuestionSetBean {

    public String no;
    public String name;
    public String summary;
    public String tag;
    public String usability;
    public String identity_name;
    public List<String> subject_key;
    public List<CaseListBean> case_list;

    public int done;
    public int questiontotal;
    public int wrong;
    public int consolidate;

    public int status;
    public String statusText;
    public boolean coupon;
    public String couponIcon;
    public String couponLabel;
    public boolean express;
    public String expressIcon;
    public String expressLabel;

    public static class CaseListBean {

        public String amount;
        @JSONField(name = "default")
        public boolean defaultX;
    }
}
