/*
 * Serializable holder of one third-party account: platform code, open id, union id, nickname,
 * avatar, gender and email. It has a getter and setter per field and checks none of them.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * Account handed back by a third-party sign-in. Platform: 1 wechat, 2 qq, 3 weibo, 4 facebook,
 * 5 google.
 */
public class ThirdUserInFo implements Serializable {
    private int platform;
    private String openid;
    private String unionid;
    private String nickName;
    private String avatar;
    /**
     * Both constructors leave gender at 2, so an account whose gender is never set reports 2, not
     * 0.
     */
    private int gender = 2;
    private String email;

    public ThirdUserInFo() {
    }

    /**
     * Sets only the four given values; unionid and avatar stay null, and gender stays 2.
     */
    public ThirdUserInFo(int platform, String openid, String nickName, String email) {
        this.platform = platform;
        this.openid = openid;
        this.nickName = nickName;
        this.email = email;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Any int is accepted; nothing here limits it to the listed platform codes.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
