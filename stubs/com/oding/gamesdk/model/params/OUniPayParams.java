// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
package com.oding.gamesdk.model.params;

public class OUniPayParams {
    String userName, orderId, roleName, roleId, productName, productId, productDesc, gameServerId, gameServerName, extra, currency;
    double amount;

    public String getOrderId() { return orderId; }
    public void setUserName(String v) { userName = v; }
    public void setAmount(double v) { amount = v; }
    public void setOrderId(String v) { orderId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setProductName(String v) { productName = v; }
    public void setProductId(String v) { productId = v; }
    public void setProductDesc(String v) { productDesc = v; }
    public void setGameServerId(String v) { gameServerId = v; }
    public void setGameServerName(String v) { gameServerName = v; }
    public void setExtra(String v) { extra = v; }
    public void setCurrency(String v) { currency = v; }

    @Override
    public String toString() {
        return "orderId=" + orderId + ",amount=" + amount + ",currency=" + currency + ",userName=" + userName + ",productId=" + productId;
    }
}
