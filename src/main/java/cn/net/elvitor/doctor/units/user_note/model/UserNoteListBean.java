/*
 * Holds one note-list entry as public fields; only up is an int, the rest are strings.
 */
package cn.net.elvitor.doctor.units.user_note.model;

public class UserNoteListBean {
    public String id;
    public String n;
    public String d;
    public int up;
    public String qid;
    public String p;
    public String nc;
    public String qc;
}
