package cn.net.elvitor.doctor.units.download_downloading.model;

/**
 * One video in the download list, also stored as JSON in l.download.video. status is "", "start",
 * "pause" or "finish"; cache is 1 while downloading and 2 when done.
 */
public class DownLoadingBean {

    public String id;
    public String courseNo;
    public String folder;
    public String title;
    public String url;
    public String DownPath;
    public String status = "";
    public int cache;
}
