/*
 * Holds one page of keyword and answer pairs in the same total, is_last and list layout as the
 * other paged beans here. Each KeyAnswer carries an id, a question keyword and its answer as
 * strings.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class KeyAnswerBean {

    private Integer total;
    private Integer is_last;
    private List<KeyAnswer> list;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setIs_last(Integer is_last) {
        this.is_last = is_last;
    }

    public void setList(List<KeyAnswer> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getIs_last() {
        return is_last;
    }

    public List<KeyAnswer> getList() {
        return list;
    }

    /**
     * Nothing here checks for duplicate keywords or matches any text against question_keyword; it
     * only stores what it is given.
     */
    public static class KeyAnswer {

        private String question_keyword;
        private String answer;
        private String id;

        public void setId(String id) {
            this.id = id;
        }

        public void setQuestion_keyword(String question_keyword) {
            this.question_keyword = question_keyword;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getId() {
            return id;
        }

        public String getQuestion_keyword() {
            return question_keyword;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
