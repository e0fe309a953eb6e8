/*
 * Holds one page of Huibaohao records in the same total, is_last and list shape as the other paged
 * beans here. Huibaohao stores six string fields; its setters take snake_case parameter names but
 * assign camelCase fields, and nothing is checked or converted.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class HuibaohaoBean {

    private Integer total;
    private Integer is_last;
    /**
     * The list is stored and returned as the same reference and stays null until setList is
     * called.
     */
    private List<Huibaohao> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<Huibaohao> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<Huibaohao> getList() {
        return list;
    }

    public static class Huibaohao {

        /**
         * isUse and isBeautiful are strings rather than booleans, so a caller tests them by
         * comparing text and must treat null, meaning never set, as its own case.
         */
        private String isUse;
        private String createBy;
        private String createTime;
        private String isBeautiful;
        private String id;
        private String memberId;

        public void setIsUse(String is_use) {
            this.isUse = is_use;
        }

        public void setCreateBy(String create_by) {
            this.createBy = create_by;
        }

        public void setCreateTime(String create_time) {
            this.createTime = create_time;
        }

        public void setIsBeautiful(String is_beautiful) {
            this.isBeautiful = is_beautiful;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMemberId(String member_id) {
            this.memberId = member_id;
        }

        public String getIsUse() {
            return isUse;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsBeautiful() {
            return isBeautiful;
        }

        public String getId() {
            return id;
        }

        public String getMemberId() {
            return memberId;
        }
    }
}
