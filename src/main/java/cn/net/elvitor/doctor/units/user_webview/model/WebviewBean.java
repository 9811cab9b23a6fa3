/*
 * Plain getter and setter holder for a nested wv object with model, url and html strings, shaped
 * so a bean-style JSON mapper can fill it by property name.
 */
package cn.net.elvitor.doctor.units.user_webview.model;

/**
 * The webview unit's constructParam: {wv:{model, url, html}}; model is "url" or "html".
 */
public class WebviewBean {

    private WvBean wv;

    public WvBean getWv() {
        return wv;
    }

    public void setWv(WvBean wv) {
        this.wv = wv;
    }

    /**
     * Static, so it can be created without an outer instance, as a JSON mapper needs.
     */
    public static class WvBean {

        private String model;
        private String url;
        private String html;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }
    }
}
