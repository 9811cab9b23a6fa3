package cn.net.elvitor.doctor.model;

/**
 * One banner of p.advertising.*_banner.datas. click has the app's usual command shape.
 */
public class ADBannerBean {

    public String img;
    public String home_img;
    public String sg_key;
    public ClickBean click;

    public static class ClickBean {

        public String cmdType;
        public ParamBean param;

        public static class ParamBean {

            public String unitKey;
            public String action;
            public Object options;
        }
    }
}
