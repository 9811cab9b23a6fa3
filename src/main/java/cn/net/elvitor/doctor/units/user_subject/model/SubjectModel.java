/*
 * Holds a parsed list of SubjectBean entries under the subject field.
 */
package cn.net.elvitor.doctor.units.user_subject.model;

import cn.net.elvitor.doctor.model.SubjectBean;

import java.util.List;

public class SubjectModel {

    public List<SubjectBean> subject;

}
