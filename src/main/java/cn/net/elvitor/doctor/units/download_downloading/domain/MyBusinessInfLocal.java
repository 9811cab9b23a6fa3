package cn.net.elvitor.doctor.units.download_downloading.domain;

/**
 * The app's record of one download kept in the local database: id (the download id), name, icon
 * and url.
 */
public class MyBusinessInfLocal {

    private int id;
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfLocal(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
