/*
 * Wraps a child SubjectBean as the second-level row of the subject list, with level and item type
 * both fixed at 1. The key field is filled only by callers.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import cn.net.elvitor.doctor.model.SubjectBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectLevel1Item extends AbstractExpandableItem<SubjectBean> implements MultiItemEntity {

    public SubjectBean childSubjectBean;
    /**
     * The constructor does not set this, so it stays null unless assigned after construction.
     */
    public String key;

    public SubjectLevel1Item(SubjectBean childSubjectBean) {
        this.childSubjectBean = childSubjectBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
