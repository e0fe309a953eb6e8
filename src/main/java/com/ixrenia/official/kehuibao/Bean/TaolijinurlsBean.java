/*
 * Holds one page of TaolijinUrl records next to two page-level values, total and is_last.
 * Everything is kept exactly as set, with no parsing or checks. The outer object keeps a List
 * reference to the nested records. Every field, the numeric-looking counts and amounts included,
 * is a String that starts as null and changes only through its setter, so any arithmetic or
 * comparison is left to the caller.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class TaolijinurlsBean {

    /**
     * Stored as text rather than a number, so a caller needing a count must parse it.
     * Integer.parseInt throws NumberFormatException on null and on text such as "12.0".
     */
    private String total;
    /**
     * Text, not a boolean: test it with equals against the expected value, since == compares
     * references and can be false for equal strings.
     */
    private String is_last;
    private List<TaolijinUrl> list;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to or clearing that list afterwards
     * changes what getList returns. Passing null leaves getList returning null, which a loop has
     * to check for.
     */
    public void setList(List<TaolijinUrl> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public String getIs_last() {
        return is_last;
    }

    public List<TaolijinUrl> getList() {
        return list;
    }

    /**
     * Static, so an element can be created without an enclosing TaolijinurlsBean, as
     * reflection-based creation of list elements requires; the two classes share no state.
     */
    public static class TaolijinUrl {

        private String id;
        private String tlj_no;
        private String activity_id;
        private String create_id;
        private String rights_id;
        private String tlj_url;
        private String vegas_code;
        private String tlj_tkl;
        private String winNum;
        /**
         * Count and amount pairs such as winNum and winAmount are Strings. Compare amounts only
         * after parsing, because as text "10.00" sorts before "9.90" (the character 1 comes before
         * 9).
         */
        private String winAmount;
        private String useNum;
        private String useAmount;
        private String refundNum;
        private String refundAmount;
        /**
         * Property names come from the accessors: getUnfreeze_num exposes unfreeze_num while
         * getWinNum exposes winNum. This class mixes underscore and camel-case names, and renaming
         * either form changes the name that property-based tools see.
         */
        private String unfreeze_num;
        private String unfreeze_amount;
        private String fp_refund_num;
        private String fp_refund_amount;
        private String alipay_amount;
        private String url_status;
        /**
         * Times are plain text with no format enforced here, so ordering records by create_time or
         * update_time is only correct if every value uses the same fixed-width layout.
         */
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setTlj_no(String tlj_no) {
            this.tlj_no = tlj_no;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setCreate_id(String create_id) {
            this.create_id = create_id;
        }

        public void setRights_id(String rights_id) {
            this.rights_id = rights_id;
        }

        public void setTlj_url(String tlj_url) {
            this.tlj_url = tlj_url;
        }

        public void setVegas_code(String vegas_code) {
            this.vegas_code = vegas_code;
        }

        public void setTlj_tkl(String tlj_tkl) {
            this.tlj_tkl = tlj_tkl;
        }

        public void setWinNum(String winNum) {
            this.winNum = winNum;
        }

        public void setWinAmount(String winAmount) {
            this.winAmount = winAmount;
        }

        public void setUseNum(String useNum) {
            this.useNum = useNum;
        }

        public void setUseAmount(String useAmount) {
            this.useAmount = useAmount;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setUnfreeze_num(String unfreeze_num) {
            this.unfreeze_num = unfreeze_num;
        }

        public void setUnfreeze_amount(String unfreeze_amount) {
            this.unfreeze_amount = unfreeze_amount;
        }

        public void setFp_refund_num(String fp_refund_num) {
            this.fp_refund_num = fp_refund_num;
        }

        public void setFp_refund_amount(String fp_refund_amount) {
            this.fp_refund_amount = fp_refund_amount;
        }

        public void setAlipay_amount(String alipay_amount) {
            this.alipay_amount = alipay_amount;
        }

        public void setUrl_status(String url_status) {
            this.url_status = url_status;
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

        public String getTlj_no() {
            return tlj_no;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getCreate_id() {
            return create_id;
        }

        public String getRights_id() {
            return rights_id;
        }

        public String getTlj_url() {
            return tlj_url;
        }

        public String getVegas_code() {
            return vegas_code;
        }

        public String getTlj_tkl() {
            return tlj_tkl;
        }

        public String getWinNum() {
            return winNum;
        }

        public String getWinAmount() {
            return winAmount;
        }

        public String getUseNum() {
            return useNum;
        }

        public String getUseAmount() {
            return useAmount;
        }

        public String getRefundNum() {
            return refundNum;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getUnfreeze_num() {
            return unfreeze_num;
        }

        public String getUnfreeze_amount() {
            return unfreeze_amount;
        }

        public String getFp_refund_num() {
            return fp_refund_num;
        }

        public String getFp_refund_amount() {
            return fp_refund_amount;
        }

        public String getAlipay_amount() {
            return alipay_amount;
        }

        public String getUrl_status() {
            return url_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

    }
}
