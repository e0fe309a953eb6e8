/*
 * Holds one trade: amount, status, message, body and way, each a String behind a plain setter and
 * getter.
 */
package com.ixrenia.official.kehuibao.Bean;

public class RobotOrderBean {
    /**
     * trade_amt is text and must be parsed before use in sums; an unset amount is null, not zero.
     */
    private String trade_amt;

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }

    private String trade_status;
	private String trade_msg;
	private String trade_body;
	private String trade_way;

    public void setTrade_msg(String trade_msg) {
		this.trade_msg = trade_msg;
	}

	public void setTrade_amt(String trade_amt) {
		this.trade_amt = trade_amt;
	}

	public void setTrade_body(String trade_body) {
		this.trade_body = trade_body;
	}

	public void setTrade_way(String trade_way) {
		this.trade_way = trade_way;
	}

    /**
     * trade_status and trade_msg are set separately, so nothing here keeps the message matching
     * the status.
     */
    public String getTrade_status() {
        return trade_status;
    }
    public String getTrade_msg() {
        return trade_msg;
    }

    public String getTrade_amt() {
		return trade_amt;
	}

	public String getTrade_body() {
		return trade_body;
	}

	public String getTrade_way() {
		return trade_way;
	}
}
