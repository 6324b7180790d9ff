/*
 * Serializable holder of a login token, with a getter and setter per field and nothing derived.
 * Nothing here works out whether the token has expired; that needs loginTime and expireTime read
 * together by the caller.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;
import java.util.List;

/**
 * Login token as the server hands it out: access and refresh token, lifetime in seconds and the
 * local time (ms) the token was received.
 */
public class TokenModel implements Serializable {
    private String accessToken;
    /**
     * A lifetime, not a moment: the expiry moment is loginTime plus this many seconds turned into
     * milliseconds.
     */
    private long expireTime;
    private String refreshToken;
    private long loginTime;
    private int oldTokenOverdue;
    /**
     * Null until set. getScope hands back the stored list itself, so changes made through it reach
     * this model.
     */
    private List<String> scope;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getOldTokenOverdue() {
        return oldTokenOverdue;
    }

    public void setOldTokenOverdue(int oldTokenOverdue) {
        this.oldTokenOverdue = oldTokenOverdue;
    }

    public List<String> getScope() {
        return scope;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }
}
