package cn.net.elvitor.doctor.units.exam_item.model;

/**
 * One special exam of p.special_exam: {id, name, qv_no (its questions), t_id (teacher), time
 * (minutes)}. seid is its key there; ranking, score and status are the user's results (status
 * null = no record).
 */
public class ExamBean {

    private int id;
    private String name;
    private String qv_no;
    private String t_id;
    private int time;
    private String seid;
    private String ranking;
    private String score;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQv_no() {
        return qv_no;
    }

    public void setQv_no(String qv_no) {
        this.qv_no = qv_no;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
