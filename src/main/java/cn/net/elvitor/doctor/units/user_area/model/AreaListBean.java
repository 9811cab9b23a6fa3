package cn.net.elvitor.doctor.units.user_area.model;

import java.util.List;

/**
 * One area with its letter groups. The field names mirror the keys in the sample above.
 */
public class AreaListBean {

    /**
     * label : 宜昌市
     * key : 001002001093
     * ioskey : iOS001002001093
     * andkey : AND001002001093
     * groups : [{"label":"A","areas":[{"label":"安徽","key":"009002001032","ioskey":"197217572320961587062","andkey":"AND009002001032"}]}]
     * isSelected : false
     */

    public String label;
    public String key;
    public String ioskey;
    public String andkey;
    public boolean isSelected;

    public List<GroupsBean> groups;

}
