package cn.net.elvitor.doctor.units.exam_item.model;

/**
 * One special exam of p.special_exam. seid is its key there; ranking, score and status are the
 * user's results (status null = no record).
 */
public class ExamBean {

    private int id;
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
