/*
 * Groups what one order detail holds: a coupOrder record, a reduced shopInfo with only a logo and
 * a name, and a list of coupons entries. All three references are null until their setters run,
 * and the getters return the stored references themselves, not copies. Every attribute in the
 * nested types is a String, so prices, counts and times must be parsed by whoever reads them. The
 * nested shopInfo and coupons types are distinct from the similar types in NewareaDianpuBean, so
 * values cannot pass between the two beans without copying fields.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class NewareaorderdetailBean {
    /**
     * The field and the nested type share the name coupOrder; Java resolves each one by context.
     */
    private coupOrder coupOrder;

    private shopInfo shopInfo;

    /**
     * May be null, empty or hold many entries, and the class does not require its size to match
     * coupOrder's buy_count.
     */
    private List<coupons> coupons;

    /**
     * The setters may run in any order, because none of them reads another field.
     */
    public void setShopInfo(NewareaorderdetailBean.shopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public shopInfo getShopInfo() {
        return shopInfo;
    }

    public void setCoupons(List<NewareaorderdetailBean.coupons> coupons) {
        this.coupons = coupons;
    }

    public void setCoupOrder(NewareaorderdetailBean.coupOrder coupOrder) {
        this.coupOrder = coupOrder;
    }

    public List<coupons> getCoupons() {
        return coupons;
    }

    public coupOrder getCoupOrder() {
        return coupOrder;
    }

    /**
     * One order's record: identifiers, amounts, payment state, order state and refund state, each
     * kept as unparsed text.
     */
    public static class coupOrder {
        private String id;

        private String conNum;

        private String mer_no;

        private String shop_no;

        private String coup_no;

        private String coup_title;

        private String order_no;

        /**
         * The amount and price fields are stored independently, and no total or discount is
         * computed from them. A value such as "19.9" must be parsed before any arithmetic.
         */
        private String coup_amt;

        private String sales_price;

        private String discount_price;

        /**
         * The count is text: joining "2" and "3" as Strings gives "23", so parse it before adding.
         */
        private String buy_count;

        private String paid_way;

        private String paid_price;

        private String paid_order_no;

        /**
         * Payment, order and refund each pair a status code with a message in separate Strings,
         * and nothing here keeps a pair consistent.
         */
        private String paid_status;

        private String paid_status_msg;

        private String order_status;

        private String order_status_msg;

        /**
         * The refund fields stay null on any order whose refund setters were never called, so
         * readers should expect null rather than empty text.
         */
        private String refund_no;

        private String refund_status;

        private String refund_status_msg;

        private String create_time;

        private String update_time;

        /**
         * The refund accessors come before the others, but their position has no effect, because
         * no accessor depends on another.
         */
        public void setRefund_no(String refund_no) {
            this.refund_no = refund_no;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public void setRefund_status_msg(String refund_status_msg) {
            this.refund_status_msg = refund_status_msg;
        }

        public String getRefund_no() {
            return refund_no;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public String getRefund_status_msg() {
            return refund_status_msg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }

        public void setShop_no(String shop_no) {
            this.shop_no = shop_no;
        }

        public void setCoup_no(String coup_no) {
            this.coup_no = coup_no;
        }

        public void setCoup_title(String coup_title) {
            this.coup_title = coup_title;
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

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setBuy_count(String buy_count) {
            this.buy_count = buy_count;
        }

        public void setPaid_way(String paid_way) {
            this.paid_way = paid_way;
        }

        public void setPaid_price(String paid_price) {
            this.paid_price = paid_price;
        }

        public void setPaid_order_no(String paid_order_no) {
            this.paid_order_no = paid_order_no;
        }

        public void setPaid_status(String paid_status) {
            this.paid_status = paid_status;
        }

        public void setPaid_status_msg(String paid_status_msg) {
            this.paid_status_msg = paid_status_msg;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setOrder_status_msg(String order_status_msg) {
            this.order_status_msg = order_status_msg;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getConNum() {
            return conNum;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getShop_no() {
            return shop_no;
        }

        public String getCoup_no() {
            return coup_no;
        }

        public String getCoup_title() {
            return coup_title;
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

        public String getDiscount_price() {
            return discount_price;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public String getPaid_way() {
            return paid_way;
        }

        public String getPaid_price() {
            return paid_price;
        }

        public String getPaid_order_no() {
            return paid_order_no;
        }

        public String getPaid_status() {
            return paid_status;
        }

        public String getPaid_status_msg() {
            return paid_status_msg;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_msg() {
            return order_status_msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }

    /**
     * A reduced shop record with only a logo and a name, unrelated by type to
     * NewareaDianpuBean.shopInfo.
     */
    public static class shopInfo {

        private String shop_logo;

        private String shop_name;

        public String getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_name() {
            return shop_name;
        }
    }

    /**
     * One coupon issued under this order. Its order_no is stored apart from coupOrder's order_no,
     * and nothing checks that the two agree.
     */
    public static class coupons {
        private String id;

        private String conNum;

        private String mer_no;

        private String shop_no;

        private String order_no;

        /**
         * coupon_no and coupon_id are both kept, and the bean enforces no relation between them.
         */
        private String coupon_no;

        private String coupon_id;

        private String coupon_title;

        private String coupon_price;

        private String coupon_price_full;

        /**
         * The validity window is raw text; neither its format nor the order of start and end is
         * checked.
         */
        private String coupon_start_time;

        private String coupon_end_time;

        /**
         * The code and message for this coupon's status are stored separately, as with the order's
         * own status pairs.
         */
        private String coupon_status;

        private String coupon_status_msg;

        private String coupon_desc;

        private String create_time;

        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setConNum(String conNum) {
            this.conNum = conNum;
        }

        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }

        public void setShop_no(String shop_no) {
            this.shop_no = shop_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_price_full(String coupon_price_full) {
            this.coupon_price_full = coupon_price_full;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public void setCoupon_status(String coupon_status) {
            this.coupon_status = coupon_status;
        }

        public void setCoupon_status_msg(String coupon_status_msg) {
            this.coupon_status_msg = coupon_status_msg;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getConNum() {
            return conNum;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getShop_no() {
            return shop_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getCoupon_no() {
            return coupon_no;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getCoupon_price_full() {
            return coupon_price_full;
        }

        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getCoupon_status() {
            return coupon_status;
        }

        public String getCoupon_status_msg() {
            return coupon_status_msg;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Returns null when setUpdate_time was never called on this entry.
         */
        public String getUpdate_time() {
            return update_time;
        }
    }
}
