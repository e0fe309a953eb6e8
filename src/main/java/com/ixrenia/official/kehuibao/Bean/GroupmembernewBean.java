/*
 * Lists the people in a group split into owner and members, both as lists of records with
 * nickname, conNum, account and head image. Owner and Members declare identical fields and
 * accessors but are separate classes, so an Owner cannot go into the members list, or the reverse,
 * without copying each field. All three classes are Serializable, which lets the whole object
 * graph be written with Java serialization.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

public class GroupmembernewBean implements Serializable {
    /**
     * owner is a List rather than a single Owner, so callers must handle an empty list, several
     * entries or null.
     */
    private List<Owner> owner;

    public void setOwner(List<Owner> owner) {
        this.owner = owner;
    }



    /**
     * Declared after setOwner but part of the same object; it stays null until setMembers is
     * called.
     */
    private List<Members> members;

    public void setMembers(List<Members> members) {
        this.members = members;
    }

    public List<Owner> getOwner() {
        return owner;
    }

    public List<Members> getMembers() {
        return members;
    }

    public static class Members implements Serializable{

        private String nickName;
        private String conNum;
        private String account;
        private String headImg;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getConNum() {
            return conNum;
        }

        public String getAccount() {
            return account;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    public static class Owner implements Serializable{

        private String nickName;
        private String conNum;
        private String account;
        private String headImg;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getConNum() {
            return conNum;
        }

        public String getAccount() {
            return account;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
