/*
 * Holds one order row: shop name and logo, order number, coupon amount, sale price, count bought,
 * order status and payment status with its message, each a String behind a plain setter and
 * getter.
 */
package com.ixrenia.official.kehuibao.Bean;

public class QuanOrderBean {
    // 订单状态
    private String order_status;
	private String shop_name;
	private String shop_logo;
	private String order_no;
	/**
	 * Amounts and the count are text, so a total such as price times count needs parsing first; an
	 * empty or non-numeric string is stored as given.
	 */
	private String coup_amt;
	private String sales_price;
	private String buy_count;
	/**
	 * paid_status and paid_status_msg are set separately, so nothing here keeps the message in
	 * step with the status.
	 */
	private String paid_status;
	private String paid_status_msg;


    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setCoup_amt(String coup_amt) {
		this.coup_amt = coup_amt;
	}
	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}
	public void setPaid_status(String paid_status) {
		this.paid_status = paid_status;
	}
	public void setPaid_status_msg(String paid_status_msg) {
		this.paid_status_msg = paid_status_msg;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getShop_logo() {
		return shop_logo;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getCoup_amt() {
		return coup_amt;
	}
	public String getSales_price() {
		return sales_price;
	}
	public String getBuy_count() {
		return buy_count;
	}
	public String getPaid_status() {
		return paid_status;
	}
	public String getPaid_status_msg() {
		return paid_status_msg;
	}

}
