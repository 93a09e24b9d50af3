package com.xy.mid_common.config;

/**
 * The role the game reports on creation, on entering and on level-up.
 */
public class RoleInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public String createRoleTime;
}
