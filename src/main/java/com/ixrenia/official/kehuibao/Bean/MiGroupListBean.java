/*
 * Lists IM groups as Data entries of topic id and name; both classes implement Serializable, so
 * the whole list can go into an Intent extra.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's IM groups, passed between screens as the "migroup" extra.
 */
public class MiGroupListBean implements Serializable {
    /**
     * Must hold a serializable List such as ArrayList for the bean to serialize; stays null until
     * set.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String topicId;
        private String topicName;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
