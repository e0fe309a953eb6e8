/*
 * Wraps one BalBean record in the field unBalance, exposed through getBalBean and setBalBean. The
 * accessor names differ from the field name, so code that maps by field name and code that maps by
 * accessor name see different property names.
 */
package com.ixrenia.official.kehuibao.Bean;

public class BalanceBean {

    private BalBean unBalance;

    public BalBean getBalBean() {
        return unBalance;
    }

    public void setBalBean(BalBean unBalance) {
        this.unBalance = unBalance;
    }

    /**
     * BalBean is an inner, non-static class, so each instance is tied to an enclosing BalanceBean
     * and must be created as outer.new BalBean(). id is an int that defaults to 0, and every other
     * field is a String that defaults to null.
     */
    public class BalBean{
        private int id;
        private String bal_id;
        private String bal_type;
        private String bal_avabal;
        private String bal_freeze;
        private String bal_state;
        private String bal_time;

        public int getId() {
            return id;
        }

        public String getBal_id() {
            return bal_id;
        }

        public String getBal_type() {
            return bal_type;
        }

        public String getBal_avabal() {
            return bal_avabal;
        }

        public String getBal_freeze() {
            return bal_freeze;
        }

        public String getBal_state() {
            return bal_state;
        }

        public String getBal_time() {
            return bal_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBal_id(String bal_id) {
            this.bal_id = bal_id;
        }

        public void setBal_type(String bal_type) {
            this.bal_type = bal_type;
        }

        public void setBal_avabal(String bal_avabal) {
            this.bal_avabal = bal_avabal;
        }

        public void setBal_freeze(String bal_freeze) {
            this.bal_freeze = bal_freeze;
        }

        public void setBal_state(String bal_state) {
            this.bal_state = bal_state;
        }

        public void setBal_time(String bal_time) {
            this.bal_time = bal_time;
        }
    }
}
