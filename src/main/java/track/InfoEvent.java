/*
 * Collects user and device attributes and reports them to LogManager as a JSON info or info-update
 * log. Builder gathers device readings into an ordered map, then copies them into a new InfoEvent
 * together with the required key list and the log type. User values such as $username can be added
 * with putParam between build and send, and a key set that way keeps its value. send pads each
 * required key that is still missing with an empty string, so every listed key appears in the
 * JSON.
 */
package track;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import analytics.LogManager;

import com.google.gson.internal.AppContext;
import com.velviria.lamandys.liba_datapick.enums.LogType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import util.PhoneOperatorInfo;
import oms.mmc.util.DeviceUtil;

public final class InfoEvent extends EventParams {

    /**
     * Required parameter names. send iterates over them without a null check, so this must be set
     * first, as Builder.build does.
     */
    public String[] keys;

    public LogType logType;

    public final void send() {

        // 检查字段合法性
        for (String key : keys) {

            // Existing values, even empty ones, are kept. A name listed twice, like
            // $equipment_code, is padded once, because the second pass finds it present.
            if (!this.params.containsKey(key)) {

                this.putParam(key, "");
            }
        }

        // Padding has already happened at this point, but with no log type nothing is sent.
        if (logType == null) {
            return;
        }

        // Only info and info-update types are sent; any other type falls through both branches and
        // sends nothing.
        if (logType.isInfo()) {

            LogManager logManager = LogManager.getInstance();
            JSONObject json = new JSONObject(params);
            // Enqueue failures are printed rather than passed on to the caller.
            try {
                logManager.enqueueLog(null, LogType.INFO, null, json, "info");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (logType.isInfo_update()) {

            LogManager logManager = LogManager.getInstance();
            JSONObject json = new JSONObject(params);
            try {
                logManager.enqueueLog(null, LogType.INFOUPDATE, null, json, "infoUpdate");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static final class Builder {

        public final LogType type;

        /**
         * Insertion-ordered, so device properties are copied into the event in the order build
         * puts them.
         */
        public final LinkedHashMap<String, String> props;

        public Builder(@NonNull final LogType type) {
            this.type = type;
            props = new LinkedHashMap<>();
        }

        /**
         * Each call refills props with fresh device readings, so one Builder can build several
         * events of the same log type.
         */
        public final InfoEvent build() {

            // 用户属性
            props.put("$phone", "");
            // 设备信息
            props.put("$sys", "ANDROID");

            // 屏幕对角线尺寸(英寸)
            WindowManager sizeWindowManager = (WindowManager) AppContext.context.getSystemService("window");
            // Screen diagonal in inches is the pixel diagonal divided by density times 160. For
            // 1080 x 1920 at density 3.0, sqrt(1080² + 1920²) ≈ 2202.9, and dividing by 480 gives
            // about 4.589. With no window service the value is an empty string.
            DisplayMetrics sizeMetrics = new DisplayMetrics();
            String screenSize;
            if (sizeWindowManager == null) {
                screenSize = "";
            } else {
                sizeWindowManager.getDefaultDisplay().getMetrics(sizeMetrics);
                double widthSquared = Math.pow(sizeMetrics.widthPixels, 2.0);
                screenSize = String.valueOf(Math.sqrt(Math.pow(sizeMetrics.heightPixels, 2.0) + widthSquared)
                        / (sizeMetrics.density * 160.0F));
            }
            props.put("$screen_size", screenSize);
            props.put("$equipment_brand", Build.BRAND);
            props.put("$equipment_code", Build.PRODUCT);
            props.put("$equipment_id", DeviceUtil.getDeviceId(AppContext.context));
            props.put("$sys_version", Build.VERSION.RELEASE);

            // Width and height each do their own service lookup and metrics read; a null service
            // empties only that one value.
            WindowManager widthWindowManager = (WindowManager) AppContext.context.getSystemService("window");
            DisplayMetrics widthMetrics = new DisplayMetrics();
            String screenWidth;
            if (widthWindowManager == null) {
                screenWidth = "";
            } else {
                widthWindowManager.getDefaultDisplay().getMetrics(widthMetrics);
                screenWidth = String.valueOf(widthMetrics.widthPixels);
            }
            props.put("$screen_width", screenWidth);

            WindowManager heightWindowManager = (WindowManager) AppContext.context.getSystemService("window");
            DisplayMetrics heightMetrics = new DisplayMetrics();
            String screenHeight = "";
            if (heightWindowManager != null) {
                heightWindowManager.getDefaultDisplay().getMetrics(heightMetrics);
                screenHeight = String.valueOf(heightMetrics.heightPixels);
            }
            props.put("$screen_height", screenHeight);
            props.put("$phone_operator", PhoneOperatorInfo.getOperator());

            // $sys and $screen_size are not in keys but are still sent, because every props entry
            // is copied into params. User, contact, push and vip names stay empty unless set with
            // putParam.
            final InfoEvent info = new InfoEvent();
            info.keys = new String[]{
                    // 用户名
                    "$username",
                    // 用户昵称
                    "$alias",
                    // 用户性别
                    "$gender",
                    // 用户生日
                    "$birthday",
                    // 用户城市
                    "$city",
                    // 用户省份
                    "$province",
                    "$equipment_code",
                    // 用户ip
                    "$ip",
                    // 微信
                    "$wechat",
                    // QQ
                    "$qq",
                    // 婚姻状况
                    "$marital_status",
                    // 职业状况
                    "$work_status",
                    // 用户邮箱
                    "$mail",
                    // 用户手机号
                    "$phone",
                    // 友盟用户ID
                    "$token_umeng",
                    // 社区用户ID
                    "$token_person",
                    // App用户ID
                    "$app_userid",
                    // 微信openId
                    "$openid",
                    // 手机品牌
                    "$equipment_brand",
                    // 设备号
                    "$equipment_id",
                    // 手机型号
                    "$equipment_code",
                    // 手机操作系统以及版本
                    "$sys_version",
                    // 屏幕宽度
                    "$screen_width",
                    // 屏幕高度
                    "$screen_height",
                    // 运营商信息
                    "$phone_operator",

                    // App推送id
                    "$token_phone",
                    // 推送品牌
                    "$push_brand",

                    // vip会员状态
                    "$vip_states",
                    // vip开始时间
                    "$vip_start_time",
                    // vip结束时间
                    "$vip_end_time",
            };
            info.logType = this.type;

            final Set<Map.Entry<String, String>> entries = props.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                info.putParam(entry.getKey(), entry.getValue());
            }
            // Clearing props after the copy leaves the builder empty until the next build refills
            // it.
            props.clear();

            return info;
        }
    }
}
