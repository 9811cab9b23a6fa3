/*
 * Holds a list of subject groups, each with a key, a display name and a mutable selection flag.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import java.util.List;

public class SubjectGroupModel {

    public List<SubjectgroupBean> subjectgroup;

    public static class SubjectgroupBean {

        public String key;
        public String name;
        /**
         * SubjectGroupViewHolder reads this to choose the label colour.
         */
        public boolean isSelected;
    }
}
