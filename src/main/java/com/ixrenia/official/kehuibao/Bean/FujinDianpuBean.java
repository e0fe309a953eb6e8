/*
 * Holds one nearby shop entry of six strings: merchant and shop numbers, short name, logo, main
 * category and distance. Setters and getters assign and return values with no checks.
 */
package com.ixrenia.official.kehuibao.Bean;

public class FujinDianpuBean {
    private String mer_no;
    private String shop_no;
    private String shop_short_name;
    private String shop_logo;
    private String category_mian;
    /**
     * Distance is a string here, while FujinGroupBean keeps it as a double. Sorting these entries
     * by this field as text would put "10" before "9", so parse it first.
     */
    private String distance;
    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }
    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }
    public void setShop_short_name(String shop_short_name) {
        this.shop_short_name = shop_short_name;
    }
    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }
    public void setCategory_mian(String category_mian) {
        this.category_mian = category_mian;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getMer_no() {
        return mer_no;
    }
    public String getShop_no() {
        return shop_no;
    }
    public String getShop_short_name() {
        return shop_short_name;
    }
    public String getShop_logo() {
        return shop_logo;
    }
    /**
     * The getter keeps the field's spelling, category_mian, which ties the property name to it.
     */
    public String getCategory_mian() {
        return category_mian;
    }
    public String getDistance() {
        return distance;
    }
}
