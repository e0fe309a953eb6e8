/*
 * Holds one page of Moment records together with an int total and an int is_last value. Moment
 * carries an int type and id plus many string values such as user, location, media and group
 * details. Both classes are mutable holders whose setters store values and list references
 * directly and whose getters return them unchanged. Integer fields start at 0 and string and list
 * fields at null, so a value that was never set cannot be told apart from a real 0 for total,
 * is_last, type or id.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class MomentBean {
    /**
     * is_last is an int rather than a boolean; the class attaches no meaning to its values, so
     * callers decide what counts as the last page.
     */
    private int total,is_last;
    /**
     * Null until setList is called; getList returns the same list object that was passed in.
     */
    private List<Moment> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<Moment> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public int getIs_last() {
        return is_last;
    }

    public List<Moment> getList() {
        return list;
    }

    /**
     * Static nested, so instances stand alone without a MomentBean.
     */
    public static class Moment {
        /**
         * type and id are ints while dynamicId, userId and group_no are strings, so a
         * numeric-looking userId such as "42" still compares as text.
         */
        private int type,id;
        /**
         * latitude and longitude are strings, so any distance math first needs a parse such as
         * Double.parseDouble, which fails on null or non-numeric text; images_url is one string,
         * not a list.
         */
        private String latitude,dynamicId,nickname,userId,longitude,icon,title,create_time,video_url,images_url,keywords,group_type,group_no,city,address,auth,group_title,goods,goods_id;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getGoods() {
            return goods;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public String getGroup_title() {
            return group_title;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getGroup_type() {
            return group_type;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getAuth() {
            return auth;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getId() {
            return id;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserId() {
            return userId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Stores the whole value as one string; if it holds several addresses, splitting them is
         * up to the caller.
         */
        public void setImages_url(String images_url) {
            this.images_url = images_url;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getImages_url() {
            return images_url;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
