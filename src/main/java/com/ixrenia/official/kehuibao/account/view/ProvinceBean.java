package com.ixrenia.official.kehuibao.account.view;

/** A province (or city) name as the address pickers list it. */
public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The text the picker shows for this entry. */
    public String getPickerViewText() {
        return name;
    }
}
