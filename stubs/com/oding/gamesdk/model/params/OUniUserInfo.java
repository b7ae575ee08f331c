// Stand-in for the OUni channel SDK (com.oding.gamesdk, not here): called members only.
// The local account that the stand-in's login answers for.
package com.oding.gamesdk.model.params;

public class OUniUserInfo {
    private final String account;
    private final String token;
    private final long loginTime;

    public OUniUserInfo(String account, String token, long loginTime) {
        this.account = account;
        this.token = token;
        this.loginTime = loginTime;
    }

    public String getAccount() { return account; }
    public String getUserId() { return String.valueOf(Math.abs(account.hashCode())); }
    public String getUserName() { return account; }
    public String getImg() { return ""; }
    public String getTele() { return ""; }
    public String getToken() { return token; }
    public String getGameToken() { return token; }
    public String getGameId() { return "1"; }
    public String getGameName() { return "game"; }
    public long getLastLoginTime() { return loginTime; }
    public String getH5SpeedConfig() { return ""; }
}
