package app.download;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * An app to launch or download, read from an action's JSON content:
 * {"packageName": ..., "minVersionCode": ..., "url": ..., "title": ...}.
 */
public final class DownloadInfo {
    public String packageName;
    public int minVersionCode;
    public String url;
    public String title;

    /** Returns null when the content is not a JSON object or names neither a package nor a download URL. */
    public static DownloadInfo parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            DownloadInfo info = new DownloadInfo();
            info.packageName = json.optString("packageName");
            info.minVersionCode = json.optInt("minVersionCode", 0);
            info.url = json.optString("url");
            info.title = json.optString("title");
            if (TextUtils.isEmpty(info.packageName) && TextUtils.isEmpty(info.url)) {
                return null;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
