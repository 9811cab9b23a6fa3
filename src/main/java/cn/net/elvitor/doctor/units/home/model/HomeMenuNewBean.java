/*
 * Data holder for one menu entry: a label, an icon, the command run on tap, and the subject keys
 * that control where the entry appears. Every field sits behind a getter and setter except action
 * and options in the innermost param, which are public fields.
 */
package cn.net.elvitor.doctor.units.home.model;

import java.util.List;

/**
 * One entry of p.menu (same shape as HomeMenuBean.MenusBean), read through getters. subject_key
 * lists the subjects it shows for ("all" = every subject).
 */
public class HomeMenuNewBean {

    private String name;
    private String icon;
    /**
     * The command run when the entry is tapped, made of a command type and its param.
     */
    private ClickBean click;
    /**
     * Each string is a subject key; "all" stands for every subject.
     */
    private List<String> subject_key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ClickBean getClick() {
        return click;
    }

    public void setClick(ClickBean click) {
        this.click = click;
    }

    public List<String> getSubject_key() {
        return subject_key;
    }

    public void setSubject_key(List<String> subject_key) {
        this.subject_key = subject_key;
    }

    public static class ClickBean {

        private String cmdType;
        private ParamBean param;

        public String getCmdType() {
            return cmdType;
        }

        public void setCmdType(String cmdType) {
            this.cmdType = cmdType;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public static class ParamBean {

            private String unitKey;
            /**
             * These are plain public fields, unlike the getter-backed unitKey. options is kept as
             * an untyped Object, so its JSON shape is left to whatever reads it.
             */
            public String action;
            public Object options;

            public String getUnitKey() {
                return unitKey;
            }

            public void setUnitKey(String unitKey) {
                this.unitKey = unitKey;
            }
        }
    }
}
