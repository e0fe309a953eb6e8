/*
 * Models one page of point records as a total, an is_last flag and a list of Mingxi entries, each
 * entry a flat set of text fields. All values, counts and the flag included, are Strings and
 * nothing here parses them, so a caller paging through records must convert is_last and total
 * itself before deciding whether to stop or continue. The list is held by reference and is null
 * until set.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

/**
 * Point mingxi bean.
 */
public class PointMingxiBean {
    private String total;
    /**
     * is_last is text, not a boolean, so deciding whether more pages follow means comparing the
     * exact string, and a value the caller does not expect counts as neither true nor false here.
     */
    private String is_last;
    private List<Mingxi> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setList(List<Mingxi> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<Mingxi> getList() {
        return list;
    }


    /**
     * Mingxi is static, so entries are built without an outer PointMingxiBean, and each holds one
     * record's twelve text fields.
     */
    public static class Mingxi {
        private String id;
        private String conNum;
        private String group_no;
        private String trade_no;
        private String trade_way;
        private String trade_type;
        private String point_from;
        private String point_from_title;
        /**
         * point_number is text, so summing entries needs a parse per entry: "10" and "-3" add up
         * to 7 as numbers, while joining the strings would give "10-3".
         */
        private String point_number;
        private String trade_desc;
        /**
         * Both times are raw strings that nothing here parses or orders, so any time arithmetic
         * needs a conversion by the caller.
         */
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setTrade_way(String trade_way) {
            this.trade_way = trade_way;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        public void setPoint_from(String point_from) {
            this.point_from = point_from;
        }

        public void setPoint_from_title(String point_from_title) {
            this.point_from_title = point_from_title;
        }

        public void setPoint_number(String point_number) {
            this.point_number = point_number;
        }

        public void setTrade_desc(String trade_desc) {
            this.trade_desc = trade_desc;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getConNum() {
            return conNum;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getTrade_way() {
            return trade_way;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public String getPoint_from() {
            return point_from;
        }

        public String getPoint_from_title() {
            return point_from_title;
        }

        public String getPoint_number() {
            return point_number;
        }

        public String getTrade_desc() {
            return trade_desc;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
