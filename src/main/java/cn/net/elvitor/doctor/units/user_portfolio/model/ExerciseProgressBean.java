package cn.net.elvitor.doctor.units.user_portfolio.model;

/**
 * 文件名：ExerciseProgressBean
 * 描述：练习进度数据实体类
 */
public class ExerciseProgressBean {

    //当前数据的提示文字
    public String label;
    //当前数据的类型
    public int type;
    //当前数据所对应的题型编号
    public String qsNo;
    //当前数据对应的完成进度
    public int progress;
    
}
