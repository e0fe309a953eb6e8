/*
 * Holds one goods record: name, description, price, stock, image and video URLs, goods id, a
 * numeric id, user id, and creation and update times. Setters assign and getters return values
 * unchanged. No method checks that stock is non-negative, that the price parses or that the times
 * are in order.
 */
package com.ixrenia.official.kehuibao.Bean;

public class GoodsBean {
    private String goods_name;
    private String update_time;
    private String video_url;
    private String create_time;
    /**
     * goods_price is a string, so any arithmetic needs parsing first. goods_stock and id are boxed
     * Integers that read as null, not zero, when unset.
     */
    private String goods_price;
    private String goods_description;
    /**
     * goods_id, a string, and id, an Integer, are separate identifiers, and neither one is derived
     * from the other.
     */
    private String goods_id;
    private String images_url;
    private Integer id;
    private Integer goods_stock;
    /**
     * userId is camel case while the other fields use underscores, and its accessors follow suit
     * as setUserId and getUserId.
     */
    private String userId;
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
    public void setGoods_description(String goods_description) {
        this.goods_description = goods_description;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
    public void setImages_url(String images_url) {
        this.images_url = images_url;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setGoods_stock(Integer goods_stock) {
        this.goods_stock = goods_stock;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getGoods_name() {
        return goods_name;
    }
    public String getUpdate_time() {
        return update_time;
    }
    public String getVideo_url() {
        return video_url;
    }
    public String getCreate_time() {
        return create_time;
    }
    public String getGoods_price() {
        return goods_price;
    }
    public String getGoods_description() {
        return goods_description;
    }
    public String getGoods_id() {
        return goods_id;
    }
    public String getImages_url() {
        return images_url;
    }
    public Integer getId() {
        return id;
    }
    public Integer getGoods_stock() {
        return goods_stock;
    }
    public String getUserId() {
        return userId;
    }
}
