/*
 * Models one labeled group of areas, such as the sample group "A". It holds a list of AreasBean
 * entries, and each entry has a label, a key and two platform-specific keys.
 */
package cn.net.elvitor.doctor.units.user_area.model;

import java.util.List;

public class GroupsBean {
    /**
     * label : A
     * areas : [{"label":"安徽","key":"009002001032","ioskey":"197217572320961587062","andkey":"AND009002001032"}]
     */

    public String label;
    public List<AreasBean> areas;

    public static class AreasBean {
        /**
         * label : 安徽
         * key : 009002001032
         * ioskey : 197217572320961587062
         * andkey : AND009002001032
         */

        public String label;
        public String key;
        public String ioskey;
        public String andkey;
    }
}
