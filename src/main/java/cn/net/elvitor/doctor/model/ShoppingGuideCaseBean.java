package cn.net.elvitor.doctor.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One purchase case of a course, question set or identity. defaultX is the JSON key "default".
 */
public class ShoppingGuideCaseBean {

    public String id;
    public String name;
    public String shortname;
    public String amount;
    @JSONField(name = "default")
    public boolean defaultX;
}
