// Stand-in for the Chitu channel SDK's ChituUserExtraData (com.chitu350, not here): role data submitted to the
// channel; dataType 2 create, 3 enter, 4 level-up, 5 exit.
package com.chitu350.game.sdk;

public class ChituUserExtraData {
    private String serverID, serverName, roleName, roleLevel, roleID, moneyNum, guildId, guildName, guildLevel,
            guildLeader, profession, gender, professionrolename, ext;
    private long roleCreateTime, power;
    private int professionid, professionroleid, vip, dataType;

    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setRoleID(String v) { roleID = v; }
    public void setMoneyNum(String v) { moneyNum = v; }
    public void setGuildId(String v) { guildId = v; }
    public void setGuildName(String v) { guildName = v; }
    public void setGuildLevel(String v) { guildLevel = v; }
    public void setGuildLeader(String v) { guildLeader = v; }
    public void setProfession(String v) { profession = v; }
    public void setGender(String v) { gender = v; }
    public void setProfessionrolename(String v) { professionrolename = v; }
    public void setExt(String v) { ext = v; }
    public void setRoleCreateTime(long v) { roleCreateTime = v; }
    public void setPower(long v) { power = v; }
    public void setProfessionid(int v) { professionid = v; }
    public void setProfessionroleid(int v) { professionroleid = v; }
    public void setVip(int v) { vip = v; }
    public void setDataType(int v) { dataType = v; }

    public int getDataType() { return dataType; }
    public long getRoleCreateTime() { return roleCreateTime; }

    @Override
    public String toString() {
        return "ChituUserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleCreateTime=" + roleCreateTime + "}";
    }
}
