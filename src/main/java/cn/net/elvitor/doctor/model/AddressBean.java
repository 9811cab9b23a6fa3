package cn.net.elvitor.doctor.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One address of p.user.address. defaultX is the JSON key "default" (1 = default address).
 */
public class AddressBean {

    public boolean select;
    public String consignee;
    public String phone;
    public String text;
    public String address;
    @JSONField(name = "default")
    public int defaultX;
}
