/*
 * Serializable, cloneable holder for a user's profile: identity (userId, id, uuid, userCenterId,
 * account), phone and email, birth details, location, work and marriage status, VIP period, points
 * and linked third-party accounts. Most setters return void, but the ones for VIP data, register
 * time, account and user center id return this so they can be chained. equals and hashCode use
 * only eleven of the fields. clone is shallow, so the nested Extra is shared between copies.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;
import java.util.List;

public class TalvavanUserInFo implements Serializable, Cloneable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible field
     * changes; changing it makes data serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7698440206277288902L;
    private int birthHourStatus;
    /**
     * userId and id are separate fields; only userId takes part in equals and hashCode.
     */
    private String userId;
    /**
     * passwordState is part of equals and hashCode, and toString prints it.
     */
    private int passwordState;
    private String birthProvince;
    private String birthCity;
    private String birthArea;
    private String phone;
    private String nickName;
    /**
     * gold is stored as text rather than a number; nothing here parses it.
     */
    private String gold;
    private int level;
    private int exp;
    private int score;
    private String id;
    private String avatar;
    /**
     * VIP start and end are kept as the strings that were set; nothing here parses or compares
     * them.
     */
    private String vipStartDate;
    private String vipEndDate;
    /**
     * province, city, area and region are separate from birthProvince, birthCity and birthArea
     * above; none of the seven takes part in equals.
     */
    private String province;
    private String city;
    private String area;
    private String region;
    private String workExtra;
    /**
     * married, gender and workStatus are int codes whose values are not checked here; any int is
     * stored.
     */
    private int married;
    private long registerTime;
    /**
     * New instances start with timezone 13, not 0, and this default takes part in equals and
     * hashCode, so an object whose timezone was never set still compares by 13.
     */
    private int timezone = 13;
    /**
     * clone copies only this reference, so the original and the copy share one Extra.
     */
    private Extra extra;
    private long birthday;
    /**
     * The getter is isVip() and the setter setVip(), following the boolean property naming rule.
     */
    private boolean isVip;
    private int gender;
    private int workStatus;
    /**
     * This uuid is separate from Extra.uuid; setting one does not change the other.
     */
    private String uuid;
    private String email;
    private String account;

    /**
     * The only constructor sets eight of the eleven fields that equals uses; the other three
     * (workExtra, timezone, passwordState) keep their defaults until set. Every other field starts
     * as null, 0 or false.
     */
    public TalvavanUserInFo(String avatar, String nickName, long birthday, int gender, int workStatus, int married, String phone, String userId) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.birthday = birthday;
        this.gender = gender;
        this.workStatus = workStatus;
        this.married = married;
        this.phone = phone;
        this.userId = userId;
    }

    /**
     * @return 城市
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city 城市
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 邮箱
     *
     * @return 邮箱
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param phone 电话号码
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * @param avatar 头像
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param nickName 昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 生日时间戳
     *
     * @param birthday 生日时间戳
     */
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * 性别
     *
     * @param gender 性别
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 工作状态
     *
     * @param workStatus 工作状态
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * 单位/学校
     *
     * @param workExtra 单位/学校
     */
    public void setWorkExtra(String workExtra) {
        this.workExtra = workExtra;
    }

    /**
     * 婚姻状况
     *
     * @param married 婚姻状况
     */
    public void setMarried(int married) {
        this.married = married;
    }

    /**
     * user id
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return 获取头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @return 获取昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @return 获取生日时间戳
     */
    public long getBirthday() {
        return birthday;
    }

    /**
     * @return 获取性别
     */
    public int getGender() {
        return gender;
    }

    /**
     * @return 获取工作状态
     */
    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * @return 获取单位/学校
     */
    public String getWorkExtra() {
        return workExtra;
    }

    /**
     * @return 获取婚姻状态
     */
    public int getMarried() {
        return married;
    }

    /**
     * @return 获取user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return timezone
     */
    public int getTimezone() {
        return timezone;
    }

    /**
     * @param timezone 时区
     */
    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    /**
     * @return 获取用户中心Id
     */
    public String getUserCenterId() {
        return this.userCenterId;
    }

    /**
     * @param userCenterId 用户中心Id
     * @return TalvavanUserInFo
     */
    public TalvavanUserInFo setUserCenterId(String userCenterId) {
        this.userCenterId = userCenterId;
        return this;
    }

    /**
     * userCenterId is declared here among the methods, but it is an ordinary field; equals,
     * hashCode and toString leave it out.
     */
    private String userCenterId;

    /**
     * Chainable setter: it returns this, so info.setVip(true).setVipEndDate(end) updates both
     * fields in one expression; the same holds for setVipStartDate, setRegisterTime, setAccount
     * and setUserCenterId.
     */
    public TalvavanUserInFo setVip(boolean isVip) {
        this.isVip = isVip;
        return this;
    }

    public boolean isVip() {
        return isVip;
    }

    public TalvavanUserInFo setVipStartDate(String startDate) {
        this.vipStartDate = startDate;
        return this;
    }

    public String getVipStartDate() {
        return vipStartDate;
    }

    public TalvavanUserInFo setVipEndDate(String endDate) {
        this.vipEndDate = endDate;
        return this;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public TalvavanUserInFo setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
        return this;
    }

    public long getRegisterTime() {
        return registerTime;
    }


    /**
     * Nested holder for the list of linked third-party accounts and a uuid of its own. Its clone
     * is shallow, so the third list is shared with the copy.
     */
    public static class Extra implements Serializable, Cloneable {
        private static final long serialVersionUID = -8824468340941254435L;
        /**
         * Public as well as exposed through accessors, so code may replace it without calling the
         * setter.
         */
        public List<Third> third;
        public String uuid;

        public Extra() {
        }

        public List<Third> getThird() {
            return third;
        }

        public String getUuid() {
            return uuid;
        }

        public void setThird(List<Third> third) {
            this.third = third;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public Extra clone() throws CloneNotSupportedException {
            // Object.clone copies field references, so the cloned Extra points to the same third
            // list; adding to one list changes both.
            return (Extra) super.clone();
        }
    }

    /**
     * One linked account, a platform name and that platform's unique id, both stored as plain
     * strings.
     */
    public static class Third implements Serializable, Cloneable {
        private static final long serialVersionUID = 3877589002764404481L;
        private String platform;
        private String uniqueid;

        public Third() {
        }

        public String getPlatform() {
            return platform;
        }

        public String getUniqueid() {
            return uniqueid;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUniqueid(String uniqueid) {
            this.uniqueid = uniqueid;
        }

        @Override
        public Third clone() throws CloneNotSupportedException {
            // Both fields are immutable Strings, so this shallow copy behaves as an independent
            // one.
            return (Third) super.clone();
        }
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public String getAccount() {
        return account;
    }

    public TalvavanUserInFo setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getBirthHourStatus() {
        return birthHourStatus;
    }

    public void setBirthHourStatus(int birthHourStatus) {
        this.birthHourStatus = birthHourStatus;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getBirthArea() {
        return birthArea;
    }

    public void setBirthArea(String birthArea) {
        this.birthArea = birthArea;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Compares only eleven fields, the constructor's eight plus timezone, passwordState and
     * workExtra. Two objects that differ only in, say, email, VIP data or extra are therefore
     * equal. Using getClass() rather than instanceof means a subclass instance never equals a base
     * instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TalvavanUserInFo that = (TalvavanUserInFo) o;

        // Primitive fields are checked first; the strings use a null-safe pattern in which two
        // nulls count as equal.
        if (birthday != that.birthday) return false;
        if (timezone != that.timezone) return false;
        if (gender != that.gender) return false;
        if (workStatus != that.workStatus) return false;
        if (married != that.married) return false;
        if (passwordState != that.passwordState) return false;
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
        if (nickName != null ? !nickName.equals(that.nickName) : that.nickName != null)
            return false;
        if (workExtra != null ? !workExtra.equals(that.workExtra) : that.workExtra != null)
            return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        return userId != null ? userId.equals(that.userId) : that.userId == null;
    }

    /**
     * Built from the same eleven fields as equals, so equal objects get equal hashes. Each step
     * multiplies the running value by 31 and adds the next field's hash, with 0 for a null string.
     */
    @Override
    public int hashCode() {
        int result = avatar != null ? avatar.hashCode() : 0;
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        // Folds the 64-bit birthday into an int by XORing its high 32 bits into its low 32 bits;
        // for example, birthday 1L<<32 gives 1.
        result = 31 * result + (int) (birthday ^ (birthday >>> 32));
        result = 31 * result + timezone;
        result = 31 * result + gender;
        result = 31 * result + workStatus;
        result = 31 * result + (workExtra != null ? workExtra.hashCode() : 0);
        result = 31 * result + married;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + passwordState;
        return result;
    }


    /**
     * Lists the same eleven fields as equals and no others, so the output is not a full dump of
     * the profile.
     */
    @Override
    public String toString() {
        return "TalvavanUserInFo{" +
                "avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", workStatus=" + workStatus +
                ", workExtra=" + workExtra +
                ", married=" + married +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", passwordState='" + passwordState + '\'' +
                ", timezone='" + timezone + '\'' +
                '}';
    }

    /**
     * Shallow copy via Object.clone: primitives and string references are copied, but extra is
     * shared. Changing the copy's Extra in place therefore also changes the original's.
     */
    @Override
    public TalvavanUserInFo clone() throws CloneNotSupportedException {
        return (TalvavanUserInFo) super.clone();
    }
}
