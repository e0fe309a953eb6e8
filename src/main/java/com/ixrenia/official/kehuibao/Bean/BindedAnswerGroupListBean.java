/*
 * Stores one group record with six String fields and an Integer id, each with a plain setter and
 * getter and no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

//绑定问题组
public class BindedAnswerGroupListBean {

    private String create_by;
    private String group_title;
    /**
     * is_Binding is text, not a boolean; callers compare its value as a String.
     */
    private String is_Binding;
    private String create_time;
    /**
     * id is a boxed Integer, so it stays null until set, and unboxing it into an int before then
     * throws NullPointerException.
     */
    private Integer id;
    /**
     * question_type_id is a String even though id is an Integer.
     */
    private String question_type_id;
    private String group_no;

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setIs_Binding(String is_Binding) {
        this.is_Binding = is_Binding;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion_type_id(String question_type_id) {
        this.question_type_id = question_type_id;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public String getCreate_by() {
        return create_by;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getIs_Binding() {
        return is_Binding;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getId() {
        return id;
    }

    public String getQuestion_type_id() {
        return question_type_id;
    }

    public String getGroup_no() {
        return group_no;
    }
}
