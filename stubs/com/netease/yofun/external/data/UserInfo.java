// Stand-in for the MuMu SDK: the signed-in user.
package com.netease.yofun.external.data;

public class UserInfo {

    private final String uid;

    public UserInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
