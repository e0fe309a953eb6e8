/*
 * Carries one chat answer: its type, the content text, two token counts and the question text.
 */
package com.ixrenia.official.kehuibao.Bean;

public class ChatAnswerBean {
    /**
     * type and questionStr start as empty strings, so reading them before any setter returns ""
     * rather than null; content and both token counts start null.
     */
    private String type = "";
    private String content;
    private Integer totalTokens;
    /**
     * total_tokens and totalTokens are two independent fields; setting one leaves the other as it
     * was.
     */
    private Integer total_tokens;
    private String questionStr = "";

    public void setQuestionStr(String questionStr) {
        this.questionStr = questionStr;
    }

    public String getQuestionStr() {
        return questionStr;
    }

    public String getContent() {
        return content;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTotalTokens(Integer totalTokens) {
        this.totalTokens = totalTokens;
    }

    public Integer getTotalTokens() {
        return totalTokens;
    }

    public void setTotal_tokens(Integer total_tokens) {
        this.total_tokens = total_tokens;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getTotal_tokens() {
        return total_tokens;
    }

}
