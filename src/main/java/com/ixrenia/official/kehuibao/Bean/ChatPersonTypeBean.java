/*
 * Holds one page of persona entries: Integer total and is_last plus a list of PersonType records,
 * each with an Integer id and four String fields. All accessors store and return values unchanged,
 * so unset values read as null.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

//查询AI聊天人设
public class ChatPersonTypeBean {

    private Integer total;
    private Integer is_last;
    private List<PersonType> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<PersonType> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<PersonType> getList() {
        return list;
    }

    /**
     * PersonType is static, so it can be built without an outer instance; its fields start null.
     */
    public static class PersonType {

        private Integer id;
        private String user_id;
        private String role_name;
        private String role_details;
        /**
         * The field is named crete_time, and its setter and getter use the same spelling, so code
         * that fills it by name must use that exact key.
         */
        private String crete_time;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public void setRole_details(String role_details) {
            this.role_details = role_details;
        }

        public void setCrete_time(String crete_time) {
            this.crete_time = crete_time;
        }

        public Integer getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getRole_details() {
            return role_details;
        }

        public String getCrete_time() {
            return crete_time;
        }
    }
}
