/*
 * Holds a page of fans. total and is_last are strings, next to a list of entries that each carry a
 * conNum, account, registration time string, nick name and service_no. Plain setters and getters
 * pass values through with no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

public class FansBean {
    private String total;
    private String is_last;
    /**
     * The nested class named List shadows java.util.List in this file, which is why the field and
     * accessors spell out java.util.List<List>, where the inner List means FansBean.List. Writing
     * List<List> alone fails to compile, because the nested List takes no type argument.
     */
    private java.util.List<List> list;
    public void setTotal(String total) {
        this.total = total;
    }
    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }
    public String getTotal() {
        return total;
    }
    public String getIs_last() {
        return is_last;
    }
    public void setList(java.util.List<List> list) {
        this.list = list;
    }
    public java.util.List<List> getList() {
        return list;
    }

    /**
     * One fan entry; outside code refers to it as FansBean.List, which is easy to mistake for
     * java.util.List.
     */
    public static class List {
        private String conNum;
        private String account;
        private String regTime;
        private String nickName;
        private String service_no;
        public void setConNum(String conNum) {
            this.conNum = conNum;
        }
        public void setAccount(String account) {
            this.account = account;
        }
        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
        public void setService_no(String service_no) {
            this.service_no = service_no;
        }
        public String getConNum() {
            return conNum;
        }
        public String getAccount() {
            return account;
        }
        public String getRegTime() {
            return regTime;
        }
        public String getNickName() {
            return nickName;
        }
        public String getService_no() {
            return service_no;
        }
    }
}
