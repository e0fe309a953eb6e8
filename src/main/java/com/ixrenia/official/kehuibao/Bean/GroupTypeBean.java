/*
 * Builds a two-level tree of group types: each GroupTypeBean has display text and a list of nested
 * children entries, each with its own text and logo.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class GroupTypeBean {

    private String text;
    private List<children> children;

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(List<children> children) {
        this.children = children;
    }

    public String getText() {
        return text;
    }

    public List<children> getChildren() {
        return children;
    }

      /**
       * The lowercase nested class shares its name with the outer field, and Java tells them apart
       * by context; its own children field is a String, not a list, so the tree stops here.
       */
      public static class children{

        private String text;
        private String logo;
        private String children;

        public void setText(String text) {
            this.text = text;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public String getText() {
            return text;
        }

        public String getLogo() {
            return logo;
        }

        public String getChildren() {
            return children;
        }
    }
}
