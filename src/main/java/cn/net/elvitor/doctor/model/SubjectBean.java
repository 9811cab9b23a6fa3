package cn.net.elvitor.doctor.model;

import java.util.List;

/**
 * One subject of p.subject, with its child subjects. isSelected, isLastIndex, process and
 * parentPosition are set by the pages.
 */
public class SubjectBean {

    public String name;
    public String key;
    public String area;
    public String subtitle;
    public List<String> extend;
    public List<SubjectBean> child;
    public int questiontotal;

    public boolean isSelected;
    public boolean isLastIndex;
    public int process;
    public int parentPosition;
}
