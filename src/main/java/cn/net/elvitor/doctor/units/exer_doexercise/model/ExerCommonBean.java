/*
 * Public-field holder for a question's id, title and alwaysnote flag. It also holds a parse block
 * carrying shopping texts, a qualification list, and a click command with its type and parameters.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

import java.util.List;

public class ExerCommonBean {

    public int id;
    public String title;
    public boolean alwaysnote;
    public ParseBean parse;

    public static class ParseBean {

        public CmdClickBean cmd_click;
        public String shopping_text;
        public String shopping_btn;
        public List<String> qualification;

        public static class CmdClickBean {

            public String cmdType;
            public ParamBean param;

            public static class ParamBean {

                public Object options;
                public String action;
                public String unitKey;
            }
        }
    }
}
