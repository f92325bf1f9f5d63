/*
 * Plain holder for one role report, filled by the game through setters and read by the channel's
 * setRoleInfo. Nothing is validated: dataType takes any int, and every other field, numeric ones
 * such as level, power, VIP level and money included, is a string kept exactly as passed and null
 * until set.
 */
package com.ixdevel.mwsdk;

/**
 * The role info that the game hands to UserAdapter.setRoleInfo: dataType 1 is role creation, 2
 * entering the game, 3 a level-up.
 */
public class UserExtraData {
    /**
     * Read by the channel to tell the report kind; 0 until set, which is none of the three
     * documented kinds.
     */
    private int dataType;
    /**
     * Role and server ids are strings, so numeric ids are passed as their text.
     */
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String profession;
    private String partyName;
    private String gameRolePower;
    /**
     * Levels, power and money are text, so convert before comparing, since "10" sorts before "9".
     */
    private String vipLevel;
    private String moneyNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }
}
