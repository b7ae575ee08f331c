// Stand-in for the channel framework's DeepCreateResponse (com.lanritra.basicprj, not here): the order the host
// created before it asks the plug-in to pay.
package com.lanritra.basicprj.bean.response;

public class DeepCreateResponse {
    private String orderid;

    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
}
