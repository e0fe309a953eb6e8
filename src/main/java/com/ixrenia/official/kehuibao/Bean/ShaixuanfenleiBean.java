/*
 * Models a two-level tree: a top node with text and a list of Children1 entries, each with its own
 * text.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class ShaixuanfenleiBean {

    private String text;
    /**
     * Stays null until setChildren runs, and getChildren returns this same list reference.
     */
    private List<Children1> children;

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(List<Children1> children) {
        this.children = children;
    }

    public String getText() {
        return text;
    }

    public List<Children1> getChildren() {
        return children;
    }

    /**
     * Children1 ends the object nesting, because its children field is a single String, not a
     * list, so nothing below this level is modeled as objects.
     */
    public static class Children1 {

        private String text;
        private String children;

        public void setText(String text) {
            this.text = text;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public String getText() {
            return text;
        }

        public String getChildren() {
            return children;
        }
        public static class Children2 {
        }
    }
}
