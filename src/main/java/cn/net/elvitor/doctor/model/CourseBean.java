/*
 * Holds one course as fastjson parses it. The fields from no to case_list mirror the data, while
 * the fields from status on are not read from it but set afterwards for display.
 */
package cn.net.elvitor.doctor.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One course of p.course. The label/icon/status fields are filled in by the list pages.
 */
public class CourseBean {

    public String no;
    public String name;
    public String img;
    public String summary;
    public String usability;
    public String identity_name;
    public List<String> subject_key;
    public List<CaseListBean> case_list;

    public int status;
    public String statusText;
    public String particNum;
    public String participantsLabel;
    public boolean isLive;
    public String liveLabel;
    public boolean coupon;
    public String couponIcon;
    public String couponLabel;
    public boolean express;
    public String expressIcon;
    public String expressLabel;

    public static class CaseListBean {

        public String amount;
        /**
         * "default" is a Java keyword, so the annotation maps that JSON key onto defaultX; in this
         * class it is a boolean, marking the default purchase case.
         */
        @JSONField(name = "default")
        public boolean defaultX;
    }
}
