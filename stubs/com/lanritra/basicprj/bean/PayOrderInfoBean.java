// Stand-in for the channel framework's PayOrderInfoBean (com.lanritra.basicprj, not here): what the game buys.
package com.lanritra.basicprj.bean;

public class PayOrderInfoBean {
    private String amount;
    private String productId;
    private String productName;
    private String productDesc;
    private String playerCode;
    private String playerName;
    private String playerLevel;
    private String serverNum;
    private String serverName;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getPlayerCode() { return playerCode; }
    public void setPlayerCode(String playerCode) { this.playerCode = playerCode; }
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public String getPlayerLevel() { return playerLevel; }
    public void setPlayerLevel(String playerLevel) { this.playerLevel = playerLevel; }
    public String getServerNum() { return serverNum; }
    public void setServerNum(String serverNum) { this.serverNum = serverNum; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
