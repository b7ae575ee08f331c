/*
 * Immutable pay sign result; suc tells whether the server returned data.
 */
package com.taldalia.sdk.verify;

/**
 * Pay sign from the SDK server (/pay/uc/getPaySign).
 */
public class PaySign {
    private boolean suc;
    private String paySign;
    private String order_id;

    /**
     * The proxy builds it with suc false and empty strings on any failure.
     */
    public PaySign(boolean suc, String paySign, String order_id) {
        this.suc = suc;
        this.paySign = paySign;
        this.order_id = order_id;
    }

    public boolean isSuc() { return suc; }
    public String getPaySign() { return paySign; }
    public String getOrder_id() { return order_id; }

    @Override
    public String toString() {
        return "PaySign{suc=" + suc + ", sign=" + paySign + ", order_id=" + order_id + "}";
    }
}
