// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
package com.oding.gamesdk.model.params;

public class OUniRoleInfo {
    String serviceId, serviceName, roleName, roleId, rolePower, roleGender, roleCreateTime;
    int roleLevel, submitType;

    public void setServiceId(String v) { serviceId = v; }
    public void setServiceName(String v) { serviceName = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleLevel(int v) { roleLevel = v; }
    public void setRolePower(String v) { rolePower = v; }
    public void setRoleGender(String v) { roleGender = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    public void setSubmitType(int v) { submitType = v; }

    @Override
    public String toString() {
        return "submitType=" + submitType + ",roleId=" + roleId + ",roleLevel=" + roleLevel + ",serviceId=" + serviceId;
    }
}
