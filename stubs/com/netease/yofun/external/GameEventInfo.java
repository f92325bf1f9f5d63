// Stand-in for the MuMu SDK: a role event and its builder.
package com.netease.yofun.external;

public class GameEventInfo {

    private GameEventType eventType;
    private String roleId;
    private long roleLevel;

    public GameEventType getEventType() {
        return eventType;
    }

    public String getRoleId() {
        return roleId;
    }

    public long getRoleLevel() {
        return roleLevel;
    }

    public static class GameEventInfoBuilder {
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            info.eventType = eventType;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        /**
         * This stub drops roleName and every setter after roleLevel; build keeps only event type,
         * role id and level, and returns the same object on each call.
         */
        public GameEventInfoBuilder roleName(String roleName) {
            return this;
        }

        public GameEventInfoBuilder roleLevel(long roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            return this;
        }

        public GameEventInfoBuilder roleType(String roleType) {
            return this;
        }

        public GameEventInfoBuilder partyName(String partyName) {
            return this;
        }

        public GameEventInfoBuilder powerNum(long powerNum) {
            return this;
        }

        public GameEventInfoBuilder gameVipLevel(long gameVipLevel) {
            return this;
        }

        public GameEventInfoBuilder gameMoney(String gameMoney) {
            return this;
        }

        public GameEventInfo build() {
            return info;
        }
    }
}
