/*
 * Holds one intro page, which fastjson fills through the setters. The title names the page, and wv
 * says where its content is: inline HTML in html, or a page to load in url. A reader checks model
 * before using either field.
 */
package cn.net.elvitor.doctor.model;

/**
 * One intro page of a shopping guide or product: {type, title, wv:{model, html, url}}.
 */
public class IntroBean {

    private String type;
    private String title;
    /**
     * Nested object, parsed into WvBean through setWv.
     */
    private WvBean wv;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WvBean getWv() {
        return wv;
    }

    public void setWv(WvBean wv) {
        this.wv = wv;
    }

    /**
     * model is "url" or "html".
     */
    public static class WvBean {

        private String model;
        private String html;
        private String url;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
