/*
 * Public-field holder with an id, an up count, and end, self and upd flags.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

public class NoteBean {

    public String id;
    public String d;
    public int up;
    public String c;
    public String n;
    public String p;
    public boolean isEnd;
    public boolean isSelf;
    public boolean upd;

}
