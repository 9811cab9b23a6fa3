/*
 * A Serializable menu group made of a name and its items. Each item has an icon, a name, a status,
 * subject keys and a click command. The click command holds a command type and parameters: action,
 * unit key and untyped options. Every nested class is Serializable too, so a whole group can be
 * serialized.
 */
package cn.net.elvitor.doctor.units.home.model;

import java.io.Serializable;
import java.util.List;

public class HomeMenuBean implements Serializable{

    public String name;
    public List<MenusBean> menus;

    public static class MenusBean implements Serializable {

        public String icon;
        public ClickBean click;
        public String name;
        public String status;
        public List<String> subject_key;

        public static class ClickBean implements Serializable {

            public ParamBean param;
            public String cmdType;

            public static class ParamBean implements Serializable{

                public String action;
                public String unitKey;
                public Object options;
            }
        }
    }
}
