/*
 * Checks an outgoing request's Cookie header against the monitored cookie recorded by
 * `CookieParseTask`. It commits a `CookieMonitorStat` with `missType` 1 when the request host
 * falls under the recorded domain but the cookie is absent from the header.
 */
package app.cookie;

import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.CookieMonitorStat;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import java.net.HttpCookie;

/**
 * 上报cookie任务
 */
public final class CookieReportTask implements Runnable {

    public final String url;
    public final String cookieHeader;

    public CookieReportTask(String url, String cookieHeader) {
        this.url = url;
        this.cookieHeader = cookieHeader;
    }

    @Override
    public void run() {
        String cookieHeader = this.cookieHeader;
        String url = this.url;
        CookieMonitor.MonitoredCookie monitoredCookie = CookieMonitor.monitoredCookie;
        if (monitoredCookie == null) {
            return;
        }
        // `HttpCookie.domainMatches` returns false when the recorded domain is still null, so
        // nothing is reported before a matching cookie has been parsed. An empty header is never
        // reported either.
        try {
            // 请求的域名匹配但请求头里缺少监控的cookie时上报
            if (!TextUtils.isEmpty(monitoredCookie.cookieName)
                    && HttpCookie.domainMatches(CookieMonitor.monitoredCookie.domain, HttpUrl.parse(url).host())
                    && !TextUtils.isEmpty(cookieHeader)
                    && !hasCookie(cookieHeader, CookieMonitor.monitoredCookie.cookieName)) {
                // Each cookie in the header is compared by its whole name: with name "id", a header
                // holding only "uid=5" counts as missing and is reported.
                CookieMonitorStat stat = new CookieMonitorStat(url);
                CookieMonitor.MonitoredCookie current = CookieMonitor.monitoredCookie;
                stat.cookieName = current.cookieName;
                stat.cookieText = current.cookieText;
                stat.setCookie = current.setCookie;
                stat.missType = 1;
                AppMonitor.getInstance().commitStat(stat);
            }
        } catch (Exception e) {
            // Errors from parsing the URL or committing the stat are caught here and logged.
            ALog.e("anet.CookieManager", "cookieMonitorReport error.", null, e, new Object[0]);
        }
    }

    /**
     * The header is split on ';' and each part is trimmed, then tested for the prefix name plus
     * '='. For "a=1; sid=2" and name "sid", the part " sid=2" trims to "sid=2" and matches. A bare
     * "sid" with no '=' counts as missing, while "sid=" with an empty value counts as present.
     */
    private static boolean hasCookie(String cookieHeader, String name) {
        for (String part : cookieHeader.split(";")) {
            if (part.trim().startsWith(name + "=")) {
                return true;
            }
        }
        return false;
    }
}
