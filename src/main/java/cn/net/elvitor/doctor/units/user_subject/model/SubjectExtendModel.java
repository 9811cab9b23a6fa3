/*
 * Holds parsed data for extended subject fields: a list of fields, each with a key, name, order
 * and selectable options that carry their own selection flag.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import java.util.List;

public class SubjectExtendModel {
    public List<SubjectExtendBean> subject_extend;

    public static class SubjectExtendBean {
        public static class OptionsBean {
            public String key;
            public String label;
            public boolean isSelected;
            /**
             * Index of the owning field row. Nothing here sets it, so it stays 0 until callers
             * fill it.
             */
            public int parentPosition;
        }

        public String fieldkey;
        public String fieldname;
        public int fieldorder;
        public List<OptionsBean> options;
        public String subTitle;
    }
}
