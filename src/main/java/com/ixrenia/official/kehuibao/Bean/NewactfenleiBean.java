/*
 * Holds a filter set: an int index plus lists of Cates (name and id), Sorts (id, name, up, down
 * and two selection flags) and Keys (name, id and one selection flag). The outer class and all
 * three nested classes implement Serializable, so the whole object graph can be written with Java
 * serialization. The selection flags are plain mutable state that callers change on the same
 * instances held in the lists.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * renaming a field changes that value, and copies serialized earlier then fail to load with
 * InvalidClassException.
 */
public class NewactfenleiBean implements Serializable {
    /**
     * Defaults to 0, and nothing here bounds it against the size of any of the three lists.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    private List<Cates> cates;
    private List<Sorts> sorts;
    private List<Keys> keys;

    public void setCates(List<Cates> cates) {
        this.cates = cates;
    }

    public void setSorts(List<Sorts> sorts) {
        this.sorts = sorts;
    }

    public void setKeys(List<Keys> keys) {
        this.keys = keys;
    }

    public List<Cates> getCates() {
        return cates;
    }

    public List<Sorts> getSorts() {
        return sorts;
    }

    public List<Keys> getKeys() {
        return keys;
    }


    /**
     * Cates needs to be Serializable because the lists hold these objects; writing the outer
     * object would otherwise throw NotSerializableException.
     */
    public static class Cates implements Serializable {
        private String cate_name;
        private String cate_id;

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_id() {
            return cate_id;
        }
    }


    public static class Sorts implements Serializable {
        private String sort_id;
        private String sort_name;
        private String up;
        private String down;
        /**
         * The two flags are set independently. Nothing here clears one when the other is set, so
         * both can be true at the same time.
         */
        private boolean upchoosen=false;
        private boolean downchoosen=false;

        public void setUpchoosen(boolean upchoosen) {
            this.upchoosen = upchoosen;
        }

        public void setDownchoosen(boolean downchoosen) {
            this.downchoosen = downchoosen;
        }

        public boolean isUpchoosen() {
            return upchoosen;
        }

        public boolean isDownchoosen() {
            return downchoosen;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getSort_id() {
            return sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }
    }


    /**
     * Serializable for the same reason as Cates: its instances are written as part of the outer
     * object's keys list.
     */
    public static class Keys implements Serializable{
        private String key_name;
        private String key_id;
        /**
         * The explicit false matches Java's default for boolean fields, so a freshly created Keys
         * object reads as not chosen.
         */
        private boolean ischoosen=false;

        public void setIschoosen(boolean ischoosen) {
            this.ischoosen = ischoosen;
        }

        public boolean isIschoosen() {
            return ischoosen;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getKey_name() {
            return key_name;
        }

        public String getKey_id() {
            return key_id;
        }
    }
}
