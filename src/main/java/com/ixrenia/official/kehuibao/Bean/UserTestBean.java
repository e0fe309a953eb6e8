package com.ixrenia.official.kehuibao.Bean;

/**
 * A label text in the group label lists.
 */
public class UserTestBean {
    private String name;

    public UserTestBean(String name) {
        this.name = name;
    }
}
