/*
 * Holds a question set's number and image as strings.
 */
package cn.net.elvitor.doctor.units.home.model;

public class HomeQuestionSetBean {

    public String no;
    public String img;
}
