/*
 * Rewrites request URLs by swapping a configured forward domain for a target domain, using a host
 * list held by a process-wide singleton. The list is read lazily on the first replaceHost call
 * from a JSON string stored in MMKV, then kept in hostList, so later changes to the stored string
 * are not reread here while hostList stays set.
 */
package com.lzy.okgo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.model.MMCHostBean;

import java.util.Iterator;

import oms.mmc.util.MmkvUtil;

public final class MMCHostManage {
    /**
     * Null until the first replaceHost call; after it, either the parsed cache or an empty list
     * when nothing is stored or parsing fails.
     */
    public MMCHostBean.MMCHostListData hostList;
    public static MMCHostManage instance;

    /**
     * Double-checked lazy creation; MmkvUtil.getInstance() runs once, when the singleton is first
     * built.
     */
    public static MMCHostManage getInstance() {
        if (instance == null) {
            synchronized (MMCHostManage.class) {
                if (instance == null) {
                    instance = new MMCHostManage();
                    MmkvUtil.getInstance();
                }
            }
        }
        return instance;
    }

    public String replaceHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            MMCHostBean.MMCHostListData hostListData = this.hostList;
            if (hostListData == null) {
                try {
                    String localHost = MmkvUtil.mmkv.getString("mmc_sp_local_host_data_key", "");
                    MMCHostBean.MMCHostListData cacheData = null;
                    if (!TextUtils.isEmpty(localHost)) {
                        try {
                            cacheData = new Gson().fromJson(localHost, MMCHostBean.MMCHostListData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (cacheData != null) {
                        this.hostList = cacheData;
                    } else {
                        // The fallback keeps hostList non-null, so a missing or unparsable stored
                        // string is not parsed again on every call.
                        this.hostList = new MMCHostBean.MMCHostListData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hostListData = this.hostList;
            }

            if (hostListData != null && hostListData.getList() != null) {
                Iterator iterator = hostListData.getList().iterator();

                while (true) {
                    MMCHostBean.MMCHostListData.MMCHostData m;
                    // continue label51 jumps to the do-while condition: a matching entry with an
                    // empty target is skipped and scanning resumes with the next entry, otherwise
                    // control falls through to the replacement loop.
                    label51:
                    do {
                        while (iterator.hasNext()) {
                            m = (MMCHostBean.MMCHostListData.MMCHostData) iterator.next();
                            Iterator iterator_ = m.getForwardDomains().iterator();

                            while (iterator_.hasNext()) {
                                String forwardDomain = (String) iterator_.next();
                                if (!TextUtils.isEmpty(forwardDomain) && url.contains(forwardDomain)) {
                                    continue label51;
                                }
                            }
                        }
                        return url;
                    } while (TextUtils.isEmpty(m.getTargetDomain()));

                    // Finds the same forward domain again; one matched in the scan above, so this
                    // loop returns.
                    for (Iterator it = m.getForwardDomains().iterator(); it.hasNext(); ) {
                        String forwardDomain = (String) it.next();
                        if (!TextUtils.isEmpty(forwardDomain) && url.contains(forwardDomain)) {
                            return url.replace(forwardDomain, m.getTargetDomain());
                        }
                    }
                }
            }
        }

        return url;
    }

    public interface MMCHostCallback {
        void onResult(Boolean success, MMCHostBean.MMCHostListData data, String msg);
    }
}
