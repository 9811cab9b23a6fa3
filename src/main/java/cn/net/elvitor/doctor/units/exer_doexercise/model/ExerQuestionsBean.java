package cn.net.elvitor.doctor.units.exer_doexercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * One question: id, type t ("single", "multiple", "judge", ...), stem c, answer a, parse p,
 * point keys po and the option statistics report. Serializable (nested types too), because it is
 * passed to LookReportActivity as an Intent extra.
 */
public class ExerQuestionsBean implements Serializable {

    public String id;
    public String t;
    public CBean c;
    public ABean a;
    public PBean p;
    public List<String> po;
    private List<ReportBean> report;

    public List<ReportBean> getReport() {
        return report;
    }

    public void setReport(List<ReportBean> report) {
        this.report = report;
    }

    /**
     * The stem text.
     */
    public static class CBean implements Serializable {

        public String c;
    }

    /**
     * The parse (analysis) text.
     */
    public static class PBean implements Serializable {

        public String c;
    }

    /**
     * a is the right answer (option keys), s the score, opt the options.
     */
    public static class ABean implements Serializable {

        public String a;
        public float s;
        public List<OptBean> opt;

        public static class OptBean implements Serializable {

            public String k;
            public String c;
        }
    }

    /**
     * How many users (n) and what percent (p) chose option k; title is set by the report page.
     */
    public static class ReportBean implements Serializable {

        private String k;
        private int p;
        private int n;
        public String title;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }

        public int getN() {
            return n;
        }

        public void setN(int n) {
            this.n = n;
        }
    }
}
