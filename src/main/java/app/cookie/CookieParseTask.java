/*
 * Records the first cookie in a response header whose name matches the shared
 * `CookieMonitor.monitoredCookie`, writing its text, domain and the raw header into that shared
 * object and saving it. `CookieReportTask` later reads these fields to judge requests.
 */
package app.cookie;

import anet.channel.util.ALog;

import java.net.HttpCookie;

/**
 * 解析cookie任务
 */
public final class CookieParseTask implements Runnable {

    public final String cookieHeader;

    public CookieParseTask(String cookieHeader) {
        this.cookieHeader = cookieHeader;
    }

    @Override
    public void run() {
        String cookieHeader = this.cookieHeader;
        // With no monitored cookie there is no name to match, so parsing is skipped.
        if (CookieMonitor.monitoredCookie == null) {
            return;
        }
        try {
            // 只记录第一个与监控名字相同的cookie
            for (HttpCookie cookie : HttpCookie.parse(cookieHeader)) {
                // Names are compared with `equals`, so the match is case-sensitive.
                if (cookie.getName().equals(CookieMonitor.monitoredCookie.cookieName)) {
                    CookieMonitor.monitoredCookie.cookieText = cookie.toString();
                    CookieMonitor.monitoredCookie.domain = cookie.getDomain();
                    CookieMonitor.MonitoredCookie monitoredCookie = CookieMonitor.monitoredCookie;
                    // The whole header is stored, not only the matched cookie.
                    monitoredCookie.setCookie = cookieHeader;
                    monitoredCookie.save();
                    return;
                }
            }
        } catch (Exception e) {
            // Parse failures from a malformed header end up here and are only logged.
            ALog.e("anet.CookieManager", "cookieMonitorSave error.", null, e, new Object[0]);
        }
    }
}
