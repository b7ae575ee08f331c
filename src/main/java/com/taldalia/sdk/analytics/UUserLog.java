/*
 * Collects one role event as a string map that UDManager signs and posts; each setter writes
 * exactly one key.
 */
package com.taldalia.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One role event (opType 1 create role, 2 enter game, 3 level up, 4 exit).
 */
public class UUserLog {
    /**
     * Package-private so UDManager can read it directly; setting the same key twice keeps only the
     * last value.
     */
    final Map<String, String> params = new HashMap<>();

    /**
     * Int values are stored as decimal text, so opType 3 becomes "3".
     */
    public void setOpType(int opType) { params.put("opType", String.valueOf(opType)); }
    public void setUserID(String userID) { params.put("userID", userID); }
    public void setAppID(int appID) { params.put("appID", String.valueOf(appID)); }
    public void setChannelID(int channelID) { params.put("channelID", String.valueOf(channelID)); }
    public void setServerID(String serverID) { params.put("serverID", serverID); }
    public void setServerName(String serverName) { params.put("serverName", serverName); }
    public void setRoleID(String roleID) { params.put("roleID", roleID); }
    public void setRoleName(String roleName) { params.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { params.put("roleLevel", roleLevel); }
    public void setDeviceID(String deviceID) { params.put("deviceID", deviceID); }
}
