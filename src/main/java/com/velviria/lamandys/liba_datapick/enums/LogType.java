/*
 * Four kinds of analytics record, each holding the fixed string that getLogType returns. Each is…
 * predicate compares this with one constant by identity, so exactly one of the four holds for any
 * value.
 */
package com.velviria.lamandys.liba_datapick.enums;

/**
 * Kind of analytics record; getLogType() is the value sent as log_type.
 */
public enum LogType {
    TRACK("track"), INFO("info"), INFOUPDATE("infoUpdate"), INFOLINK("infoLink");

    private final String logType;

    LogType(String logType) {
        this.logType = logType;
    }

    public String getLogType() {
        return logType;
    }

    public boolean isTrack() {
        return this == TRACK;
    }

    public boolean isInfo() {
        return this == INFO;
    }

    public boolean isInfo_update() {
        return this == INFOUPDATE;
    }

    public boolean isInfo_link() {
        return this == INFOLINK;
    }
}
