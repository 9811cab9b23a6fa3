package cn.net.elvitor.doctor.units.user_news.model;

/**
 * One news item; illustration is "no", "big" or "small", wv the webview options it opens.
 */
public class UserNewsBean {

    public String id;
    public String illustration;
    public String title;
    public String summary;
    public String issue_time;
    public String view_counts;
    public String img;
    public Object wv;
}
