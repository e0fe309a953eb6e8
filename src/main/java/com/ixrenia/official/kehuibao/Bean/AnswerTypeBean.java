/*
 * Holds a list of AnswerType entries, each an id with a problem_type text, along with total and
 * is_last values, and only stores what it is given.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class AnswerTypeBean {

    private Integer total;
    private Integer is_last;
    private List<AnswerType> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<AnswerType> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<AnswerType> getList() {
        return list;
    }

    public static class AnswerType {

        /**
         * id is a String here, while the id fields of ActivityDetailBean and ActSignupDetailBean
         * are Integers, so comparing them needs a conversion.
         */
        private String id;
        private String problem_type;

        public void setProblem_type(String problem_type) {
            this.problem_type = problem_type;
        }

        public String getProblem_type() {
            return problem_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
