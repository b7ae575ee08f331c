// Stand-in for the Chitu channel SDK's ChituPayParams (com.chitu350, not here): one purchase; extension carries
// the game's order id.
package com.chitu350.game.sdk;

public class ChituPayParams {
    private String extension, price, productId, productName, productDesc, roleId, roleName, serverId, serverName, vip;
    private int buyNum, coinNum, roleLevel;

    public void setBuyNum(int v) { buyNum = v; }
    public void setCoinNum(int v) { coinNum = v; }
    public void setRoleLevel(int v) { roleLevel = v; }
    public void setExtension(String v) { extension = v; }
    public void setPrice(String v) { price = v; }
    public void setProductId(String v) { productId = v; }
    public void setProductName(String v) { productName = v; }
    public void setProductDesc(String v) { productDesc = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }
    public void setVip(String v) { vip = v; }

    public String getExtension() { return extension; }
    public String getPrice() { return price; }
    public int getRoleLevel() { return roleLevel; }

    @Override
    public String toString() {
        return "ChituPayParams{extension=" + extension + ", price=" + price + ", productId=" + productId
                + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", serverId=" + serverId + "}";
    }
}
