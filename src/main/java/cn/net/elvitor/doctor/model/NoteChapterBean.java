package cn.net.elvitor.doctor.model;

/**
 * Wrong-question totals of a note chapter.
 */
public class NoteChapterBean {

    public int consolidate;
    public int wrong;
}
