/*
 * Mutable holder for one purchase: the game fills it through setters and a pay plugin reads it
 * back, as LeLanPay passes it unchanged to LeLanSDK.pay. Nothing is checked or defaulted, so unset
 * ints read as 0 and unset strings read as null.
 */
package com.taldalia.sdk;

/**
 * One payment as the game passes it; price is in fen (1/100 of the currency unit).
 */
public class PayParams {
    private int buyNum;
    private int coinNum;
    /**
     * Stored as an int of fen, so a price of 6.00 is 600, and the largest price that fits is
     * 21,474,836.47 units.
     */
    private int price;
    private int roleLevel;
    private int vip;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String payNotifyUrl;
    private String currency;
    private String extData;
    private String orderID;
    private String channelProductId;

    /**
     * Setters store values as given, so negative numbers, nulls and empty strings all pass through
     * unchanged.
     */
    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public int getCoinNum() { return coinNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getExtData() { return extData; }
    public void setExtData(String extData) { this.extData = extData; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getChannelProductId() { return channelProductId; }
    public void setChannelProductId(String channelProductId) { this.channelProductId = channelProductId; }

    @Override
    public String toString() {
        // Prints only a subset of the fields. roleName, serverName, productDesc, payNotifyUrl,
        // currency, extData, channelProductId and vip are left out, and unset strings appear as
        // "null".
        return "PayParams{productId=" + productId + ", productName=" + productName + ", price=" + price
                + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId=" + serverId + ", roleId=" + roleId
                + ", roleLevel=" + roleLevel + ", orderID=" + orderID + ", extension=" + extension + "}";
    }
}
