/*
 * Wraps one OptionsBean as the second-level row under a SubjectExtendLevel0Item. Its level and
 * item type are both fixed at 1, and its type parameter allows option children.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectExtendLevel1Item extends AbstractExpandableItem<SubjectExtendModel.SubjectExtendBean.OptionsBean> implements MultiItemEntity {

    public SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean;

    public SubjectExtendLevel1Item(SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean) {
        this.optionsBean = optionsBean;

    }

    @Override
    public int getLevel() {
        // Level 1 places this row one step below the level-0 field header.
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }


}
