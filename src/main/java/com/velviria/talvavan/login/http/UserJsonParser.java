/*
 * Turns JSON strings from the login service into TalvavanUserInFo and TokenModel objects, and
 * stamps token JSON with the local login time. parseUserInfo reads profile fields with defaults
 * and picks the user id by the app id held in LoginMsgHandler. It decides VIP status through
 * isWithinDateRange, which compares the current GMT+8 clock against the vip start and end strings.
 * parseToken needs a login_time key, which addLoginTime adds, so a raw token response must pass
 * through addLoginTime first. Each parse method returns null instead of throwing when its input
 * cannot be read.
 */
package com.velviria.talvavan.login.http;

import android.text.TextUtils;

import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户解析类
 */
public final class UserJsonParser {
    /**
     * 从json中解析出用户信息
     *
     * @param response json字符串
     * @return 用户信息
     */
    public static TalvavanUserInFo parseUserInfo(String response) {
        // Any exception in this block, such as a missing user_center_id or an unparseable vip
        // string, is caught below and makes the method return null.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String mediaHeadImg = jsonObject.optString("avatar", "");
            String nickName = jsonObject.optString("nickname", "");
            long birth = jsonObject.optLong("birthday", 0);
            // Missing keys fall back to defaults: birth timezone 13, gender 2, marriage 3, and
            // birthday and job 0.
            int timezone = jsonObject.optInt("birth_timezone", 13);
            int gender = jsonObject.optInt("gender", 2);
            int jobKey = jsonObject.optInt("job", 0);
            String workStatus = jsonObject.optString("work_status");
            int maritalStatus = jsonObject.optInt("marriage", 3);
            String phoneNumber = jsonObject.optString("phone", "");
            //应用中心用户id
            String user_center_id = jsonObject.getString("user_center_id");
            //app专属用户id，默认等于应用中心用户id
            String id = user_center_id;
            //appid为2000时，使用app专属用户id
            if ("2000".equals(LoginMsgHandler.getInstance().msgClick.getAppid())) {
                // getString throws when id is absent, so for app id 2000 a response without id
                // yields null for the whole user.
                id = jsonObject.getString("id");
            }

            //密码状态
            int passwordState = jsonObject.optInt("password_status");
            //第三方信息
            TalvavanUserInFo.Extra extra = null;
            // extra is built only when the response has an extra object. Its uuid is set only when
            // non-empty, and its third list only when at least one entry is a JSON object; entries
            // that are not objects are skipped.
            JSONObject eJson = jsonObject.optJSONObject("extra");
            if (eJson != null) {
                extra = new TalvavanUserInFo.Extra();
                //用户uuid
                String tuuid = eJson.optString("uuid");
                if (!TextUtils.isEmpty(tuuid)) {
                    extra.setUuid(tuuid);
                }
                JSONArray tJsons = eJson.optJSONArray("third");
                ArrayList<TalvavanUserInFo.Third> third = null;
                if (tJsons != null && tJsons.length() > 0) {
                    third = new ArrayList<>();
                    for (int j = 0; j < tJsons.length(); j++) {
                        JSONObject t = tJsons.optJSONObject(j);
                        if (t != null) {
                            TalvavanUserInFo.Third tt = new TalvavanUserInFo.Third();
                            //用户绑定平台
                            tt.setPlatform(t.optString("bind_platform"));
                            //第三方用户唯一识别码
                            tt.setUniqueid(t.optString("unique_id"));
                            third.add(tt);
                        }
                    }
                }
                if (third != null) {
                    extra.setThird(third);
                }
            }
            TalvavanUserInFo userInfo = new TalvavanUserInFo(mediaHeadImg, nickName, birth, gender,
                    jobKey, maritalStatus, phoneNumber, id);
            userInfo.setWorkExtra(workStatus);
            if (extra != null) {
                userInfo.setExtra(extra);
            }
            //用户id存储
            userInfo.setId(jsonObject.optString("id"));
            //应用中心用户id存储
            userInfo.setUserCenterId(jsonObject.optString("user_center_id"));
            //出生时区
            userInfo.setTimezone(timezone);
            //设置密码状态
            userInfo.setPasswordState(passwordState);
            // gold is kept as a string, so a numeric value is stored as its text.
            userInfo.setGold(jsonObject.optString("gold"));
            userInfo.setAccount(jsonObject.optString("account"));
            userInfo.setScore(jsonObject.optInt("score"));
            userInfo.setExp(jsonObject.optInt("exp"));
            userInfo.setLevel(jsonObject.optInt("level"));
            //设置出生时辰状态
            userInfo.setBirthHourStatus(jsonObject.optInt("birth_hour_status"));
            userInfo.setEmail(jsonObject.optString("email"));
            userInfo.setUuid(jsonObject.optString("uuid"));
            userInfo.setProvince(jsonObject.optString("province"));
            userInfo.setCity(jsonObject.optString("city"));
            userInfo.setArea(jsonObject.optString("area"));
            userInfo.setBirthProvince(jsonObject.optString("birth_province"));
            userInfo.setBirthCity(jsonObject.optString("birth_city"));
            userInfo.setBirthArea(jsonObject.optString("birth_area"));
            userInfo.setRegisterTime(jsonObject.optLong("register_time"));
            userInfo.setRegion(jsonObject.optString("region"));
            //解析vip
            String vip = jsonObject.optString("vip");
            // Short values fail the length check, so "true" (four characters) or "1" give a
            // non-VIP user. Only strings of five or more characters other than "false" are treated
            // as a JSON object. A nested object is returned by optString as its JSON text, which
            // is parsed back below.
            if ("false".equals(vip) || TextUtils.isEmpty(vip) || vip.length() < 5) {
                userInfo.setVip(false);
            } else {

                JSONObject vipJson;
                if (TextUtils.isEmpty(vip)) {
                    vipJson = jsonObject.optJSONObject("vip");
                } else {
                    // A string that is not valid JSON throws here, and the whole parse returns
                    // null rather than just VIP false.
                    vipJson = new JSONObject(vip);
                }
                //获得vip对象成功
                if (vipJson != null) {
                    String start = vipJson.optString("startDate");
                    String end = vipJson.optString("endDate");
                    //判断当前时间是否在两者之间
                    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && isWithinDateRange(start, end)) {
                        userInfo.setVip(true);
                    } else {
                        userInfo.setVip(false);
                    }
                    //设置开始结束日期
                    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                        userInfo.setVipStartDate(start);
                        userInfo.setVipEndDate(end);
                    }

                }

            }

            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断当前时间(按GMT+8计算)是否在范围内
     *
     * @param start 开始日期
     * @param end   结束日期
     * @return 布尔值
     */
    public static boolean isWithinDateRange(String start, String end) {

        boolean flag = false;

        // A null argument throws here; parseUserInfo only calls this with non-empty strings.
        if (start.equals("") || end.equals("")) {
            return flag;
        } else {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 记录已格式化之后的系统日期时间
            String parsedDate = null;

            // 获取当前timeZone，不用管是在东区还是西区
            StringBuilder timeZone = new StringBuilder();
            timeZone.append("GMT");
            // This is the device offset in whole hours, including daylight saving. Integer
            // division truncates, so GMT+5:30 gives 5 and GMT-3:30 gives -3.
            int offset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
            if (offset >= 0) {
                timeZone.append("+").append(offset);
            } else {
                timeZone.append(offset);
            }
            // 指定日期时间格式的时区
            TimeZone formattingTimeZoneSpecified = TimeZone.getTimeZone(timeZone.toString());

            // 获取GMT+8的时区
            TimeZone localizedTimeZone8 = TimeZone.getTimeZone("GMT+8");

            // 实际上就是系统时间
            long currentTimeMillis = date.getTime();

            // 计算GMT0 时区格式化与系统时间时区在同一位置的时间值
            currentTimeMillis =
                    currentTimeMillis - formattingTimeZoneSpecified.getRawOffset()
                            + localizedTimeZone8.getRawOffset();

            // 根据原始时区与指定时区计算得到的日期时间值来生成日期
            Date parseTempDate = new Date(currentTimeMillis);
            // The shifted instant is formatted in the device zone, which yields the GMT+8 wall
            // clock. On a device at GMT+0 showing 12:00, nothing is subtracted, 8 hours are added,
            // and the text reads 20:00. In a half-hour zone the truncated offset leaves a
            // 30-minute error: at GMT+5:30 the text reads 15:00 while GMT+8 is at 14:30.
            parsedDate = format.format(parseTempDate);

            Date nowTime = null, beginTime = null, endTime = null;
            try {

                // All three strings are parsed with the same pattern in the default zone, which
                // keeps them in one frame. In effect, start and end are read as GMT+8 wall-clock
                // times.
                nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parsedDate);
                beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start);
                endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end);
            } catch (ParseException e) {
                e.printStackTrace();
                // A start or end string in any other layout, for example a date without a time,
                // fails to parse and counts as outside the range.
                return false;
            }
            // Both bounds are exclusive, so a current time equal to start or end returns false.
            if (nowTime != null && beginTime != null && endTime != null
                    && nowTime.getTime() - beginTime.getTime() > 0
                    && endTime.getTime() - nowTime.getTime() > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 从json中构造出token
     *
     * @param json json字符串
     * @return token
     */
    public static TokenModel parseToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            TokenModel model = new TokenModel();
            JSONObject jsonObject = new JSONObject(json);
            // access_token, expire_in, refresh_token and login_time are all required; if any is
            // missing, getString or getLong throws and the method returns null.
            String accessToken = jsonObject.getString("access_token");
            long expireTime = jsonObject.getLong("expire_in");
            String refreshToken = jsonObject.getString("refresh_token");
            long loginTime = jsonObject.getLong("login_time");
            model.setAccessToken(accessToken);
            model.setExpireTime(expireTime);
            model.setRefreshToken(refreshToken);
            model.setLoginTime(loginTime);
            // A missing old_token_overdue defaults to 0.
            model.setOldTokenOverdue(jsonObject.optInt("old_token_overdue", 0));
            JSONArray array = jsonObject.optJSONArray("scope");
            // Scope is set only for a non-empty array, so an empty or absent scope leaves the
            // model's scope unset.
            if (array != null && array.length() > 0) {
                ArrayList<String> scopes = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String sc = array.getString(i).toString();
                    scopes.add(sc);
                }
                model.setScope(scopes);
            }

            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将json转换成自己的格式(加上loginTime)
     *
     * @param json json字符串
     * @return 新的json
     */
    public static String addLoginTime(String json) {
        // Empty input and invalid JSON both return null. Otherwise the object is written back out
        // with login_time set to the current epoch milliseconds, replacing any login_time already
        // present.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("login_time", System.currentTimeMillis());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
