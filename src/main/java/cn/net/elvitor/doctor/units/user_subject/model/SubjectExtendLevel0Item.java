/*
 * Wraps one SubjectExtendBean as the top row of an expandable two-level list whose children are
 * SubjectExtendLevel1Item rows. Its item type and level are both fixed at 0.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectExtendLevel0Item extends AbstractExpandableItem<SubjectExtendLevel1Item> implements MultiItemEntity {

    public SubjectExtendModel.SubjectExtendBean subjectExtendBean;

    public SubjectExtendLevel0Item(SubjectExtendModel.SubjectExtendBean subjectExtendBean) {
        this.subjectExtendBean = subjectExtendBean;

    }


    @Override
    public int getItemType() {
        // Type 0 must stay different from the 1 returned by SubjectExtendLevel1Item so the two row
        // kinds can be told apart.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
