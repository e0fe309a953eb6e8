/*
 * Groups three independent lists, of GroupTopic, RobotTopic and ChannelTopic records, in one
 * container with no link between them. Each nested class is a static holder of String fields, with
 * one getter and one setter per field, stored as set with no parsing. The lists start as null and
 * are replaced wholesale by their setters, so a caller checks each list for null before iterating.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TopicBean {

    /**
     * Each list field keeps the exact reference its setter received; the class never copies, sorts
     * or merges the three lists.
     */
    private List<GroupTopic> group;
    private List<RobotTopic> robot;
    private List<ChannelTopic> channel;

    public void setGroup(List<GroupTopic> group) {
        this.group = group;
    }

    public void setRobot(List<RobotTopic> robot) {
        this.robot = robot;
    }

    public void setChannel(List<ChannelTopic> channel) {
        this.channel = channel;
    }

    public List<GroupTopic> getGroup() {
        return group;
    }

    public List<RobotTopic> getRobot() {
        return robot;
    }

    public List<ChannelTopic> getChannel() {
        return channel;
    }

    /**
     * Unlike the other two record types, GroupTopic has no id, create_time or update_time fields.
     * Code that treats all three kinds alike can rely only on conNum, the one field name present
     * in every one of them.
     */
    public static class GroupTopic {

        private String group_no;
        private String group_ownerAccount;
        private String group_logo;
        /**
         * group_no and group_id are separate fields and neither is derived from the other here, so
         * setting one leaves the other unchanged.
         */
        private String group_id;
        private String group_title;
        /**
         * distance is text, so sorting groups nearest first needs parsing: as Strings "12" comes
         * before "9", but as numbers 9 comes first.
         */
        private String distance;
        private String group_notice;
        /**
         * conNum has the same String type in all three record types, and its property name is
         * conNum, taken from getConNum.
         */
        private String conNum;

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setGroup_ownerAccount(String group_ownerAccount) {
            this.group_ownerAccount = group_ownerAccount;
        }

        public void setGroup_logo(String group_logo) {
            this.group_logo = group_logo;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setGroup_notice(String group_notice) {
            this.group_notice = group_notice;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getGroup_ownerAccount() {
            return group_ownerAccount;
        }

        public String getGroup_logo() {
            return group_logo;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_title() {
            return group_title;
        }

        public String getDistance() {
            return distance;
        }

        public String getGroup_notice() {
            return group_notice;
        }

        public String getConNum() {
            return conNum;
        }
    }

    /**
     * Static and nested like its siblings. The accessor pair for official sits at the top of the
     * methods, which changes nothing, since member order in Java does not affect behaviour.
     */
    public static class RobotTopic {

        private String app_describe;
        private String app_logo;
        private String app_title;
        private String relation_code;
        private String app_id;
        private String app_status_msg;
        private String update_time;
        private String app_key;
        /**
         * app_notify_url is stored as given, and nothing here checks that it is a well-formed URL,
         * so code that opens it has to handle a malformed or null value.
         */
        private String app_notify_url;
        private String id;
        /**
         * app_status and app_status_msg are independent Strings; setting one does not update the
         * other.
         */
        private String app_status;
        private String conNum;
        private String create_time;
        /**
         * official is text, not a boolean, so a check against it uses string equality with
         * whatever values the source supplies.
         */
        private String official;

        public void setOfficial(String official) {
            this.official = official;
        }

        public void setApp_describe(String app_describe) {
            this.app_describe = app_describe;
        }

        public void setApp_logo(String app_logo) {
            this.app_logo = app_logo;
        }

        public void setApp_title(String app_title) {
            this.app_title = app_title;
        }

        public void setRelation_code(String relation_code) {
            this.relation_code = relation_code;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_status_msg(String app_status_msg) {
            this.app_status_msg = app_status_msg;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public void setApp_notify_url(String app_notify_url) {
            this.app_notify_url = app_notify_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setApp_status(String app_status) {
            this.app_status = app_status;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOfficial() {
            return official;
        }

        public String getApp_describe() {
            return app_describe;
        }

        public String getApp_logo() {
            return app_logo;
        }

        public String getApp_title() {
            return app_title;
        }

        public String getRelation_code() {
            return relation_code;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_status_msg() {
            return app_status_msg;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getApp_key() {
            return app_key;
        }

        public String getApp_notify_url() {
            return app_notify_url;
        }

        public String getId() {
            return id;
        }

        public String getApp_status() {
            return app_status;
        }

        public String getConNum() {
            return conNum;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * ChannelTopic carries both id and channel_id as separate Strings, just as RobotTopic has both
     * id and app_id; none of these is derived from another.
     */
    public static class ChannelTopic {

        private String channel_notice;
        private String channel_title;
        /**
         * channel_ownerAccount, like group_ownerAccount in GroupTopic, is plain text, and no link
         * to any other record is enforced here.
         */
        private String channel_ownerAccount;
        private String channel_no;
        private String id;
        private String channel_logo;
        private String channel_id;
        /**
         * update_time and create_time are unparsed text, so ordering channels by time is only
         * right when every value uses the same fixed-width format.
         */
        private String update_time;
        private String conNum;
        private String create_time;

        public void setChannel_notice(String channel_notice) {
            this.channel_notice = channel_notice;
        }

        public void setChannel_title(String channel_title) {
            this.channel_title = channel_title;
        }

        public void setChannel_ownerAccount(String channel_ownerAccount) {
            this.channel_ownerAccount = channel_ownerAccount;
        }

        public void setChannel_no(String channel_no) {
            this.channel_no = channel_no;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getChannel_notice() {
            return channel_notice;
        }

        public String getChannel_title() {
            return channel_title;
        }

        public String getChannel_ownerAccount() {
            return channel_ownerAccount;
        }

        public String getChannel_no() {
            return channel_no;
        }

        public String getId() {
            return id;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getConNum() {
            return conNum;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
