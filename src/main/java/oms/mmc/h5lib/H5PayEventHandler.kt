/*
 * Implements the pay module's feedback and VIP-click callbacks. The feedback callback finds a user
 * id, taking it from LoginMsgHandler when the token is valid and otherwise from the visitor id
 * stored in MMKV. It then reads app, device and locale values, choosing them by
 * UtilSettings.defaultValue, and ends by throwing NullPointerException. The VIP-click callback
 * does nothing.
 */
package oms.mmc.h5lib

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import app.support.AnalyticsConfig

import com.talvavan.pay.IPayEventHandle
import com.velviria.talvavan.login.core.LoginMsgHandler

import java.util.Locale

import oms.mmc.util.MmkvUtil
import oms.mmc.util.PackageUtil
import oms.mmc.util.UtilSettings

class H5PayEventHandler : IPayEventHandle {

    override fun onHandleFeedBack(context: Context) {
        val loginMsgHandler = LoginMsgHandler.getInstance()
        // uid is null whenever the login token is not valid, so a logged-out user always reaches
        // the visitor-id fallback below.
        var uid = if (loginMsgHandler.isTokenValid) loginMsgHandler.userInfo.userId else null
        if (uid.isNullOrEmpty()) {
            // This fallback applies to both null and empty ids, and the stored value may itself be
            // null.
            uid = MmkvUtil.get("visitor_id_sp_key") as String?
        }

        // chat type 2 falls back to type 0
        if (UtilSettings.defaultValue != 1 && UtilSettings.defaultValue == 2) {
            UtilSettings.defaultValue = 0
        }
        when (UtilSettings.defaultValue) {
            2 -> {
                // nothing to prepare for this chat type
            }
            1 -> {
                val appId = loginMsgHandler.msgClick.appid
                val model = Build.BRAND
                val appName = PackageUtil.getAppName(context)
                val appVersion = PackageUtil.getVersionName(context)
                val chanel = AnalyticsConfig.getUmengChannel(context)
                // On API 24 and above the first entry of the user's locale list is used; older
                // systems give the single default locale.
                val locale = if (Build.VERSION.SDK_INT >= 24) LocaleList.getDefault().get(0) else Locale.getDefault()
                // For example, language "zh" with country "CN" gives "zh_CN", so isChinese is
                // true, while "en" with no country gives "en_".
                val lang = locale.language.toString() + "_" + locale.country
                val isChinese = "zh_CN" == lang
                val userId = uid
                if (TextUtils.isEmpty(userId)) {
                }
                if (TextUtils.isEmpty("")) {

                }
            }
            0 -> {
                val appId = loginMsgHandler.msgClick.appid
                val appName = PackageUtil.getAppName(context)
                val appVersion = PackageUtil.getVersionName(context)
                val model = Build.BRAND
                if (TextUtils.isEmpty(uid)) {
                }
                if (TextUtils.isEmpty("")) {

                }
            }
        }

        // Every call to onHandleFeedBack ends here, whichever chat type the when block took.
        throw NullPointerException("需要配置jumpWebHandler用于跳转客服网页")
    }

    override fun onHandleVipClick(context: Context) {

    }
}
