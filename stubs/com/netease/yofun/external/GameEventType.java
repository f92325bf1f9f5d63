// Stand-in for the MuMu SDK: the role events a game reports.
package com.netease.yofun.external;

public enum GameEventType {
    ROLE_CREATE_SUCCESS, LOGIN_SUCCESS, ROLE_UPGRADE
}
