/*
 * Plain bean for the role data a game submits, with getters and setters and no checks; all ids and
 * the level are kept as strings.
 */
package com.taldalia.sdk;

/**
 * Role data the game submits. dataType: 1 select server, 2 create role, 3 enter game, 4 level up,
 * 5 exit.
 */
public class UserExtraData {
    /**
     * Holds one of the event codes 1 to 5 listed above; any other int is stored as given.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    @Override
    public String toString() {
        // Leaves out serverName, so two objects that differ only in server name print the same
        // text.
        return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", roleID=" + roleID
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
