/*
 * Immutable order result; code 1 means the order was created, and any other code is the server's
 * refusal state with the reason in extension.
 */
package com.taldalia.sdk.verify;

/**
 * Order from the SDK server (/pay/getOrderID); code 1 = created, else extension holds the reason.
 */
public class UOrder {
    private int code;
    private String order;
    private String extension;
    private String channelProductId;

    public UOrder(int code, String order, String extension, String channelProductId) {
        this.code = code;
        this.order = order;
        this.extension = extension;
        this.channelProductId = channelProductId;
    }

    public int getCode() { return code; }
    public String getOrder() { return order; }
    public String getExtension() { return extension; }
    public String getChannelProductId() { return channelProductId; }

    @Override
    public String toString() {
        // Leaves out channelProductId.
        return "UOrder{code=" + code + ", order=" + order + ", extension=" + extension + "}";
    }
}
