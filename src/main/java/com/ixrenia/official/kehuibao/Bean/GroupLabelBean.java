/*
 * Pairs a group type with a group label under an id, all as Strings that the accessors store and
 * return unchanged, with no check that the label belongs to the type.
 */
package com.ixrenia.official.kehuibao.Bean;

public class GroupLabelBean {

    private String id;
    private String group_type;
    private String group_label;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setGroup_label(String group_label) {
        this.group_label = group_label;
    }

    public String getId() {
        return id;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getGroup_label() {
        return group_label;
    }
}
