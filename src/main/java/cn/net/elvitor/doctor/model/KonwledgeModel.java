package cn.net.elvitor.doctor.model;

import java.util.List;

/**
 * The point tree of one subject, parsed from {"point": [...]}.
 */
public class KonwledgeModel {

    public List<PointBean> point;
}
