/*
 * Holds one topbar switch item, parsed from JSON into label and k.
 */
package cn.net.elvitor.doctor.units.user_note.model;

public class UserNoteSwitchBean {
    public String label;
    public String k;
}
