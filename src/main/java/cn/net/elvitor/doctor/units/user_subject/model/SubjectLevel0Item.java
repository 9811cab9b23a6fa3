/*
 * Wraps a SubjectBean as the top-level row of an expandable subject list whose children are
 * SubjectLevel1Item rows. Its item type and level are both fixed at 0.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import cn.net.elvitor.doctor.model.SubjectBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectLevel0Item extends AbstractExpandableItem<SubjectLevel1Item> implements MultiItemEntity {

    public SubjectBean subjectBean;

    public SubjectLevel0Item(SubjectBean subjectBean) {
        this.subjectBean = subjectBean;
    }

    @Override
    public int getItemType() {
        // Must differ from the type 1 returned by SubjectLevel1Item so the two row kinds stay
        // distinct.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
