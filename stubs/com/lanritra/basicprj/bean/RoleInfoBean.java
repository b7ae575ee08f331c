// Stand-in for the channel framework's RoleInfoBean (com.lanritra.basicprj, not here): the game role a host
// reports; role_type 1 create, 2 enter, 3 level-up, 4 exit.
package com.lanritra.basicprj.bean;

public class RoleInfoBean {
    private int role_type;
    private String roleCreateTime;
    private String server_name;
    private String role_name;
    private String role_id;
    private String role_level;

    public int getRole_type() { return role_type; }
    public void setRole_type(int role_type) { this.role_type = role_type; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getServer_name() { return server_name; }
    public void setServer_name(String server_name) { this.server_name = server_name; }
    public String getRole_name() { return role_name; }
    public void setRole_name(String role_name) { this.role_name = role_name; }
    public String getRole_id() { return role_id; }
    public void setRole_id(String role_id) { this.role_id = role_id; }
    public String getRole_level() { return role_level; }
    public void setRole_level(String role_level) { this.role_level = role_level; }
}
